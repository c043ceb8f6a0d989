package com.taltevia.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 相册等页面在布局中使用的 RecyclerView（基于 recyclerview-v7）
 */
public class RecyclerView extends android.support.v7.widget.RecyclerView {

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
