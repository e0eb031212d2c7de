/*
 * Ad banner window that slides in from the top at the given height and, once shown, asks the
 * server for an ad for the stored operator id. The request is sent in the constructor with this
 * window as its HttpListener, so OnResponse is the only place the banner image gets set. Another
 * ad window can be linked through setMain_AdPopu, and any dismissal of this one, whether by
 * tapping the image or otherwise, also dismisses the linked one.
 */
package com.prirolix.elinker.popuwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.prirolix.elinker.R;
import com.prirolix.elinker.adapter.ImageLoadUtils;
import com.prirolix.elinker.base.C2BHttpRequest;
import com.prirolix.elinker.base.HttpListener;
import com.prirolix.elinker.vo.BaseModel;
import com.prirolix.elinker.vo.ReAdVO;
import com.prirolix.util.DataPaser;
import com.prirolix.util.PrefrenceUtils;

import java.util.List;

public class Main_AdPopuWindow extends PopupWindow implements View.OnClickListener,HttpListener ,PopupWindow.OnDismissListener {

    private Context mContext;
    private View view;
    private ImageView linearLayout01;
    private Object[] imageLoadObj ;
    /**
     * Optional companion window that is dismissed together with this one; it stays null unless
     * setMain_AdPopu is called.
     */
    private Main_AdPopuWindow adPopuWindow;
    public Main_AdPopuWindow(Activity context, View parent, int metrics) {
        this.mContext = context;
        this.view = View.inflate(context, R.layout.ad_popwindow, null);
        this.setContentView(view);
        this.setHeight(metrics);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setAnimationStyle(R.style.mypopwindow_anim_style1);
        showAtLocation(parent, Gravity.TOP, 0, 0);
        initView();
        c2BHttpRequest = new C2BHttpRequest(context,this);
        String operid = PrefrenceUtils.getStringUser("OPERID",context);
        String timestamp = System.currentTimeMillis()+"";
        // The signing key is derived from the operator id and this exact timestamp, which is also
        // sent as TIMESTAMP, so both must come from this one call.
        String fkey = c2BHttpRequest.getKey(operid+"",timestamp);
        c2BHttpRequest.getHttpResponse("http://cloud.service.example:8080/hxcloud/appcity/getAdByPosition.do?" +
                "OPERID="+operid+"&COVERS=C"
                +"&FKEY="+fkey+"&TIMESTAMP="+timestamp,4);
        setOnDismissListener(this);
    }

    private void initView() {
        linearLayout01 = (ImageView) view.findViewById(R.id.linearLayout01);
        linearLayout01.setOnClickListener(this);
    }

    private C2BHttpRequest c2BHttpRequest;
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.linearLayout01) {
            // dismiss also triggers onDismiss, so the linked window is dismissed there as well as
            // on the next line.
            this.dismiss();
            if (adPopuWindow!=null){
                adPopuWindow.dismiss();
            }
        }
    }

    @Override
    public void OnResponse(String ret, int requestType) {
        BaseModel bean = DataPaser.json2Bean(ret, BaseModel.class);
        if (bean != null) {
            // The ad list is parsed only when the code is "101"; any other code leaves the image
            // as the layout defines it.
            if (bean.getCode().equals("101")) {
                try {
                    ReAdVO reAdVO = DataPaser.json2Bean(ret, ReAdVO.class);
                    List<ReAdVO.AdVO> adList = reAdVO.getData();
                    // Only the first ad is shown even when several come back, and an empty list
                    // loads nothing. A parse failure or a null data list throws and is printed by
                    // the catch below.
                    if (adList.size()>0){
                        imageLoadObj = ImageLoadUtils.initImageLoad(mContext);
                        String imgUrl = "http://203.0.113.10:8080/images/"+adList.get(0).getPICURL();
                        ImageLoadUtils.loadImage(imageLoadObj, imgUrl,linearLayout01);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setMain_AdPopu(Main_AdPopuWindow adPopuWindow){
        this.adPopuWindow =adPopuWindow;
    }

    @Override
    public void onDismiss() {
        if (adPopuWindow!=null){
            adPopuWindow.dismiss();
        }
    }
}
