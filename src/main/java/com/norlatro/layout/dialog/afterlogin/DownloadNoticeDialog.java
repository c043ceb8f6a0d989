/*
 * Presents a web page inside a dialog, choosing the landscape or portrait layout from
 * SdkConfig.SCREEN_ORIENTATION. initViews runs three steps in a fixed order: initView finds the
 * widgets and sets up the web view, initListener creates the chrome client and attaches the error,
 * loading, SSL and URL-override interceptors, and initData sets the title and loads the url. The
 * page's host name is taken once in the constructor and passed to the URL-override handler as the
 * referer. Attaching the dialog clears the floating windows, and detaching it tears the web view
 * down.
 */
package com.norlatro.layout.dialog.afterlogin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.base.BaseContentDialog;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.constant.SdkConfig;
import com.norlatro.layout.dialogmanager.FloatWindowManager;
import com.norlatro.layout.util.UrlUtils;
import com.norlatro.layout.util.WebSettingsUtils;
import com.norlatro.layout.widget.webview.YLWebChromeClient;
import com.norlatro.layout.widget.webview.YLWebView;
import com.norlatro.layout.widget.webview.impl.ErrorPageImpl;
import com.norlatro.layout.widget.webview.impl.ErrorSslImpl;
import com.norlatro.layout.widget.webview.impl.LoadingViewImpl;
import com.norlatro.layout.widget.webview.impl.OverrideUrlImpl;
import com.norlatro.layout.widget.webview.impl.TitleImpl;

public class DownloadNoticeDialog extends BaseContentDialog {

    private RelativeLayout h5ContentLayout;
    private TextView mTvTitle;
    private ProgressBar mPbLoading;
    private YLWebView webView;
    private String title;
    private final String url;
    private YLWebChromeClient ylWebChromeClient;
    private ErrorPageImpl errorPage;
    private String mReferer;

    public DownloadNoticeDialog(Context context, String url, String title) {
        super(context);
        this.url = url;
        this.title = title;
        mReferer = UrlUtils.getHostName(url);
    }

    @Override
    public View getContentView() {
        if(SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND){
            return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_download_notice_land");
        }else{
            return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_download_notice");
        }
    }

    @Override
    public void initViews() {
        // The order matters: initData calls setTitleInterceptor on ylWebChromeClient, which is
        // only created in initListener, so running initData first would throw a
        // NullPointerException when no title was given.
        initView();
        initListener();
        initData();
    }

    private void initView() {
        h5ContentLayout = (RelativeLayout) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_download_notice_h5_content");

        mPbLoading = (ProgressBar) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_download_notice_h5_progressBar");
        webView = (YLWebView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_download_notice_h5_web");;
        mTvTitle = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_download_notice_tv_title");

        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // 与js交互
        webView.addJavascriptInterface(new JsInterface(), "obj");

        WebSettings webSettings = webView.getSettings();
        WebSettingsUtils.initWebSettings(webSettings);
    }

    private void initData() {
        try {
            // A non-empty title is shown directly; a null or empty one hands the title view to the
            // chrome client's title interceptor instead.
            if (!TextUtils.isEmpty(title)) {
                mTvTitle.setText(title);
            } else {
                ylWebChromeClient.setTitleInterceptor(new TitleImpl(mTvTitle));
            }
            webView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
            webView.loadUrl(url);
        }
    }

    private void initListener() {
        ylWebChromeClient = new YLWebChromeClient();
        errorPage = new ErrorPageImpl(mContext);
        webView.setErrorInterceptor(errorPage);
        webView.setStatusInterceptor(new LoadingViewImpl(mPbLoading));
        webView.setErrorSslInterceptor(new ErrorSslImpl());
        // The cast requires mContext to be an Activity; any other Context fails here with a
        // ClassCastException.
        webView.setOverrideUrlInterceptor(new OverrideUrlImpl((Activity) mContext, mReferer));
        webView.setWebChromeClient(ylWebChromeClient);
    }

    /**
     * The empty body swallows the back key, so the dialog cannot be closed that way.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Floating windows are removed each time the dialog is attached, so none of them stays
        // over it.
        FloatWindowManager.getInstance().removeAllViews();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // On detach the web view is cleared through removeAll and then taken out of its parent
        // layout.
        webView.removeAll();
        h5ContentLayout.removeView(webView);
    }

    /**
     * Exposed to page scripts under the name "obj". The platform calls reloadURL on a background
     * thread, so it posts to the UI thread before touching the web view. It reloads the URL
     * recorded by the error page created in initListener.
     */
    class JsInterface {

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
