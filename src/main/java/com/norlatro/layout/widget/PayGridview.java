/*
 * A GridView that lays out at its full content height instead of scrolling, so it can sit inside a
 * scrolling parent.
 */
package com.norlatro.layout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class PayGridview extends GridView {
    public PayGridview(Context context) {
        super(context);
    }

    public PayGridview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PayGridview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the mode in the top two bits, so MAX_VALUE >> 2 is the largest size it
        // can hold, and AT_MOST with it lets every row be measured.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
