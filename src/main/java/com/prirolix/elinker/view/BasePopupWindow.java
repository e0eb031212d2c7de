/*
 * Base for popups built around a content view. The three-argument view constructor passes
 * focusable true, stores the view, enables outside and inside touches, and sets a transparent
 * background. It then calls initViews and initEvents in that order. Subclasses implement both
 * hooks, and findViewById searches the stored view, which only that constructor assigns.
 */
package com.prirolix.elinker.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 基类PopupWindow
 */
public abstract class BasePopupWindow extends PopupWindow {
    protected View mContentView;

    public BasePopupWindow() {
    }

    public BasePopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BasePopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasePopupWindow(Context context) {
        super(context);
    }

    public BasePopupWindow(int width, int height) {
        super(width, height);
    }

    public BasePopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    public BasePopupWindow(View contentView) {
        super(contentView);
    }

    public BasePopupWindow(View contentView, int width, int height) {
        super(contentView, width, height, true);
        this.mContentView = contentView;
        // 设置外部可点击
        this.setOutsideTouchable(true);
        // 设置可以获取焦点
        this.setFocusable(true);
        // 设置弹窗内可点击
        this.setTouchable(true);
        //设置背景色
        this.setBackgroundDrawable(new ColorDrawable());
        // These hooks run during construction, before a subclass's own field initializers and
        // constructor body, so they must not rely on fields set there.
        initViews();
        initEvents();
    }

    /**
     * 初始化视图
     */
    public abstract void initViews();

    /**
     * 初始化事件相应
     */
    public abstract void initEvents();

    /**
     * 查找组件
     *
     * @param id 组件ID
     * @return 目标view
     */
    public View findViewById(int id) {
        // Delegates to the content view, so only that view's hierarchy is searched.
        return mContentView.findViewById(id);
    }
}
