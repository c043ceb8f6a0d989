/*
 * Shows an agreement page in a web view that the user must accept or reject before going on. A
 * five-second countdown keeps the accept button disabled until it runs down. Accepting shows a
 * follow-up prompt with the agreement's update time and the user's name and token, then reports
 * code 1 to the callback; rejecting reports code 2. A back icon appears only while the web view is
 * off the agreement page, and a script bridge lets the error page reload the failed URL.
 */
package com.norlatro.layout.dialog.login;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldanor.log.Logger;
import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.base.BaseContentDialog;
import com.norlatro.layout.bean.AgreementInfo;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.dialogmanager.DialogManager;
import com.norlatro.layout.dialogmanager.FloatWindowManager;
import com.norlatro.layout.dialogmanager.PopupDialogManager;
import com.norlatro.layout.util.UrlUtils;
import com.norlatro.layout.util.WebSettingsUtils;
import com.norlatro.layout.widget.webview.YLWebView;
import com.norlatro.layout.widget.webview.impl.ErrorPageImpl;
import com.norlatro.layout.widget.webview.impl.ErrorSslImpl;
import com.norlatro.layout.widget.webview.impl.LoadingViewImpl;
import com.norlatro.layout.widget.webview.impl.OverrideUrlImpl;
import com.norlatro.layout.widget.webview.impl.TitleImpl;

/**
 * @Title: PrivacyDialog
 * @Description:
 */
public class PrivacyDialog extends BaseContentDialog {
    private ImageView mImgBack;
    private TextView titleView;
    private TextView exitButton;
    private TextView continueButton;
    private ProgressBar mPbLoading;

    /**
     * Receives 1 on accept and 2 on exit, each time after the agreement dialog is dismissed.
     */
    private ActionCallBack actionCallBack;

    private RelativeLayout rootLayout;
    private YLWebView webView;
    private AgreementInfo agreementInfo;
    private UserInfo userInfo;


    /**
     * Host name of the agreement URL, passed to the URL override interceptor.
     */
    private String mReferer;
    /**
     * Kept as a field because JsBridge reads its reload URL.
     */
    private ErrorPageImpl errorPage;


    public PrivacyDialog(Context context, UserInfo userInfo, AgreementInfo info, ActionCallBack actionCallBack) {
        super(context);
        this.agreementInfo = info;
        this.userInfo = userInfo;
        this.actionCallBack = actionCallBack;
        // The constructor already reads agreementInfo.getUrl() here, so info must be non-null.
        this.mReferer = UrlUtils.getHostName(agreementInfo.getUrl());
        setCancelable(false);
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_login_privacy");
    }

    @Override
    public void initViews() {
        // initListener must follow initView because it uses the views. initData comes last so the
        // first load already goes through the interceptors.
        initView();
        initListener();
        initData();
    }

    private void initView() {
        titleView= (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_user_login_privacy_title");
        mImgBack = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_user_login_privacy_iv_back");
        rootLayout = (RelativeLayout) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_user_login_privacy_layout");
        exitButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_user_login_privacy_tv_exit");
        continueButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_user_login_privacy_tv_continue");
        mPbLoading = (ProgressBar) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_user_login_privacy_progressBar");
        webView = (YLWebView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_user_login_privacy_web");

        webView.setBackgroundColor(0);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        // Exposes JsBridge to page scripts under the name obj, so a page can call obj.reloadURL().
        webView.addJavascriptInterface(new JsBridge(),"obj");
        // 基本配置
        WebSettingsUtils.initWebSettings(webView.getSettings());

        // Stays disabled until a countdown tick enables it.
        continueButton.setEnabled(false);
        mImgBack.setVisibility(View.GONE);

    }

    private void initData() {
        webView.loadUrl(agreementInfo.getUrl());
        CountDownTimer timer = new CountDownTimer(5000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                Logger.i("millisUntilFinished：" + millisUntilFinished);
                // The label shows the whole seconds left minus one. At 3999 ms the quotient is 3
                // and the label shows 2s. At or below 1999 ms the quotient is 1 or less, so the
                // plain label is set and the button is enabled.
                if ((millisUntilFinished / 1000) <= 1) {
                    continueButton.setText("同意并继续");
                    continueButton.setEnabled(true);
                } else {
                    continueButton.setText("同意并继续" + "(" + ((millisUntilFinished / 1000) - 1) + "s)");
                }
            }

            @Override
            public void onFinish() {
            }
        };
        timer.start();

    }

    private void initListener() {
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back steps through web history first and leaves through the dialog manager only
                // when there is none.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    DialogManager.getInstance().dismissPromptDialog();
                }
            }
        });
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.getInstance().dismissAgreementDialog();
                actionCallBack.onActionResult(2,null);
            }
        });
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The follow-up prompt is shown before this dialog is dismissed, and the callback
                // runs last.
                PopupDialogManager.getInstance().showPromptWithButtons(mContext, "4", agreementInfo.getUpdatedAt(), userInfo.getUserName(), userInfo.getAccessToken());
                DialogManager.getInstance().dismissAgreementDialog();
                actionCallBack.onActionResult(1, null);
            }
        });
        errorPage = new ErrorPageImpl(mContext);
        webView.setErrorInterceptor(errorPage);
        webView.setStatusInterceptor(new LoadingViewImpl(mPbLoading) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Tests whether the agreement URL contains the loaded URL. The agreement page, or
                // any URL that is a substring of it, hides the back icon, and other pages show it.
                if (agreementInfo.getUrl().contains(url)) {
                    mImgBack.setVisibility(View.GONE);
                } else {
                    mImgBack.setVisibility(View.VISIBLE);
                }
            }

        });
        webView.setErrorSslInterceptor(new ErrorSslImpl());
        webView.setOverrideUrlInterceptor(new OverrideUrlImpl((Activity) mContext, mReferer) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Applies the same rule as a link is followed, so the icon updates before the new
                // page finishes. The base class still decides whether loading is overridden.
                if (agreementInfo.getUrl().contains(url)) {
                    mImgBack.setVisibility(View.GONE);
                } else {
                    mImgBack.setVisibility(View.VISIBLE);
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        webView.setTitleInterceptor(new TitleImpl(titleView));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clears the floating-window views through FloatWindowManager when this dialog is
        // attached.
        FloatWindowManager.getInstance().removeAllViews();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Tearing down the web view and removing it from the layout on detach releases it together
        // with the dialog.
        webView.removeAll();
        rootLayout.removeView(webView);
    }

    /**
     * Methods marked JavascriptInterface run on a background thread, so reloadURL hands its work
     * to the UI thread before touching the web view. mContext must be an Activity for that cast.
     */
    class JsBridge {
        @JavascriptInterface
        public void reloadURL() {
            ((Activity)mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(errorPage.getReloadURL());
                }
            });
        }
    }
}
