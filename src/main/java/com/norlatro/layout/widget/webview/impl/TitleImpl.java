/*
 * Shows each non-empty page title in the given TextView and makes the view visible. Null or empty
 * titles are ignored, so any earlier title and the view's visibility stay as they were.
 */
package com.norlatro.layout.widget.webview.impl;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norlatro.layout.widget.webview.interceptor.TitleInterceptor;

/**
 * TitleInterceptor扩展能力的默认实现
 */
public class TitleImpl implements TitleInterceptor {
    private final TextView tvTitle;
    public TitleImpl(TextView tvTitle) {
        this.tvTitle = tvTitle;
    }
    @Override
    public void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        tvTitle.setText(title);
        tvTitle.setVisibility(View.VISIBLE);//title可用，把这个设置为显示状态

    }
}
