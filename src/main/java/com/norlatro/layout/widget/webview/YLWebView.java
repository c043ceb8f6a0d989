/*
 * A WebView subclass that installs its own view client and chrome client at construction. It
 * exposes one set/remove pair for each kind of interceptor, and each pair delegates to whichever
 * client handles that kind. Error and status interceptors are registered in both clients, because
 * both raise those events. removeAll tears the view down in one call. onScrollChanged sorts each
 * scroll into bottom, top or in-between for an optional listener.
 */
package com.norlatro.layout.widget.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.widget.webview.impl.OverrideUrlImpl;
import com.norlatro.layout.widget.webview.interceptor.ConsoleLogInterceptor;
import com.norlatro.layout.widget.webview.interceptor.CustomViewInterceptor;
import com.norlatro.layout.widget.webview.interceptor.ErrorInterceptor;
import com.norlatro.layout.widget.webview.interceptor.ErrorSslInterceptor;
import com.norlatro.layout.widget.webview.interceptor.FileChooserInterceptor;
import com.norlatro.layout.widget.webview.interceptor.InterceptRequestInterceptor;
import com.norlatro.layout.widget.webview.interceptor.JsInterceptor;
import com.norlatro.layout.widget.webview.interceptor.PermissionInterceptor;
import com.norlatro.layout.widget.webview.interceptor.StatusInterceptor;
import com.norlatro.layout.widget.webview.interceptor.TitleInterceptor;
import com.norlatro.layout.widget.webview.interceptor.WindowInterceptor;

public class YLWebView extends WebView {

    /**
     * When null, scroll changes are not sorted at all.
     */
    private ScrollListener scrollListener;
    /**
     * Both clients are assigned only in init, which every constructor calls, so the delegating
     * methods below use them without null checks.
     */
    private YLWebChromeClient ylWebChromeClient;
    private YLWebViewClient ylWebViewClient;

    public YLWebView(Context context) {
        // WebView receives the context returned by MixSDK.getViewContext, which may differ from
        // the caller's.
        super(MixSDK.getViewContext(context));
        init();
    }

    public YLWebView(Context context, AttributeSet attrs) {
        super(MixSDK.getViewContext(context), attrs);
        init();
    }

    public YLWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(MixSDK.getViewContext(context), attrs, defStyleAttr);
        init();
    }

    public YLWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(MixSDK.getViewContext(context), attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // The clients are stored in fields before being installed, so later interceptor calls
        // reach the same instances the WebView uses.
        ylWebViewClient = new YLWebViewClient();
        ylWebChromeClient = new YLWebChromeClient();
        setWebViewClient(ylWebViewClient);
        setWebChromeClient(ylWebChromeClient);
    }

    public void setErrorInterceptor(ErrorInterceptor errorInterceptor) {
        // Both clients get the same error interceptor, so it hears about both view-client errors
        // and the title-based check in YLWebChromeClient.
        ylWebViewClient.setErrorInterceptor(errorInterceptor);
        ylWebChromeClient.setErrorInterceptor(errorInterceptor);
    }

    public void removeErrorInterceptor() {
        ylWebViewClient.removeErrorInterceptor();
        ylWebChromeClient.removeErrorInterceptor();
    }

    public void setErrorSslInterceptor(ErrorSslInterceptor errorSslInterceptor) {
        // Only the view client receives SSL error handling.
        ylWebViewClient.ErrorSslInterceptor(errorSslInterceptor);
    }

    public void removeErrorSslInterceptor() {
        ylWebViewClient.removeErrorSslInterceptor();
    }

    public void setStatusInterceptor(StatusInterceptor statusInterceptor) {
        // Both clients report status, so both need the interceptor.
        ylWebViewClient.setStatusInterceptor(statusInterceptor);
        ylWebChromeClient.setStatusInterceptor(statusInterceptor);
    }

    public void removeStatusInterceptor() {
        ylWebViewClient.removeStatusInterceptor();
        ylWebChromeClient.removeStatusInterceptor();
    }

    public void setFileChooserInterceptor(FileChooserInterceptor fileChooserInterceptor) {
        ylWebChromeClient.setFileChooserInterceptor(fileChooserInterceptor);
    }

    public void removeFileChooserInterceptor() {
        ylWebChromeClient.removeFileChooserInterceptor();
    }

    public void setTitleInterceptor(TitleInterceptor titleInterceptor) {
        ylWebChromeClient.setTitleInterceptor(titleInterceptor);
    }

    public void removeTitleInterceptor() {
        ylWebChromeClient.removeTitleInterceptor();
    }

    public void setOverrideUrlInterceptor(OverrideUrlImpl overrideUrlImpl) {
        ylWebViewClient.setOverrideUrlInterceptor(overrideUrlImpl);
    }

    public void removeOverrideUrlInterceptor() {
        ylWebViewClient.removeOverrideUrlInterceptor();
    }

    public void setWindowInterceptor(WindowInterceptor windowInterceptor) {
        ylWebChromeClient.setWindowInterceptor(windowInterceptor);
    }

    public void removeWindowInterceptor() {
        ylWebChromeClient.removeWindowInterceptor();
    }

    public void setJsInterceptor(JsInterceptor jsInterceptor) {
        ylWebChromeClient.setJsInterceptor(jsInterceptor);
    }

    public void removeJsInterceptor() {
        ylWebChromeClient.removeJsInterceptor();
    }

    public void setCustomViewInterceptor(CustomViewInterceptor customViewInterceptor) {
        ylWebChromeClient.setCustomViewInterceptor(customViewInterceptor);
    }

    public void removeCustomViewInterceptor() {
        ylWebChromeClient.removeCustomViewInterceptor();
    }

    public void setPermissionInterceptor(PermissionInterceptor permissionInterceptor) {
        ylWebChromeClient.setPermissionInterceptor(permissionInterceptor);
    }

    public void removePermissionInterceptor() {
        ylWebChromeClient.removePermissionInterceptor();
    }

    public void setConsoleLogInterceptor(ConsoleLogInterceptor consoleLogInterceptor) {
        ylWebChromeClient.setConsoleLogInterceptor(consoleLogInterceptor);
    }

    public void removeConsoleLogInterceptor() {
        ylWebChromeClient.removeConsoleLogInterceptor();
    }

    public void setInterceptRequestInterceptor(InterceptRequestInterceptor interceptRequestIntercept) {
        ylWebViewClient.setInterceptRequestInterceptor(interceptRequestIntercept);
    }

    public void removeInterceptRequestInterceptor() {
        ylWebViewClient.removeInterceptRequestInterceptor();
    }

    public void removeAll() {
        // The interceptors are released first. Then form data, cache (disk files included) and
        // history are cleared, about:blank is loaded and child views are removed. destroy() comes
        // last; after it the view must not be used again.
        ylWebChromeClient.removeAll();
        ylWebViewClient.removeAll();
        clearFormData();
        clearCache(true);
        clearHistory();
        loadUrl("about:blank");
        removeAllViews();
        destroy();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Without a listener there is nothing to sort, so the position checks are skipped.
        if (null == scrollListener) return;

        // 手机的屏幕高度 + 滚动的高度 = contentHeight * scale，则处于页面底部
        if (Math.abs((getContentHeight() * getScale()) - (getHeight() + getScrollY())) < 10) {
            // Bottom test: content height times scale gives the page height in view pixels. The
            // page is at its end when that height is within 10 pixels of view height plus scrollY.
            // Example: content height 1000 at scale 2.0 gives 2000; an 1800-pixel view scrolled to
            // 195 gives 1995, a difference of 5, so onPageEnd fires.
            scrollListener.onPageEnd(l, t, oldl, oldt);
        } else if (getScrollY() == 0) {
            // This is reached only when the bottom test fails. A page that fits inside the view at
            // scrollY 0 (900 × 2.0 = 1800 in an 1800-pixel view) reports onPageEnd, never
            // onPageTop.
            scrollListener.onPageTop(l, t, oldl, oldt);
        } else {
            // Every other position is reported as onScroll, including horizontal scrolls while the
            // page is between top and bottom.
            scrollListener.onScroll(l, t, oldl, oldt);
        }
    }

    /**
     * 设置滚动到底部、顶部或中间的监听器
     */
    public void setScrollListener(ScrollListener scrollListener) {
        // Replaces any earlier listener; passing null stops the callbacks.
        this.scrollListener = scrollListener;
    }

    /**
     * WebView滑动监听
     */
    public interface ScrollListener {
        /**
         * 到达顶部
         *
         * @param l    滚动后的x轴
         * @param t    滚动后的y轴
         * @param oldl 滚动前的x轴
         * @param oldt 滚动前的y轴
         */
        void onPageTop(int l, int t, int oldl, int oldt);

        /**
         * 到达底部
         *
         * @param l    滚动后的x轴
         * @param t    滚动后的y轴
         * @param oldl 滚动前的x轴
         * @param oldt 滚动前的y轴
         */
        void onPageEnd(int l, int t, int oldl, int oldt);

        /**
         * 在顶部和底部之间滚动
         *
         * @param l    滚动后的x轴
         * @param t    滚动后的y轴
         * @param oldl 滚动前的x轴
         * @param oldt 滚动前的y轴
         */
        void onScroll(int l, int t, int oldl, int oldt);
    }

}
