/*
 * Replaces a failed page with a bundled HTML error page and remembers the URL that failed, so it
 * can be reloaded later through getReloadURL.
 */
package com.norlatro.layout.widget.webview.impl;

import android.content.Context;
import android.webkit.WebView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.widget.webview.interceptor.ErrorInterceptor;

/**
 * description: Error Page
 */
public class ErrorPageImpl implements ErrorInterceptor {
    private Context context;
    private String reloadUrl;

    public ErrorPageImpl(Context context) {
        this.context = context;
    }

    @Override
    public void onErrorPage(WebView view, String reloadUrl) {
        // Overwritten on every error, so only the most recent failing URL is kept.
        this.reloadUrl = reloadUrl;
        // Loading about:blank first clears the failed content. The error page's loadable asset
        // path then comes from ReflectResource.
        view.loadUrl("about:blank");

        //Error html page
        String errorHtmlFile = "NorlaTroWebError.html";
        String errorFile = ReflectResource.getInstance(context).getAssetsFilePath(errorHtmlFile);
        view.loadUrl(errorFile);
    }

    public String getReloadURL() {
        return reloadUrl;
    }

}
