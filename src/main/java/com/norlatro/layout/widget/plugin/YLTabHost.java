/*
 * Builds a TabHost on the context the caller gives, except that when that context is a
 * ProxyContextImpl, each constructor uses its getBaseContext() result instead. Attrs and style
 * values pass through as given.
 */
package com.norlatro.layout.widget.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TabHost;

import com.raldanor.resloader.ProxyContextImpl;

public class YLTabHost extends TabHost {
	public YLTabHost(Context context) {
		super((context instanceof ProxyContextImpl) ? ((ProxyContextImpl)context).getBaseContext() : context);
	}

	public YLTabHost(Context context, AttributeSet attrs) {
		super((context instanceof ProxyContextImpl) ? ((ProxyContextImpl)context).getBaseContext() : context , attrs);
	}

	public YLTabHost(Context context, AttributeSet attrs, int defStyleAttr) {
		super((context instanceof ProxyContextImpl) ? ((ProxyContextImpl)context).getBaseContext() : context, attrs, defStyleAttr);
	}

	public YLTabHost(Context context, AttributeSet attrs,
								   int defStyleAttr, int defStyleRes) {
		// The framework TabHost has this four-argument constructor from API level 21 on.
		super((context instanceof ProxyContextImpl) ? ((ProxyContextImpl)context).getBaseContext() : context, attrs, defStyleAttr, defStyleRes);
	}
}
