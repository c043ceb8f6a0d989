/*
 * Builds a SeekBar on the context the caller gives, except that a ProxyContextImpl is replaced by
 * its getBaseContext() result before each framework constructor runs. Attrs and style arguments
 * are forwarded as given, and any other context passes through untouched.
 */
package com.norlatro.layout.widget.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.raldanor.resloader.ProxyContextImpl;

public class YLSeekBar extends SeekBar {
	public YLSeekBar(Context context) {
		super((context instanceof ProxyContextImpl) ? ((ProxyContextImpl)context).getBaseContext() : context);
	}

	public YLSeekBar(Context context, AttributeSet attrs) {
		super((context instanceof ProxyContextImpl) ? ((ProxyContextImpl)context).getBaseContext() : context , attrs);
	}

	public YLSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super((context instanceof ProxyContextImpl) ? ((ProxyContextImpl)context).getBaseContext() : context, attrs, defStyleAttr);
	}

	public YLSeekBar(Context context, AttributeSet attrs,
						int defStyleAttr, int defStyleRes) {

		// The four-argument SeekBar constructor exists from API level 21 on.
		super((context instanceof ProxyContextImpl) ? ((ProxyContextImpl)context).getBaseContext() : context, attrs, defStyleAttr, defStyleRes);
	}
}
