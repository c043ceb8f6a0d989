/*
 * Shows a web page in a YLWebView inside a dialog. initViews configures the web view, attaches
 * interceptors for load errors, loading status, SSL errors and URL overrides, and then loads the
 * page. The load adds a protocolType query when the SDK app key parses as a positive integer. A
 * JavaScript bridge named "obj" lets the page ask to reload the URL kept by the ErrorPageImpl.
 * Attaching the dialog clears the floating-window views, and detaching takes the web view down.
 */
package com.norlatro.layout.dialog.login;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.base.BaseContentDialog;
import com.norlatro.layout.constant.SdkConfig;
import com.norlatro.layout.dialogmanager.DialogManager;
import com.norlatro.layout.dialogmanager.FloatWindowManager;
import com.norlatro.layout.util.UrlUtils;
import com.norlatro.layout.util.WebSettingsUtils;
import com.norlatro.layout.widget.webview.YLWebView;
import com.norlatro.layout.widget.webview.impl.ErrorPageImpl;
import com.norlatro.layout.widget.webview.impl.ErrorSslImpl;
import com.norlatro.layout.widget.webview.impl.LoadingViewImpl;
import com.norlatro.layout.widget.webview.impl.OverrideUrlImpl;

public class UserAgreementDialog2 extends BaseContentDialog {

    private final String url;
    /**
     * Host name taken from the URL, which OverrideUrlImpl receives to decide how to handle
     * navigations.
     */
    private String mReferer;
    private RelativeLayout layout;
    private ImageView mImgBack;
    private YLWebView webView;
    private ProgressBar mPbLoading;
    private ErrorPageImpl errorPage;

    public UserAgreementDialog2(Context context, String url) {
        super(context);
        this.url = url;
        this.mReferer = UrlUtils.getHostName(url);
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_user_agreement");
    }

    @Override
    public void initViews() {
        initView();
        initListener();
        // initListener runs before initData, so every interceptor is in place before the first
        // page starts loading.
        initData();
    }

    private void initView() {
        layout = (RelativeLayout) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_user_agreement_layout");
        mImgBack = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_user_agreement_iv_back");
        mPbLoading = (ProgressBar) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_user_agreement_progressBar");
        webView = (YLWebView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_user_agreement_web");
        // A background colour of 0 is fully transparent, so the dialog's own background shows
        // through the page.
        webView.setBackgroundColor(0); // 设置背景色
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The bridge is registered before any load, so pages reach it as window.obj from the first
        // document on.
        webView.addJavascriptInterface(new UserAgreementBridge(), "obj");
        WebSettingsUtils.initWebSettings(webView.getSettings());
    }

    private void initData() {
        try {
            // For example, a key of "12" loads url + "?protocolType=12". A key of "0" or a
            // negative key loads the plain URL, and a non-numeric key throws NumberFormatException
            // and reaches the catch, which also loads the plain URL.
            int type = Integer.parseInt(SdkConfig.SDK_APP_KEY);
            String targetURL = type > 0 ? url + "?protocolType=" + SdkConfig.SDK_APP_KEY : url;
            webView.loadUrl(targetURL);
        } catch (Exception e) {
            e.printStackTrace();
            webView.loadUrl(url);
        }
    }

    private void initListener() {
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.getInstance().dismissHintDialog();
            }
        });
        // The error page is kept in a field because the bridge reads the reload URL from it later.
        errorPage = new ErrorPageImpl(mContext);
        webView.setErrorInterceptor(errorPage);
        webView.setStatusInterceptor(new LoadingViewImpl(mPbLoading));
        webView.setErrorSslInterceptor(new ErrorSslImpl());
        webView.setOverrideUrlInterceptor(new OverrideUrlImpl((Activity) mContext, mReferer));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clears every floating-window view while this dialog is on screen.
        FloatWindowManager.getInstance().removeAllViews();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The web view's content is cleared before it is removed from its parent, so the page
        // stops working once the dialog is gone.
        webView.removeAll();
        layout.removeView(webView);
    }

    class UserAgreementBridge {

        @JavascriptInterface
        public void reloadURL() {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(errorPage.getReloadURL());
                }
            });
        }

    }

}
