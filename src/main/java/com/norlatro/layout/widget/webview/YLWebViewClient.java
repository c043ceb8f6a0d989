/*
 * Routes WebViewClient callbacks to optional handler objects held in five fields. Each field has
 * its own set and remove method, and removeAll clears every one. Page start and finish go to the
 * status handler, URL overriding to the override handler, and network, HTTP and legacy load errors
 * to the error handler. SSL errors go to the SSL handler and request interception to the request
 * handler. Each callback checks its field for null when it runs, so handlers can be swapped
 * between callbacks.
 */
package com.norlatro.layout.widget.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norlatro.layout.widget.webview.impl.OverrideUrlImpl;
import com.norlatro.layout.widget.webview.interceptor.ErrorInterceptor;
import com.norlatro.layout.widget.webview.interceptor.ErrorSslInterceptor;
import com.norlatro.layout.widget.webview.interceptor.InterceptRequestInterceptor;
import com.norlatro.layout.widget.webview.interceptor.StatusInterceptor;

/**
 * description: WebViewClient
 * <p>
 */
public class YLWebViewClient extends WebViewClient {

    /**
     * Each handler is optional; a null field turns off the matching delegation in the callbacks
     * below.
     */
    private StatusInterceptor statusInterceptor;
    private OverrideUrlImpl overrideUrlImpl;
    private ErrorInterceptor errorInterceptor;
    private ErrorSslInterceptor errorSslInterceptor;
    private InterceptRequestInterceptor interceptRequestInterceptor;

    public void setStatusInterceptor(StatusInterceptor statusInterceptor) {
        this.statusInterceptor = statusInterceptor;
    }

    public void removeStatusInterceptor() {
        this.statusInterceptor = null;
    }

    public void setOverrideUrlInterceptor(OverrideUrlImpl overrideUrl) {
        this.overrideUrlImpl = overrideUrl;
    }

    void removeOverrideUrlInterceptor() {
        this.overrideUrlImpl = null;
    }

    public void setErrorInterceptor(ErrorInterceptor errorInterceptor) {
        this.errorInterceptor = errorInterceptor;
    }

    void removeErrorInterceptor() {
        this.errorInterceptor = null;
    }

    /**
     * Stores the handler that onReceivedSslError passes SSL failures to.
     */
    public void ErrorSslInterceptor(ErrorSslInterceptor errorSslInterceptor) {
        this.errorSslInterceptor = errorSslInterceptor;
    }

    void removeErrorSslInterceptor() {
        this.errorSslInterceptor = null;
    }

    void setInterceptRequestInterceptor(InterceptRequestInterceptor interceptRequestInterceptor) {
        this.interceptRequestInterceptor = interceptRequestInterceptor;
    }

    void removeInterceptRequestInterceptor() {
        this.interceptRequestInterceptor = null;
    }

    /**
     * Clears all five handlers. After this every callback acts as the base class, except
     * onReceivedSslError, which then does nothing because it never calls super.
     */
    public void removeAll() {
        removeErrorInterceptor();
        removeErrorSslInterceptor();
        removeOverrideUrlInterceptor();
        removeStatusInterceptor();
        removeInterceptRequestInterceptor();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Null-checked on every call because the handler can be removed at any time.
        if (statusInterceptor != null) {
            statusInterceptor.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (statusInterceptor != null) {
            statusInterceptor.onPageFinished(view, url);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Only main-frame navigations go straight to the handler, and it gets the URL as a string,
        // the same form the legacy overload passes. Other requests, or any request when no handler
        // is set, go to the base implementation.
        if (overrideUrlImpl != null && request.isForMainFrame()) {
            return overrideUrlImpl.shouldOverrideUrlLoading(view, request.getUrl().toString());
        }
        return super.shouldOverrideUrlLoading(view, request);
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Legacy overload used by older WebView versions, which give no frame information, so
        // every URL goes to the handler.
        if (overrideUrlImpl != null) {
            return overrideUrlImpl.shouldOverrideUrlLoading(view, url);
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // On API 23 and up the base call above also forwards main-frame errors to the deprecated
        // overload below, which returns early there, so each failure reaches the error handler
        // once. Subresource failures are ignored so a broken image does not replace the whole
        // page.
        if (request.isForMainFrame() && errorInterceptor != null) {
            errorInterceptor.onErrorPage(view, request.getUrl().toString());
        }
    }

    //SDK<23时,需要回调该方法处理错误
    @SuppressWarnings("deprecation")
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // From API 23 the request-based overload handles errors. Returning here avoids a second
        // error page for the same failure.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return;
        }
        if (errorInterceptor != null) {
            errorInterceptor.onErrorPage(view, failingUrl);
        }
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        super.onScaleChanged(view, oldScale, newScale);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A 200 status is never treated as an error.
            if (errorResponse.getStatusCode() == 200) {
                return;
            }
            // URLs containing this fixed substring never trigger the error page.
            if (request.getUrl().toString().contains("qidian.qq")) {
                return;
            }
            // Only main-frame HTTP errors swap in the error page. A failing subresource, for
            // example a 404 image, leaves the page as it is.
            if (request.isForMainFrame() && errorInterceptor != null) {
                errorInterceptor.onErrorPage(view, request.getUrl().toString());
            }
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The handler decides whether to proceed or cancel. Because the base implementation is not
        // called, the SslErrorHandler gets no call here when no handler is set.
        if (errorSslInterceptor != null) {
            errorSslInterceptor.onReceivedSslError(view, handler, error);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        if (interceptRequestInterceptor != null) {
            WebResourceResponse response = interceptRequestInterceptor.shouldInterceptRequest(view, request);
            // A null from the handler means it declined, as InterceptRequestImpl does for non-GET
            // requests or unusable MIME types. The base result then lets the WebView load the
            // request itself.
            if (response == null) {
                response = super.shouldInterceptRequest(view, request);
            }
            return response;
        }
        return super.shouldInterceptRequest(view, request);
    }

    @SuppressWarnings("deprecation")
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return super.shouldInterceptRequest(view, url);
    }

}
