package com.norlatro.layout.widget.webview.interceptor;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

/**
 * 对Https证书验证的接口
 */
public interface ErrorSslInterceptor {
    /**
     * SSL证书验证错误的通知。 宿主应用程序负责通知WebView取消或继续，具体取决于“错误”是一个问题。
     */
    void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);
}
