/*
 * Routes WebView browser-chrome callbacks to optional interceptor objects, one per kind of event.
 * Each callback checks its interceptor field for null. If the field is set, the event goes to the
 * interceptor; otherwise the WebChromeClient default handles it. For JS dialogs, file choosers,
 * console messages, new windows and permission requests, a set interceptor replaces the default,
 * so it takes over answering the result object. For title, progress, close, custom view and
 * geolocation events the default runs first and the interceptor is only notified. YLWebView
 * creates one instance of this client and forwards its interceptor setters here.
 */
package com.norlatro.layout.widget.webview;

import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.norlatro.layout.widget.webview.interceptor.ConsoleLogInterceptor;
import com.norlatro.layout.widget.webview.interceptor.CustomViewInterceptor;
import com.norlatro.layout.widget.webview.interceptor.ErrorInterceptor;
import com.norlatro.layout.widget.webview.interceptor.FileChooserInterceptor;
import com.norlatro.layout.widget.webview.interceptor.JsInterceptor;
import com.norlatro.layout.widget.webview.interceptor.PermissionInterceptor;
import com.norlatro.layout.widget.webview.interceptor.StatusInterceptor;
import com.norlatro.layout.widget.webview.interceptor.TitleInterceptor;
import com.norlatro.layout.widget.webview.interceptor.WindowInterceptor;

public class YLWebChromeClient extends WebChromeClient {

    /**
     * Every interceptor field starts null and can be set back to null at any time, so replacing
     * one takes effect from the next callback.
     */
    private FileChooserInterceptor fileChooserInterceptor;
    private TitleInterceptor titleInterceptor;
    private ErrorInterceptor errorInterceptor;
    private StatusInterceptor statusInterceptor;
    private WindowInterceptor windowInterceptor;
    private JsInterceptor jsInterceptor;
    private CustomViewInterceptor customViewInterceptor;
    private PermissionInterceptor permissionInterceptor;
    private ConsoleLogInterceptor consoleLogInterceptor;


    public void setFileChooserInterceptor(FileChooserInterceptor fileChooserInterceptor) {
        this.fileChooserInterceptor = fileChooserInterceptor;
    }

    /**
     * A null field makes the matching callbacks fall back to the WebChromeClient default
     * behaviour.
     */
    void removeFileChooserInterceptor() {
        fileChooserInterceptor = null;
    }

    public void setTitleInterceptor(TitleInterceptor titleInterceptor) {
        this.titleInterceptor = titleInterceptor;
    }

    void removeTitleInterceptor() {
        titleInterceptor = null;
    }

    public void setErrorInterceptor(ErrorInterceptor errorInterceptor) {
        this.errorInterceptor = errorInterceptor;
    }

    void removeErrorInterceptor() {
        errorInterceptor = null;
    }

    public void setStatusInterceptor(StatusInterceptor statusInterceptor) {
        this.statusInterceptor = statusInterceptor;
    }

    void removeStatusInterceptor() {
        statusInterceptor = null;
    }

    /**
     * The window, JS, permission and console setters are package-private, so code outside this
     * package registers them through YLWebView.
     */
    void setWindowInterceptor(WindowInterceptor windowInterceptor) {
        this.windowInterceptor = windowInterceptor;
    }

    void removeWindowInterceptor() {
        windowInterceptor = null;
    }

    void setJsInterceptor(JsInterceptor jsInterceptor) {
        this.jsInterceptor = jsInterceptor;
    }

    void removeJsInterceptor() {
        jsInterceptor = null;
    }

    public void setCustomViewInterceptor(CustomViewInterceptor customViewInterceptor) {
        this.customViewInterceptor = customViewInterceptor;
    }

    void removeCustomViewInterceptor() {
        customViewInterceptor = null;
    }

    void setPermissionInterceptor(PermissionInterceptor permissionInterceptor) {
        this.permissionInterceptor = permissionInterceptor;
    }

    void removePermissionInterceptor() {
        permissionInterceptor = null;
    }

    void setConsoleLogInterceptor(ConsoleLogInterceptor consoleLogInterceptor) {
        this.consoleLogInterceptor = consoleLogInterceptor;
    }

    void removeConsoleLogInterceptor() {
        consoleLogInterceptor = null;
    }

    /**
     * Nulls the file chooser, title, error, status, JS, custom view, permission and console
     * fields, after which those callbacks use the defaults.
     */
    public void removeAll() {
        removeFileChooserInterceptor();
        removeTitleInterceptor();
        removeErrorInterceptor();
        removeStatusInterceptor();
        removeJsInterceptor();
        removeCustomViewInterceptor();
        removePermissionInterceptor();
        removeConsoleLogInterceptor();
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // The default runs first, then the title interceptor receives the raw title before any
        // error check.
        super.onReceivedTitle(view, title);

        if (null != titleInterceptor) {
            titleInterceptor.setTitle(title);
        }

        // 判断页面内容是否为错误信息
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && (title.contains("404") || title.contains("500") || title.contains("504") || title.contains("Error") || title.contains("找不到网页") || title.contains("网页无法打开"))) {
            // Below API level 23 (M), a title containing "404", "500", "504", "Error" or one of
            // the two Chinese phrases is reported as an error page with the view's current URL.
            // The match is case-sensitive: on API 21, "HTTP 500" reaches onErrorPage(view,
            // view.getUrl()), while "page error" does not.
            if (null != errorInterceptor) {
                errorInterceptor.onErrorPage(view, view.getUrl());
            }
        }
    }

    /**
     * With an interceptor set, the upload callback and the accept and capture strings go to it;
     * without one the call does nothing.
     */
    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        if (null != fileChooserInterceptor) {
            fileChooserInterceptor.openFileChooser(uploadMsg, acceptType, capture);
        }
    }

    /**
     * Returning true tells the WebView the chooser is being handled, so the interceptor must later
     * pass a result or null to filePathCallback. With no interceptor, the default decides.
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        if (null != fileChooserInterceptor) {
            fileChooserInterceptor.onShowFileChooser(filePathCallback, fileChooserParams);
            return true;
        }
        return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }

    /**
     * Progress values from 0 to 100 are forwarded after the default handling.
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (null != statusInterceptor) {
            statusInterceptor.onProgressChanged(view, newProgress);
        }
    }

    /**
     * Returning true marks the message as handled, which keeps the WebView from doing its own
     * console logging.
     */
    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (null != consoleLogInterceptor) {
            consoleLogInterceptor.onConsoleMessage(consoleMessage);
            return true;
        }
        return super.onConsoleMessage(consoleMessage);
    }

    /**
     * A true return promises the new window: the interceptor must put a new WebView into the
     * WebViewTransport carried by resultMsg and send that message.
     */
    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {

        if (null != windowInterceptor) {
            windowInterceptor.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
            return true;
        }
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    /**
     * Close events reach the window interceptor after the default runs; the default is not
     * suppressed.
     */
    @Override
    public void onCloseWindow(WebView window) {
        super.onCloseWindow(window);
        if (null != windowInterceptor) {
            windowInterceptor.onCloseWindow(window);
        }
    }

    /**
     * For alert, beforeunload, confirm and prompt, returning true means the JS interceptor owns
     * the JsResult and must call confirm or cancel on it, because the page's script waits for that
     * answer.
     */
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        if (null != jsInterceptor) {
            jsInterceptor.onJsAlert(view, url, message, result);
            return true;
        }
        return super.onJsAlert(view, url, message, result);
    }

    /**
     * Same contract as onJsAlert: the interceptor must settle the result to let the page stay or
     * leave.
     */
    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        if (null != jsInterceptor) {
            jsInterceptor.onJsBeforeUnload(view, url, message, result);
            return true;
        }
        return super.onJsBeforeUnload(view, url, message, result);
    }

    /**
     * The interceptor's confirm or cancel call on the result becomes the page's true or false
     * answer.
     */
    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        if (null != jsInterceptor) {
            jsInterceptor.onJsConfirm(view, url, message, result);
            return true;
        }
        return super.onJsConfirm(view, url, message, result);
    }

    /**
     * The default text is passed along so the interceptor can prefill its input; the answer goes
     * back through JsPromptResult.confirm(String).
     */
    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (null != jsInterceptor) {
            jsInterceptor.onJsPrompt(view, url, message, defaultValue, result);
            return true;
        }
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    /**
     * The default runs first; the interceptor then receives the full-screen view and the callback
     * used to leave full screen.
     */
    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        super.onShowCustomView(view, callback);
        if (null != customViewInterceptor) {
            customViewInterceptor.onShowCustomView(view, callback);
        }
    }

    /**
     * Only the default sees requestedOrientation; the interceptor gets the same two arguments as
     * in the simpler overload.
     */
    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        super.onShowCustomView(view, requestedOrientation, callback);
        if (null != customViewInterceptor) {
            customViewInterceptor.onShowCustomView(view, callback);
        }
    }

    /**
     * Hiding is reported to the interceptor after the default handling.
     */
    @Override
    public void onHideCustomView() {
        super.onHideCustomView();
        if (null != customViewInterceptor) {
            customViewInterceptor.onHideCustomView();
        }
    }

    /**
     * Unlike the other permission callbacks, this one replaces the default, which denies the
     * request. The interceptor must grant or deny the request itself.
     */
    @Override
    public void onPermissionRequest(PermissionRequest request) {
        if (null != permissionInterceptor) {
            permissionInterceptor.onPermissionRequest(request);
        } else {
            super.onPermissionRequest(request);
        }
    }

    /**
     * Cancellation is forwarded after the default so the interceptor can dismiss any prompt it
     * showed.
     */
    @Override
    public void onPermissionRequestCanceled(PermissionRequest request) {
        super.onPermissionRequestCanceled(request);
        if (null != permissionInterceptor) {
            permissionInterceptor.onPermissionRequestCanceled(request);
        }
    }

    /**
     * The default runs first, then the interceptor gets the origin and the callback it answers
     * with invoke(origin, allow, retain).
     */
    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        super.onGeolocationPermissionsShowPrompt(origin, callback);
        if (null != permissionInterceptor) {
            permissionInterceptor.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    /**
     * The interceptor is told to hide its geolocation prompt after the default handling.
     */
    @Override
    public void onGeolocationPermissionsHidePrompt() {
        super.onGeolocationPermissionsHidePrompt();
        if (null != permissionInterceptor) {
            permissionInterceptor.onGeolocationPermissionsHidePrompt();
        }
    }

}
