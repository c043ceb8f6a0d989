/*
 * SSL-error handler that cancels the load on every certificate error, so a page with an invalid
 * certificate is never shown.
 */
package com.norlatro.layout.widget.webview.impl;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.norlatro.layout.widget.webview.interceptor.ErrorSslInterceptor;

/**
 * description: error ssl
 */
public class ErrorSslImpl implements ErrorSslInterceptor {

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }
}
