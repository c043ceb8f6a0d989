/*
 * A ListView that measures to the full height of all its rows, so it does not scroll by itself.
 * Its constructors pass on the base context of a ProxyContextImpl instead of the wrapper.
 */
package com.norlatro.layout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.raldanor.resloader.ProxyContextImpl;

/**
 *  Description: 不可滑动的ListView
 * 
 */

public class NoScrollListView extends ListView {
	public NoScrollListView(Context context, AttributeSet attrs, int defStyle) {
		super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context, attrs, defStyle);
	}

	public NoScrollListView(Context context, AttributeSet attrs) {
		super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context, attrs);
	}

	public NoScrollListView(Context context) {
		super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// AT_MOST with the largest size a MeasureSpec can hold lets the list report the summed
		// height of its rows and dividers, so 10 rows of 50 px with no dividers give 500 px rather
		// than the parent's height.
		int expandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE / 4, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
