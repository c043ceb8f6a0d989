/*
 * Builds a Switch on the context that MixSDK.getViewContext returns for the caller's context. Each
 * of its constructors routes its context that way, with attrs and style values forwarded
 * unchanged.
 */
package com.norlatro.layout.widget.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

import com.norlatro.layout.main.MixSDK;

public class YLSwitch extends Switch {
	public YLSwitch(Context context) {
		super(MixSDK.getViewContext(context));
	}

	public YLSwitch(Context context, AttributeSet attrs) {
		super(MixSDK.getViewContext(context), attrs);
	}

	public YLSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
		super(MixSDK.getViewContext(context), attrs, defStyleAttr);
	}

	public YLSwitch(Context context, AttributeSet attrs,
						int defStyleAttr, int defStyleRes) {
		// This four-argument Switch constructor exists from API level 21 on.
		super(MixSDK.getViewContext(context), attrs, defStyleAttr, defStyleRes);
	}
}
