/*
 * Builds a WebView on the context MixSDK.getViewContext returns, and tells an optional listener
 * whether the page is scrolled to the very top. On each scroll change the listener gets
 * setEnabled(true) when scrollY is 0 and setEnabled(false) otherwise. With no listener set, only
 * the base scroll handling runs.
 */
package com.norlatro.layout.widget.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.norlatro.layout.main.MixSDK;

public class YLWebView extends WebView {
	public YLWebView(Context context) {
		super(MixSDK.getViewContext(context));
	}

	public YLWebView(Context context, AttributeSet attrs) {
		super(MixSDK.getViewContext(context), attrs);
	}

	public YLWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(MixSDK.getViewContext(context), attrs, defStyleAttr);
	}

	public YLWebView(Context context, AttributeSet attrs,
						int defStyleAttr, int defStyleRes) {
		super(MixSDK.getViewContext(context), attrs, defStyleAttr, defStyleRes);
	}

	private EnabledLinstener mEnabledLinstener;

	@Override
	protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// The listener can be replaced or cleared with null at any time; null skips notification.
		if(mEnabledLinstener == null) {
			return;
		}
		// This runs on every scroll change, not only when crossing the top, so the listener may
		// get the same value many times in a row.
		if(getScrollY() == 0) {
			mEnabledLinstener.setEnabled(true);
		} else {
			mEnabledLinstener.setEnabled(false);
		}
	}

	public void setEnabledLinstener(final EnabledLinstener mEnabledLinstener) {
		this.mEnabledLinstener = mEnabledLinstener;
	}

	public interface EnabledLinstener {
		public void setEnabled(final boolean enabled);
	}

}
