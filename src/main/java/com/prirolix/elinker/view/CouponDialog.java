/*
 * Shows a coupon image in a dialog and, once the image has loaded, a receive button that opens a
 * web page. setImgUrl drives the flow: it shows the dialog, records the showing and the day of the
 * year in preferences, then loads the image with Glide. setH5Url supplies the page address the
 * receive button opens.
 */
package com.prirolix.elinker.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.prirolix.elinker.CommonH5Activity;
import com.prirolix.elinker.R;
import com.prirolix.util.PrefrenceUtils;

import java.util.Calendar;

public class CouponDialog extends Dialog {

    private Context mCxt;
    private ImageView mImgCoupon,mImgclose;
    private String imgUrl;
    private TextView mTvReciver;
    private String h5Url;
    public CouponDialog(Context context){
       this(context,0);
    }

    public CouponDialog(Context context, int themeResId) {
        // themeResId is not passed on; the dialog always uses R.style.MyDialog.
        super(context, R.style.MyDialog);
        this.mCxt=context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_coupon);
        initDialog();
    }

    private void initDialog() {
        mImgCoupon = findViewById(R.id.img_coupon_pic);
        mImgclose = findViewById(R.id.img_coupon);
        mTvReciver=findViewById(R.id.tv_coupon_receive);
        // Stays hidden until onResourceReady, so the button only appears for a coupon whose image
        // actually loaded.
        mTvReciver.setVisibility(View.GONE);
        mTvReciver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 dismiss();
                Log.d("TAg","dilogrl="+h5Url);
                 // Opens whatever h5Url holds at click time, so setH5Url should be called before
                 // the user can press the button.
                 CommonH5Activity.startSelf(mCxt,h5Url);
            }
        });
        mImgclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setImgUrl(String url){
        this.imgUrl=url;
        // show() runs onCreate the first time, so the views used by the Glide callback exist
        // before the load starts.
        show();
        PrefrenceUtils.put(mCxt,"ISSHOW_COUPON",true);
        // Stores the day of the year, which only identifies a day within the same year.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        PrefrenceUtils.put(mCxt,"SHOW_DAY",day);
        Glide.with(mCxt).load(imgUrl).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Returning false lets Glide continue its default handling; on failure the receive
                // button stays hidden.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                mTvReciver.setVisibility(View.VISIBLE);
                // Returning false lets Glide still place the drawable into mImgCoupon.
                return false;
            }
        }).into(mImgCoupon);
    }

    public void setH5Url(String h5url){
        this.h5Url=h5url;
    }
}
