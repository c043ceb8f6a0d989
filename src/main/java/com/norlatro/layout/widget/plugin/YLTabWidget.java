/*
 * Builds a TabWidget on the context the caller gives, except that when that context is a
 * ProxyContextImpl, each constructor uses its getBaseContext() result instead. Attrs and style
 * values are forwarded unchanged to the framework constructor.
 */
package com.norlatro.layout.widget.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TabWidget;

import com.raldanor.resloader.ProxyContextImpl;

public class YLTabWidget extends TabWidget {
	public YLTabWidget(Context context) {
		super((context instanceof ProxyContextImpl) ? ((ProxyContextImpl)context).getBaseContext() : context);
	}

	public YLTabWidget(Context context, AttributeSet attrs) {
		super((context instanceof ProxyContextImpl) ? ((ProxyContextImpl)context).getBaseContext() : context , attrs);
	}

	public YLTabWidget(Context context, AttributeSet attrs, int defStyleAttr) {
		super((context instanceof ProxyContextImpl) ? ((ProxyContextImpl)context).getBaseContext() : context, attrs, defStyleAttr);
	}

	public YLTabWidget(Context context, AttributeSet attrs,
								   int defStyleAttr, int defStyleRes) {
		// The framework TabWidget has this four-argument constructor from API level 21 on.
		super((context instanceof ProxyContextImpl) ? ((ProxyContextImpl)context).getBaseContext() : context, attrs, defStyleAttr, defStyleRes);
	}
}
