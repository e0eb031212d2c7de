/*
 * Full-screen help overlay that inflates its layout and shows itself centred over the given parent
 * as soon as it is constructed. Tapping the root container linearLayout01 closes it.
 */
package com.prirolix.elinker.popuwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.prirolix.elinker.R;

/**  
 *     帮助说明弹出窗口，点击后关闭
  */


public class HelpPopuWindow extends PopupWindow implements View.OnClickListener , AdapterView.OnItemClickListener {

    private Context context;
    private View view;
    private LinearLayout linearLayout01;

    public HelpPopuWindow(Context context, View parent) {
        this.context = context;
        this.view = View.inflate(context, R.layout.help_popwindow, null);
        this.setContentView(view);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // A non-null background drawable lets the focusable window react to outside touches and
        // the back key, so those can close it as well.
        this.setBackgroundDrawable(new BitmapDrawable());
        showAtLocation(parent, Gravity.CENTER, 0, 0);
        initView();
    }

    private void initView() {
        linearLayout01 = (LinearLayout) view.findViewById(R.id.linearLayout01);
        linearLayout01.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        // Only linearLayout01 gets this listener, attached in initView, so a tap on it closes the
        // whole overlay.
        if (v.getId() == R.id.linearLayout01) {
            this.dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
