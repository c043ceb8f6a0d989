/*
 * Builds a ScrollView on the context the caller gives, except that when that context is a
 * ProxyContextImpl, each constructor passes its getBaseContext() result to the framework instead.
 * All other contexts, attrs and style values pass through unchanged.
 */
package com.norlatro.layout.widget.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.raldanor.resloader.ProxyContextImpl;

public class YLScrollView extends ScrollView {
	public YLScrollView(Context context) {
		super((context instanceof ProxyContextImpl) ? ((ProxyContextImpl)context).getBaseContext() : context);
	}

	public YLScrollView(Context context, AttributeSet attrs) {
		super((context instanceof ProxyContextImpl) ? ((ProxyContextImpl)context).getBaseContext() : context , attrs);
	}

	public YLScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super((context instanceof ProxyContextImpl) ? ((ProxyContextImpl)context).getBaseContext() : context, attrs, defStyleAttr);
	}

	public YLScrollView(Context context, AttributeSet attrs,
						int defStyleAttr, int defStyleRes) {
		// The framework ScrollView has this four-argument constructor only from API level 21 on.
		super((context instanceof ProxyContextImpl) ? ((ProxyContextImpl)context).getBaseContext() : context, attrs, defStyleAttr, defStyleRes);
	}
}
