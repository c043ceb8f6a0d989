/*
 * Shows a web page passed in through the intent inside an embedded WebView, with a title bar, a
 * loading bar and an optional close button. The url and title extras read in initPreData must be
 * in place before initActivity builds the views, because the title and the first load both use
 * them. Every link the page follows goes through shouldOverrideUrlLoading, which hands WeChat,
 * Alipay, QQ and .apk links to other apps and reloads ordinary web links in place with a Referer
 * header. A load error swaps in a local error page, and JavaScript can ask through the obj bridge
 * and the main-thread handler to retry the URL that failed. When the window detaches, time on
 * screen may be reported and the WebView is torn down.
 */
package com.norlatro.layout.activity;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.raldanor.log.Logger;
import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.base.BaseActivity;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.constant.SdkConfig;
import com.norlatro.layout.dialogmanager.FloatWindowManager;
import com.norlatro.layout.dialogmanager.StatisticsManager;
import com.norlatro.layout.util.KeyboardUtils;
import com.norlatro.layout.util.UrlUtils;
import com.norlatro.layout.util.WebSettingsUtils;

import java.util.HashMap;

public class H5Activity$TransPluginActivity extends BaseActivity {

    /**
     * intent key 传入网址
     */
    public static final String KEY_URL = "KEY_URL";

    /**
     * intent key 标题
     */
    public static final String KEY_TITLE = "KEY_TITLE";

    /**
     * intent key 来自哪里，主要是统计用
     */
    public static final String KEY_FROM_WHERE = "KEY_FROM_WHERE";

    /**
     * intent key 是否显示页面关闭按钮
     */
    public static final String KEY_SHOW_CLOSE_ALL = "KEY_SHOW_CLOSE_ALL";

    /**
     * intent key 竖屏
     */
    public static final String KEY_PORT = "KEY_PORT";

    /**
     * 来自哪里参数
     */
    private int mfromWhere = -1;

    // 前页面传入过来的url
    private String url;
    // web页面的标题
    private String title;
    // h5页面对应的layout内容
    private android.widget.RelativeLayout mContent;

    // WebView加载网页
    private WebView mWebView;

    // 该父activity抛出来进度条界面图
    private android.widget.ProgressBar mPbLoading;

    // 是否强制竖屏
    private boolean isPort;

    // 是否显示右上角关闭按钮
    private boolean isShowClose;

    // 加载错误时候重新加载的URL
    private String mReloadURL;

    /**
     * Bound to the main looper because reloadURL is called on the WebView's JavaScript thread,
     * while WebView methods must run on the UI thread; message 2 is the only one handled.
     */
    protected android.os.Handler handler = new android.os.Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 2:
                    // mReloadURL holds the failing URL recorded by the most recent
                    // onReceivedError.
                    mWebView.loadUrl(mReloadURL);
                    break;
            }

        }

    };

    @Override
    public View getContentView() {
        // The landscape layout is used only when the SDK is configured for landscape; any other
        // value falls back to the portrait layout.
        if (SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND) {
            return ReflectResource.getInstance(this).getLayoutView("mixsdk_activity_h5_land");
        } else {
            return ReflectResource.getInstance(this).getLayoutView("mixsdk_activity_h5");
        }
    }

    @Override
    public void initActivity() {
        initView();
        initListener();
    }

    @Override
    public void initPreData() {
        url = getIntent().getStringExtra(KEY_URL);
        title = getIntent().getStringExtra(KEY_TITLE);
        // Stays -1 when the extra is absent; onDetachedFromWindow reports on-screen time only for
        // values above zero.
        mfromWhere = getIntent().getIntExtra(KEY_FROM_WHERE, -1);
        isShowClose = getIntent().getBooleanExtra(KEY_SHOW_CLOSE_ALL, false);
        // isMustLandActivity returns the inverse of this flag.
        isPort = getIntent().getBooleanExtra(KEY_PORT, false);
        // 解释出refering是需要告诉打开网页的客户，之前的是我在哪个网页
        mReferer = UrlUtils.getHostName(url);
    }

    private void initView() {
        mWebView = (WebView) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_h5_web");
        mContent = (android.widget.RelativeLayout) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_h5_content");
        mPbLoading = (android.widget.ProgressBar) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_h5_progressBar");

        // Settings are applied before the first loadUrl so that the initial page already uses
        // them.
        WebSettingsUtils.initWebSettings(mWebView.getSettings());
        // 设置标题，没有标题时显示网址
        if (TextUtils.isEmpty(title)) {
            // The raw URL serves as the title until onReceivedTitle replaces it with the page's
            // own title.
            setTitleText(url);
        } else {
            setTitleText(title);
        }

        // 开始加载页面
        mWebView.loadUrl(url);

    }

    private void initListener() {

        // With the close button shown, the back arrow steps back through web history and closes
        // the screen only when there is none; without it, back closes the screen at once.
        setBackOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowClose) {
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    } else {
                        cancelActivity();
                    }
                } else {
                    cancelActivity();
                }
            }
        });
        // 右边展示关闭并关闭页面按钮
        if (isShowClose) {
            mImgRight.setVisibility(View.VISIBLE);
            mImgRight.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelActivity();
                }
            });
        } else {
            mImgRight.setVisibility(View.GONE);
        }

        // webview加入对应js到移动端接口
        mWebView.addJavascriptInterface(new InJavaScriptLoacalObj(), "obj");

        mWebView.setWebChromeClient(new WebChromeClient() {
            // 获取网页标题
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                setTitleText(title);
            }

        });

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
                if (TextUtils.isEmpty(url)) {
                    mPbLoading.setVisibility(View.GONE);
                    return true;
                }
                // mReferer is filled from the first URL that is known; once it is set, later links
                // do not overwrite it.
                if (TextUtils.isEmpty(mReferer)) {
                    mReferer = UrlUtils.getHostName(url);
                }
                Logger.d("即将跳转url为：" + url);

                // 如果加载链接中包含微信，则强制使用手机客户端微信支付
                if (url.contains("weixin://")) {
                    Logger.i("即将跳转微信支付url为：" + url);
                    try {
                        // A plain ACTION_VIEW intent is used; if no app handles it, startActivity
                        // throws and a toast asks the user to install WeChat.
                        android.content.Intent intent = new android.content.Intent();
                        intent.setAction(android.content.Intent.ACTION_VIEW);
                        android.net.Uri content_url = android.net.Uri.parse(url);
                        intent.setData(content_url);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.show("(MixSDK)请先安装微信");
                    }
                } // 如果加载的是支付宝链接，交给支付宝APP处理
                else if (UrlUtils.isAlipayUrl(url)) {
                    try {
                        // Parses an intent: URI. Clearing the component and selector and requiring
                        // BROWSABLE means the link cannot name a specific target, so only
                        // browsable activities that match can receive it.
                        android.content.Intent intent = android.content.Intent.parseUri(url, android.content.Intent.URI_INTENT_SCHEME);
                        intent.addCategory(android.content.Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        startActivity(intent);
                    } catch (Exception e) {
                        ToastUtils.show("(MIXSDK)请先安装支付宝");
                    }

                } else if (url.startsWith("baidu")) {
                    // Links starting with baidu are never opened; the user only sees a toast.
                    ToastUtils.show("(MIXSDK)请先安装百度App");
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
                } else if (url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://")) {
                    // APK链接交给外部应用打开
                    if (url.endsWith(".apk") || url.endsWith("?wbtype=1")) {
                        // Links ending in .apk or ?wbtype=1 are handed to an external app with
                        // ACTION_VIEW instead of being loaded in the WebView.
                        android.net.Uri uri = android.net.Uri.parse(url);
                        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } else if (KeyboardUtils.getAndroidApi() == android.os.Build.VERSION_CODES.KITKAT) {
                        // Android 4.4 上交给WebView自己加载
                        return false;
                    } else {
                        // 普通网页带上Referer在当前WebView中加载
                        HashMap<String, String> extraHeaders = new HashMap<String, String>();
                        // Reloading through loadUrl with extraHeaders is what attaches the
                        // Referer. The value sent is what UrlUtils.getHostName produced, not the
                        // URL of the page that held the link.
                        extraHeaders.put("Referer", mReferer);
                        mWebView.loadUrl(url, extraHeaders);
                    }
                } else {
                    // 若是其他网络协议，一律拦截
                    Logger.i("拦截非正常网络协议，否则会显示异常！");
                }

                // Every branch that reaches this point, including unmatched schemes, consumes the
                // link, so the WebView never loads it itself.
                return true;
            }

            /**
             * 网页加载出错时记下出错的URL，并显示本地错误页
             */
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The URL is saved before the error page replaces it, so a later obj.reloadURL()
                // returns to the page that failed.
                mReloadURL = failingUrl;
                view.loadUrl(ReflectResource.getInstance(H5Activity$TransPluginActivity.this).getAssetsFilePath("NorlaTroWebError.html"));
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

        // 开始加载页面
        mWebView.loadUrl(url);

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
            // Runs on the JavaScript thread, so it only posts message 2 to the main-thread handler
            // and never touches the WebView directly.
            android.os.Message msg = handler.obtainMessage();
            msg.what = 2;
            handler.sendMessage(msg);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the title-bar back arrow and consumes the back key in both cases, so super never
        // sees it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isShowClose) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    cancelActivity();
                }
            } else {
                cancelActivity();
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private long onLineTimes = 0;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Stores the start time in whole seconds; onDetachedFromWindow turns it into a duration.
        onLineTimes = System.currentTimeMillis() / 1000;
        FloatWindowManager.getInstance().removeAllViews();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (mfromWhere > 0) {
            // 记录在线时长（秒）
            onLineTimes = ((System.currentTimeMillis() / 1000) - onLineTimes);
            StatisticsManager.getInstance().showBehaviorDialog(this, String.valueOf(mfromWhere), String.valueOf(onLineTimes));
        }

        if (mWebView != null) {
            // The WebView is cleared and pointed at about:blank, then removed from its parent
            // before destroy; the null check covers a WebView that was never assigned.
            mWebView.clearFormData();
            mWebView.clearCache(true);
            mWebView.clearHistory();
            mWebView.loadUrl("about:blank");
            mContent.removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
        }
    }


    /**
     * 随页面恢复和暂停WebView
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Pauses and resumes the WebView's processing together with the activity.
        mWebView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    private void cancelActivity() {
        finish();
        // Runs after finish() so the exit uses the system slide animations; getIdentifier returns
        // 0 for a name it cannot find, and 0 means no animation.
        overridePendingTransition(Resources.getSystem().getIdentifier("slide_in_left", "anim", "android"),
                Resources.getSystem().getIdentifier("slide_out_left", "anim", "android"));
    }

    @Override
    public boolean isMustLandActivity() {
        // Landscape is required unless the caller passed KEY_PORT as true.
        return !isPort;
    }

}
