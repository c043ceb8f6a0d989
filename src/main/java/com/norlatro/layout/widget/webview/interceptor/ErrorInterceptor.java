package com.norlatro.layout.widget.webview.interceptor;

import android.webkit.WebView;

/**
 * 自定义错误页面的接口
 */
public interface ErrorInterceptor {

    /**
     * webView出错，显示自定义错误页面
     */
    void onErrorPage(WebView view, String url);


}
