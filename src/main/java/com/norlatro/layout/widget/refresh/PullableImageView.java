/*
 * An ImageView that always reports it can be pulled in both directions, since an image has no
 * scroll position of its own. Its context is first passed through MixSDK.getViewContext.
 */
package com.norlatro.layout.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.norlatro.layout.main.MixSDK;

/**
 * 可下拉刷新的ImageView
 *
 */
public class PullableImageView extends ImageView implements Pullable {

	public PullableImageView(Context context) {
		super(MixSDK.getViewContext(context));
	}

	public PullableImageView(Context context, AttributeSet attrs) {
		super(MixSDK.getViewContext(context), attrs);
	}

	public PullableImageView(Context context, AttributeSet attrs, int defStyle) {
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
