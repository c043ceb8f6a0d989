/*
 * Builds a VideoView on the context the caller gives, except that when that context is a
 * ProxyContextImpl, each constructor uses its getBaseContext() result instead. Attrs and style
 * values pass through as given.
 */
package com.norlatro.layout.widget.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.raldanor.resloader.ProxyContextImpl;

public class YLVideoView extends VideoView {
	public YLVideoView(Context context) {
		super((context instanceof ProxyContextImpl) ? ((ProxyContextImpl)context).getBaseContext() : context);
	}

	public YLVideoView(Context context, AttributeSet attrs) {
		super((context instanceof ProxyContextImpl) ? ((ProxyContextImpl)context).getBaseContext() : context , attrs);
	}

	public YLVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super((context instanceof ProxyContextImpl) ? ((ProxyContextImpl)context).getBaseContext() : context, attrs, defStyleAttr);
	}

	public YLVideoView(Context context, AttributeSet attrs,
						int defStyleAttr, int defStyleRes) {
		// The framework VideoView has this four-argument constructor from API level 21 on.
		super((context instanceof ProxyContextImpl) ? ((ProxyContextImpl)context).getBaseContext() : context, attrs, defStyleAttr, defStyleRes);
	}
}
