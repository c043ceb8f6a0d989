package com.norlatro.layout.callback;

/**
 * 红点显示状态回调
 */
public interface PointVisibilityCallBack {

    /**
     * @param visibility View.VISIBLE / View.INVISIBLE / View.GONE
     */
    void onShow(int visibility);
}
