package com.norlatro.layout.widget.webview.interceptor;

import android.view.View;
import android.webkit.WebChromeClient;

/**
 * 用于响应某些 WebView 事件的接口。
 */
public interface CustomViewInterceptor {
    /**
     * 当前页面已进入全屏模式。 任何视频内容现在都被期望在给定自定义视图的位置进行渲染。
     */
    void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);

    /**
     * 当前页面已退出全屏模式。 隐藏自定义视图的任何内容。 这适用于页面在从其自定义视图渲染的视频结束时自动离开全屏的情况。
     */
    void onHideCustomView();
}
