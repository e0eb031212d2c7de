/*
 * Popup menu with two entries inflated from parking_menu_popup. initEvents wires both entries to
 * onClick, which dismisses the popup and reports the tapped entry to the listener given through
 * setOnPopupMenuItemClickListener.
 */
package com.prirolix.elinker.view;

import android.app.Activity;
import android.view.View;

import com.prirolix.elinker.R;

/**
 * 智能停车右上角的菜单：我的车辆、缴费记录
 */
public class MyMenuPopupWindow extends BasePopupWindow implements View.OnClickListener {

    private onPopupMenuItemClickListener listener;

    public MyMenuPopupWindow(Activity context, int width, int height) {
        super(View.inflate(context, R.layout.parking_menu_popup, null), width, height);
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initEvents() {
        findViewById(R.id.menu_my_car).setOnClickListener(this);
        findViewById(R.id.menu_my_order).setOnClickListener(this);
    }

    public void setOnPopupMenuItemClickListener(onPopupMenuItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The listener has to be set before any tap. Dismissal happens before the callback, and
        // every click that is not menu_my_car is reported as onMyOrderClick.
        dismiss();
        if (v.getId() == R.id.menu_my_car) {
            listener.onMyCarClick();
        } else {
            listener.onMyOrderClick();
        }
    }

    public interface onPopupMenuItemClickListener {
        void onMyCarClick();

        void onMyOrderClick();
    }
}
