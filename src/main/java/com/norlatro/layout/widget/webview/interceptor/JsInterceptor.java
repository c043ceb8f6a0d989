/*
 * Callbacks for the four JavaScript dialog events: alert, confirm, prompt and before-unload. Each
 * one passes the page URL, the message and the result object through which the dialog's outcome
 * goes back to the page.
 */
package com.norlatro.layout.widget.webview.interceptor;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;

/**
 * JavaScript在 WebView 中调用Alert ， Confirm，Prompt，window.onBeforeUnload方法的接口
 */
public interface JsInterceptor {

    void onJsAlert(WebView view, String url, String message, JsResult result);

    void onJsConfirm(WebView view, String url, String message, JsResult result);

    void onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result);

    void onJsBeforeUnload(WebView view, String url, String message, JsResult result);

}
