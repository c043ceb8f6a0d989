/*
 * Builds a ZoomButton on the context the caller gives, except that when that context is a
 * ProxyContextImpl, each constructor uses its getBaseContext() result instead. Attrs and style
 * values are forwarded unchanged.
 */
package com.norlatro.layout.widget.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ZoomButton;

import com.raldanor.resloader.ProxyContextImpl;

public class YLZoomButton extends ZoomButton {
	public YLZoomButton(Context context) {
		super((context instanceof ProxyContextImpl) ? ((ProxyContextImpl)context).getBaseContext() : context);
	}

	public YLZoomButton(Context context, AttributeSet attrs) {
		super((context instanceof ProxyContextImpl) ? ((ProxyContextImpl)context).getBaseContext() : context , attrs);
	}

	public YLZoomButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super((context instanceof ProxyContextImpl) ? ((ProxyContextImpl)context).getBaseContext() : context, attrs, defStyleAttr);
	}

	public YLZoomButton(Context context, AttributeSet attrs,
						int defStyleAttr, int defStyleRes) {
		// The framework ZoomButton has this four-argument constructor from API level 21 on.
		super((context instanceof ProxyContextImpl) ? ((ProxyContextImpl)context).getBaseContext() : context, attrs, defStyleAttr, defStyleRes);
	}
}
