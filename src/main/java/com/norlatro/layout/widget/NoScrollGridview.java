/*
 * A GridView that measures tall enough to show all its rows, so it does not scroll by itself and
 * can sit inside a scrolling parent. Its constructors replace a ProxyContextImpl with its base
 * context before building the view.
 */
package com.norlatro.layout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.raldanor.resloader.ProxyContextImpl;

/**
 * Description: 不可滑动的GridView
 */

public class NoScrollGridview extends GridView {
    public NoScrollGridview(Context context, AttributeSet attrs, int defStyle) {
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context, attrs, defStyle);

    }

    public NoScrollGridview(Context context, AttributeSet attrs) {
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context, attrs);

    }

    public NoScrollGridview(Context context) {
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE / 4 is the largest size that fits in a MeasureSpec's size bits, and
        // with AT_MOST the grid sizes its height to all its items rather than to the parent's
        // height.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE / 4, MeasureSpec.AT_MOST);
        //使item在GridView里显示完全
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
