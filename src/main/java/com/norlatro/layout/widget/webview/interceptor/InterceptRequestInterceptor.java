package com.norlatro.layout.widget.webview.interceptor;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/**
 * WebView的网络请求被拦截的接口
 */
public interface InterceptRequestInterceptor {
    /**
     * 通知宿主应用程序 WebView 即将加载资源。
     *
     * @param view    正在为 此资源 请求提供服务的 WebView。
     * @param request 请求
     * @return WebResourceResponse 值用作资源的响应。 返回null值将导致WebView正常加载资源。
     */
    WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request);

}
