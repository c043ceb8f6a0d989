/*
 * Shows a loading view when a page starts and hides it when the page finishes or progress reaches
 * 100, whichever comes first.
 */
package com.norlatro.layout.widget.webview.impl;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;

import com.norlatro.layout.widget.webview.interceptor.StatusInterceptor;

/**
 * description: loading For WebView
 * <p>
 */
public class LoadingViewImpl implements StatusInterceptor {
    private final View view;

    public LoadingViewImpl(View view) {
        this.view = view;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        this.view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        this.view.setVisibility(View.GONE);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Hiding at 100 as well covers loads where progress completes before onPageFinished
        // arrives. Values below 100 leave the view as it is.
        if (newProgress >= 100) {
            this.view.setVisibility(View.GONE);
        }
    }
}
