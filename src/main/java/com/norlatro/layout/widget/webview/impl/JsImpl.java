/*
 * Implements every JavaScript dialog hook with an empty body. Alerts, confirms, prompts and
 * before-unload dialogs therefore get no handling, and their JsResult is neither confirmed nor
 * cancelled here.
 */
package com.norlatro.layout.widget.webview.impl;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.norlatro.layout.widget.webview.interceptor.JsInterceptor;

/**
 * description: js for WebView
 */
public class JsImpl implements JsInterceptor {
    @Override
    public void onJsAlert(WebView view, String url, String message, JsResult result) {

    }

    @Override
    public void onJsConfirm(WebView view, String url, String message, JsResult result) {

    }

    @Override
    public void onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {

    }

    @Override
    public void onJsBeforeUnload(WebView view, String url, String message, JsResult result) {

    }

}
