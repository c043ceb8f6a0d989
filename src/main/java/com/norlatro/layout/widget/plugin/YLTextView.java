/*
 * Builds a TextView on the context the caller gives, except that a ProxyContextImpl is replaced by
 * its getBaseContext() result in every constructor. Attrs and style values are forwarded
 * unchanged.
 */
package com.norlatro.layout.widget.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.raldanor.resloader.ProxyContextImpl;

public class YLTextView extends TextView {
	public YLTextView(Context context) {
		super((context instanceof ProxyContextImpl) ? ((ProxyContextImpl)context).getBaseContext() : context);
	}

	public YLTextView(Context context, AttributeSet attrs) {
		super((context instanceof ProxyContextImpl) ? ((ProxyContextImpl)context).getBaseContext() : context , attrs);
	}

	public YLTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super((context instanceof ProxyContextImpl) ? ((ProxyContextImpl)context).getBaseContext() : context, attrs, defStyleAttr);
	}

	public YLTextView(Context context, AttributeSet attrs,
						int defStyleAttr, int defStyleRes) {
		// The framework TextView has this four-argument constructor from API level 21 on.
		super((context instanceof ProxyContextImpl) ? ((ProxyContextImpl)context).getBaseContext() : context, attrs, defStyleAttr, defStyleRes);
	}
}
