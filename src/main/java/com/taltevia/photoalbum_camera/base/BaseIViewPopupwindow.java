package com.taltevia.photoalbum_camera.base;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.raldanor.resloader.ReflectResource;

/**
 * 按布局名加载内容的 PopupWindow：setContentView(名称) 后依次调用 initView、initViewData、initListener
 */
public abstract class BaseIViewPopupwindow extends PopupWindow {

    protected Context mContext;
    protected View mContentView;

    public BaseIViewPopupwindow(Context context) {
        super(context);
        mContext = context;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    /**
     * @param layoutName 资源包中的布局名称
     */
    public void setContentView(String layoutName) {
        mContentView = ReflectResource.getInstance(mContext).getLayoutView(layoutName);
        setContentView(mContentView);
        initView();
        initViewData();
        initListener();
    }

    public abstract void initView();

    public abstract void initViewData();

    public abstract void initListener();
}
