/*
 * Builds a TableRow whose two constructors swap a ProxyContextImpl for its getBaseContext() result
 * before calling the framework constructor. Any other context, and the attrs, pass through
 * unchanged.
 */
package com.norlatro.layout.widget.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TableRow;

import com.raldanor.resloader.ProxyContextImpl;

public class YLTableRow extends TableRow {
	public YLTableRow(Context context) {
		super((context instanceof ProxyContextImpl) ? ((ProxyContextImpl)context).getBaseContext() : context);
	}

	public YLTableRow(Context context, AttributeSet attrs) {
		super((context instanceof ProxyContextImpl) ? ((ProxyContextImpl)context).getBaseContext() : context , attrs);
	}
}
