/*
 * Builds a TextSwitcher whose two constructors replace a ProxyContextImpl with its
 * getBaseContext() result before calling the framework constructor. Any other context, and the
 * attrs, pass through as given.
 */
package com.norlatro.layout.widget.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextSwitcher;

import com.raldanor.resloader.ProxyContextImpl;

public class YLTextSwitcher extends TextSwitcher {
	public YLTextSwitcher(Context context) {
		super((context instanceof ProxyContextImpl) ? ((ProxyContextImpl)context).getBaseContext() : context);
	}

	public YLTextSwitcher(Context context, AttributeSet attrs) {
		super((context instanceof ProxyContextImpl) ? ((ProxyContextImpl)context).getBaseContext() : context , attrs);
	}
}
