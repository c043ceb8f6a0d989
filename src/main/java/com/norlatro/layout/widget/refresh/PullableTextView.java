/*
 * A TextView that always reports it can be pulled in both directions, since it has no scroll edge
 * of its own. Its context is first passed through MixSDK.getViewContext.
 */
package com.norlatro.layout.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.norlatro.layout.main.MixSDK;

/**
 * 可下拉刷新的TextView
 *
 */
public class PullableTextView extends TextView implements Pullable {

	public PullableTextView(Context context) {
		super(MixSDK.getViewContext(context));
	}

	public PullableTextView(Context context, AttributeSet attrs) {
		super(MixSDK.getViewContext(context), attrs);
	}

	public PullableTextView(Context context, AttributeSet attrs, int defStyle) {
		super(MixSDK.getViewContext(context), attrs, defStyle);
	}

	@Override
	public boolean canPullDown() {
		return true;
	}

	@Override
	public boolean canPullUp() {
		return true;
	}
}
