/*
 * Builds a TableLayout whose two constructors replace a ProxyContextImpl with its getBaseContext()
 * result before calling the framework constructor. Any other context, and the attrs, pass through
 * unchanged.
 */
package com.norlatro.layout.widget.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TableLayout;

import com.raldanor.resloader.ProxyContextImpl;

public class YLTableLayout extends TableLayout {
	public YLTableLayout(Context context) {
		super((context instanceof ProxyContextImpl) ? ((ProxyContextImpl)context).getBaseContext() : context);
	}

	public YLTableLayout(Context context, AttributeSet attrs) {
		super((context instanceof ProxyContextImpl) ? ((ProxyContextImpl)context).getBaseContext() : context , attrs);
	}
}
