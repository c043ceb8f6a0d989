/*
 * Hosts a web payment page for one order and turns the page's outcome into a result for the pay
 * center screen. The URL, title and order number come from the intent. Navigation passes through
 * shouldOverrideUrlLoading, which opens wallet apps and sets isPayed, or reacts to the configured
 * success and cancel URLs. Once a payment may have happened, starQuery polls the order: a one-shot
 * TimerTask armed 1.5 s ahead posts message 1 to the handler, and queryOrder asks
 * OrderQueryController, re-arming the task until it reports success or 10 s have passed. The
 * success, cancel, timeout and back-confirm paths all stop polling, close the screen and call
 * h5PayOver on PayCenter$TransPluginActivity if it is still on the activity stack.
 */
package com.norlatro.layout.activity;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.raldanor.log.Logger;
import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.account.UserSession;
import com.norlatro.layout.base.BaseActivity;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.SdkConfig;
import com.norlatro.layout.dialogmanager.ActivityStack;
import com.norlatro.layout.dialogmanager.DialogManager;
import com.norlatro.layout.request.order.OrderQueryController;
import com.norlatro.layout.util.KeyboardUtils;
import com.norlatro.layout.util.UrlUtils;
import com.norlatro.layout.util.WebSettingsUtils;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class QRWebActivity$TransPluginActivity extends BaseActivity {

    /**
     * intent key 传入网址
     */
    public static final String KEY_URL = "KEY_URL";

    /**
     * intent key 标题
     */
    public static final String KEY_TITLE = "KEY_TITLE";

    /**
     * intent key 订单号
     */
    public static final String KEY_ORDER = "KEY_ORDER";

    // 前页面传入过来的url
    private String url;
    // web页面的标题
    private String title;

    // 相应的订单号
    private String order;
    // h5页面对应的layout内容
    private android.widget.RelativeLayout mContent;

    // WebView加载网页
    private WebView mWebView;

    // 该父activity抛出来进度条界面图
    private android.widget.ProgressBar mPbLoading;

    // 加载错误时候重新加载的URL
    private String mReloadURL;

    // 是否开始支付
    private boolean isPayed = false;

    /**
     * Created while the activity is constructed on the main thread, so it runs there. Message 1
     * comes from the polling TimerTask and runs queryOrder; message 2 comes from the JavaScript
     * bridge and reloads the URL saved by onReceivedError.
     */
    protected android.os.Handler handler = new android.os.Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
                case 1:
                    queryOrder();
                    break;
                case 2:
                    mWebView.loadUrl(mReloadURL);
                    break;
            }

        }

    };

    @Override
    public View getContentView() {
        // The landscape layout is used only when the SDK is configured for landscape; any other
        // value gets the portrait layout.
        if (SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND) {
            return ReflectResource.getInstance(this).getLayoutView("mixsdk_activity_h5_pay_land");
        } else {
            return ReflectResource.getInstance(this).getLayoutView("mixsdk_activity_h5_pay");
        }
    }

    @Override
    public void initActivity() {
        // The data must be read before initView, which sets the title from it. The listeners must
        // be set before the first load so that its links are already intercepted.
        initData();
        initView();
        initListener();

        // 开始加载页面
        mWebView.loadUrl(url);
    }

    private void initData() {
        url = getIntent().getStringExtra(KEY_URL);
        title = getIntent().getStringExtra(KEY_TITLE);
        order = getIntent().getStringExtra(KEY_ORDER);
        // 解释出refering是需要告诉打开网页的客户，之前的是我在哪个网页
        mReferer = UrlUtils.getHostName(url);
    }

    private void initView() {
        setTitleText(title);
        // Back in the title bar asks for confirmation instead of closing the screen.
        setBackOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelDialog();
            }
        });
        mWebView = (WebView) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_h5_pay_web");

        mContent = (android.widget.RelativeLayout) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_h5_pay_content");

        mPbLoading = (android.widget.ProgressBar) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_h5_pay_progressBar");

        // Settings are applied before initActivity issues the first loadUrl.
        WebSettingsUtils.initWebSettings(mWebView.getSettings());

    }

    private void initListener() {

        // webview加入对应js到移动端接口
        mWebView.addJavascriptInterface(new InJavaScriptLoacalObj(), "obj");


        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mPbLoading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mPbLoading.setVisibility(View.GONE);
            }

            /**
             * 这个方法是重写此方法，首先跳转链接可以在webview继续跳转，二是跳转链接可能有微信等支付
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true means the link was handled here and the WebView must not load it;
                // the branches are checked in order.
                if (TextUtils.isEmpty(url)) {
                    mPbLoading.setVisibility(View.GONE);
                    return true;
                }
                if (TextUtils.isEmpty(mReferer)) {
                    mReferer = UrlUtils.getHostName(url);
                }
                Logger.d("即将跳转url为：" + url);

                // 如果加载链接中包含微信，则强制使用手机客户端微信支付
                if (url.contains("weixin://")) {
                    Logger.i("即将跳转微信支付url为：" + url);
                    try {
                        android.content.Intent intent = new android.content.Intent();
                        intent.setAction(android.content.Intent.ACTION_VIEW);
                        android.net.Uri content_url = android.net.Uri.parse(url);
                        intent.setData(content_url);
                        startActivity(intent);
                        // Set only after startActivity returns, so a missing WeChat app leaves
                        // isPayed false; otherwise onResume starts polling when the user comes
                        // back.
                        isPayed = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.show("(MixSDK)请先安装微信");
                    }
                } // 如果加载的是支付宝链接，交给支付宝APP处理
                else if (UrlUtils.isAlipayUrl(url)) {
                    try {
                        android.content.Intent intent = android.content.Intent.parseUri(url, android.content.Intent.URI_INTENT_SCHEME);
                        intent.addCategory(android.content.Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        startActivity(intent);
                        // As with WeChat, isPayed is set only when the Alipay intent actually
                        // started.
                        isPayed = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.show("(MixSDK)请先安装支付宝");
                    }

                } else if (url.startsWith("baidu")) {
                    ToastUtils.show("(MixSDK)请先安装百度App");
                    return true;

                } else if (url.startsWith("mqqwpa://")) {
                    try {
                        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW);
                        intent.setData(android.net.Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.show("(MixSDK)请先安装qq");
                    }
                } else if (!TextUtils.isEmpty(UserSession.getNowTimeInfo().getPaySuccessUrl()) && url.equals(
                        UserSession.getNowTimeInfo().getPaySuccessUrl())) {
                    // 走成功流程，由服务端订单查询结果确认支付状态
                    isPayed = true;
                    // Reaching the configured success URL does not end the flow: the WebView does
                    // not load it, and the order query decides the result.
                    starQuery();
                } else if (!TextUtils.isEmpty(UserSession.getNowTimeInfo().getPayCancelUrl()) && url.equals(
                        UserSession.getNowTimeInfo().getPayCancelUrl())) {
                    // 走取消流程
                    cancelQueryOrder();
                    // The configured cancel URL ends the flow at once without querying and reports
                    // h5_cancel. An empty configured URL never matches because of the isEmpty
                    // check.
                    cancelActivity();
                    PayCenter$TransPluginActivity payCenterActivity = (PayCenter$TransPluginActivity) ActivityStack.getInstance().getActivity(PayCenter$TransPluginActivity.class.getName());
                    if (payCenterActivity != null) {
                        payCenterActivity.h5PayOver("h5_cancel");
                    }

                } else {
                    // Any other link, including non-http schemes, is reloaded in this WebView with
                    // the Referer header, except on Android 4.4, where false lets the WebView load
                    // it itself.
                    if (KeyboardUtils.getAndroidApi() == android.os.Build.VERSION_CODES.KITKAT) {
                        // Android 4.4 上交给WebView自己加载
                        return false;
                    } else {
                        // 普通网页带上Referer在当前WebView中加载
                        HashMap<String, String> extraHeaders = new HashMap<String, String>();
                        extraHeaders.put("Referer", mReferer);
                        mWebView.loadUrl(url, extraHeaders);
                    }
                }
                // Every branch that reaches this point consumes the link.
                return true;
            }

            /**
             * 网页加载出错时记下出错的URL，并显示本地错误页
             */
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The URL is saved before the local error page loads, so obj.reloadURL() can
                // return to it.
                mReloadURL = failingUrl;
                view.loadUrl(ReflectResource.getInstance(QRWebActivity$TransPluginActivity.this).getAssetsFilePath("NorlaTroWebError.html"));
            }

            /**
             * 证书校验失败时不再继续加载
             */
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling aborts the load, so a page with a certificate error is never shown.
                handler.cancel();
            }

        });

    }

    /**
     * 当前WebView的Referer
     */
    private String mReferer;

    /**
     * Js回调，重新加载出错的页面
     */
    class InJavaScriptLoacalObj {
        @android.webkit.JavascriptInterface
        public void reloadURL() {
            // Runs on the JavaScript thread, so it only posts message 2 to the handler.
            android.os.Message msg = handler.obtainMessage();
            msg.what = 2;
            handler.sendMessage(msg);
        }
    }

    private TimerTask timerTask;
    private long startTime;

    private void starQuery() {
        // Resets the 10 s window on every call, including each onResume while isPayed is true. The
        // loading dialog cannot be dismissed with back, so it closes only through
        // cancelQueryOrder.
        startTime = SystemClock.elapsedRealtime();
        DialogManager.getInstance().showLoadingDialog(this, "订单查询中...").setCancelable(false);
        starTimeTask();
    }

    private void starTimeTask() {
        // Cancels any pending task before arming the new one, so this method leaves at most one
        // poll waiting. Each call schedules a single run 1.5 s later on a new Timer thread.
        if (null != timerTask) {
            timerTask.cancel();
        }
        timerTask = null;
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's thread, so the query itself is handed to the main-thread
                // handler.
                handler.sendEmptyMessage(1);
            }
        };
        new Timer().schedule(timerTask, 1500);
    }

    private OrderQueryController control;

    private void queryOrder() {
        // 取消上一次未完成的查询
        if (null != control) {
            // Stops any earlier query before a new controller is created for this attempt.
            control.cancel();
        }

        control = new OrderQueryController(this);
        control.queryOrder(new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object any) {
                // Result code 1 means the order is paid; any other code counts as not yet paid.
                if (resultCode == 1) {
                    // 支付成功
                    cancelQueryOrder();
                    cancelActivity();
                    PayCenter$TransPluginActivity payCenterActivity = (PayCenter$TransPluginActivity) ActivityStack.getInstance().getActivity(PayCenter$TransPluginActivity.class.getName());
                    if (payCenterActivity != null) {
                        payCenterActivity.h5PayOver("h5_success");
                    }
                } else {
                    // 尚未查到支付成功
                    if (SystemClock.elapsedRealtime() - startTime > 1000 * 10) {
                        // 超时结束查询
                        cancelQueryOrder();
                        cancelActivity();
                        PayCenter$TransPluginActivity payCenterActivity = (PayCenter$TransPluginActivity) ActivityStack.getInstance().getActivity(PayCenter$TransPluginActivity.class.getName());
                        // After more than 10 s without success, the result is h5_paying if a
                        // wallet app was opened or the success URL was reached, and h5_fail
                        // otherwise. Example: with instant replies, queries run at about 1.5, 3,
                        // ... 10.5 s, and the reply at 10.5 s ends polling.
                        if (payCenterActivity != null && isPayed) {
                            payCenterActivity.h5PayOver("h5_paying");
                        } else if (payCenterActivity != null) {
                            payCenterActivity.h5PayOver("h5_fail");
                        }
                    } else {
                        // 1.5秒后重新查询订单
                        starTimeTask();
                    }
                }
            }
        }, order);
    }

    private void cancelQueryOrder() {
        if (null != timerTask) {
            // Cancels only the pending timer task and hides the loading dialog; the controller is
            // cancelled in queryOrder and onDetachedFromWindow.
            timerTask.cancel();
            timerTask = null;
        }
        DialogManager.getInstance().dismissLoadingDialog();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops an in-flight order query before the WebView is torn down.
        if (null != control) {
            control.cancel();
        }

        if (mWebView != null) {
            mWebView.clearFormData();
            mWebView.clearCache(true);
            mWebView.clearHistory();
            // The WebView is cleared, removed from its parent and only then destroyed.
            mWebView.clearView();
            mContent.removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            // Back always asks for confirmation and is consumed.
            showCancelDialog();
            return true;
        }
        return false;
    }

    private void showCancelDialog() {
        // Confirming stops polling and leaves without waiting for a result, reporting h5_paying
        // whatever state the order is in.
        DialogManager.getInstance().showExitPayDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelQueryOrder();
                DialogManager.getInstance().dismissExitPayDialog();
                cancelActivity();
                PayCenter$TransPluginActivity payCenterActivity = (PayCenter$TransPluginActivity) ActivityStack.getInstance().getActivity(PayCenter$TransPluginActivity.class.getName());
                if (payCenterActivity != null) {
                    payCenterActivity.h5PayOver("h5_paying");
                }
            }
        });
    }

    private void cancelActivity() {
        // Runs after finish() so the exit uses the system slide animations; an identifier that is
        // not found comes back as 0, which means no animation.
        finish();
        overridePendingTransition(Resources.getSystem().getIdentifier("slide_in_left", "anim", "android"),
                Resources.getSystem().getIdentifier("slide_out_left", "anim", "android"));
    }

    /**
     * 随页面恢复和暂停WebView，已跳转支付时回来开始查询订单
     */
    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
        // isPayed is never cleared, so every return to this screen after a wallet app was opened
        // restarts polling with a fresh 10 s window.
        if (isPayed) {
            starQuery();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the WebView's processing together with the activity.
        mWebView.onPause();
    }
}
