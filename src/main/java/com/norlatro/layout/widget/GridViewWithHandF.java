package com.norlatro.layout.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 可添加底部 View 的 GridView（布局中使用的名称）
 */
public class GridViewWithHandF extends HeadAndFooterGridView {

    public GridViewWithHandF(Context context) {
        super(context);
    }

    public GridViewWithHandF(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithHandF(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
