package com.norlatro.layout.widget.webview.interceptor;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * 页面加载状态的接口状态
 */
public interface StatusInterceptor {
    /**
     * WebView 开始加载页面时的通知。
     *
     * @param url 加载页面的 URL。
     */
    void onPageStarted(WebView view, String url, Bitmap favicon);

    /**
     * WebView 加载页面已完成时的通知。
     * 这个方法会被调用，即使 onReceivedError() 已经被调用
     * 遇到了严重到足以导致后续操作取消的情况。
     * 例如，在加载主页面失败而错误不再存在的情况下，后续操作的加载过程将被取消。
     * 请注意，只有当嵌入的 iframe 的加载遇到错误时，才会调用 onReceivedError(WebView, WebResourceRequest, WebResourceError) ，
     * 其他 iframe 将继续加载而不触发此方法的调用。
     *
     * @param url 加载页面的 URL。
     */
    void onPageFinished(WebView view, String url);

    /**
     * 通知当前进度，范围为 0 到 100。如果进度为 100，则表示 onPageFinished() 之前的最后加载。
     */
    void onProgressChanged(WebView view, int newProgress);
}
