/*
 * Hosts a WebView that shows a help page whose URL, title, origin code and close-button flag are
 * read from the arguments in onCreate. initFragment first runs initView, which sets up the
 * WebView, cookies and a JavaScript bridge. It then runs initListener, which installs the back
 * button and, through initWebClients, the clients that drive the error page, progress bar, file
 * chooser, full-screen views and redirects, and only then loads the URL. Visibility changes time
 * the user's stay in seconds for StatisticsManager, and onDestroy detaches the clients and tears
 * down the WebView and any full-screen view.
 */
package com.norlatro.layout.fragment.servicecenter;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient.CustomViewCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.base.BaseFirstFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.SdkConfig;
import com.norlatro.layout.dialogmanager.StatisticsManager;
import com.norlatro.layout.util.PermissionHelper;
import com.norlatro.layout.util.UrlUtils;
import com.norlatro.layout.util.WebSettingsUtils;
import com.norlatro.layout.util.WebViewHelper;
import com.norlatro.layout.widget.webview.YLWebChromeClient;
import com.norlatro.layout.widget.webview.YLWebViewClient;
import com.norlatro.layout.widget.webview.impl.ErrorPageImpl;
import com.norlatro.layout.widget.webview.impl.ErrorSslImpl;
import com.norlatro.layout.widget.webview.impl.FileChooserImpl;
import com.norlatro.layout.widget.webview.impl.LoadingViewImpl;
import com.norlatro.layout.widget.webview.impl.OverrideUrlImpl;
import com.norlatro.layout.widget.webview.impl.TitleImpl;
import com.norlatro.layout.widget.webview.interceptor.CustomViewInterceptor;

/**
 * 常见问题
 */
public class FaqServiceWebFragment extends BaseFirstFragment {

    public static final String KEY_TITLE = "title";
    public static final String KEY_URL = "url";
    public static final String KEY_FROM_WHERE = "from_where";
    public static final String KEY_SHOW_CLOSE_BTN = "is_show_close_btn";
    private RelativeLayout mContainer;
    private String mUrl;
    private String mTitle;
    /**
     * Origin code from the arguments; the default -1, or any value not above zero, turns off the
     * stay-time report in setUserVisibleHint.
     */
    private int mFromWhere = -1;
    private boolean mShowCloseBtn = false;
    /**
     * Holds the epoch second at which the fragment became visible, then the elapsed seconds after
     * it is hidden.
     */
    private long onLineTimes = 0;
    private WebView mWebView;
    private ProgressBar mPbLoading;
    private ErrorPageImpl mErrorPage;
    /**
     * Host name of the starting URL, passed to OverrideUrlImpl when redirects are handled.
     */
    private String mReferer;
    private FrameLayout mCustomViewContainer;
    /**
     * Set together with mCustomViewContainer while a full-screen view is shown, and cleared
     * together in hideCustomView.
     */
    private CustomViewCallback mCustomViewCallback;
    private WebViewHelper mWebViewHelper;
    private YLWebChromeClient ylWebChromeClient;
    private YLWebViewClient ylWebViewClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null, because every field below is read from it without a
        // check.
        final Bundle arguments = getArguments();
        mTitle = arguments.getString(KEY_TITLE);
        mUrl = arguments.getString(KEY_URL);
        mFromWhere = arguments.getInt(KEY_FROM_WHERE, -1);
        mShowCloseBtn = arguments.getBoolean(KEY_SHOW_CLOSE_BTN, false);
        mReferer = UrlUtils.getHostName(mUrl);
    }

    @Override
    public void initData2() {

    }

    @Override
    public void initListener2() {

    }

    @Override
    public View getContentView() {
        if (SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND) {
            return ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_common_land");
        }
        return ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_common");
    }

    @Override
    public void initFragment() {
        initView();
        initListener();
        // The clients are installed before the first load, so the first page already reports
        // progress, errors and redirects.
        loadUrl(mUrl);
    }

    private void initView() {
        mContainer = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_common_layout");
        mPbLoading = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_common_progressBar");
        mWebView = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_common_web");
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Page scripts reach JsInterface under the name "obj", for example by calling
        // obj.reloadURL() from the error page.
        mWebView.addJavascriptInterface(new JsInterface(), "obj");
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.setAcceptFileSchemeCookies(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The third-party cookie setting is per WebView and exists only from Lollipop on, so
            // older devices keep their default.
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
        }
        WebSettingsUtils.initWebSettings(mWebView.getSettings());
        mWebViewHelper = new WebViewHelper(mWebView);
        mWebViewHelper.attachListener();

    }

    /**
     * 加载url
     */
    public void loadUrl(String url) {
        // The URL is stored even when the WebView is not built yet, and initFragment later loads
        // the stored mUrl.
        this.mUrl = url;
        if (mWebView != null) {
            mWebView.loadUrl(mUrl);
        }
    }

    private void initListener() {
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
                // The cast requires the hosting activity to be a Float$TransPluginActivity. The
                // activity is told to go back first, then the WebView steps back through its own
                // history, and the button is hidden once no earlier page remains.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                    if (!mWebView.canGoBack()) {
                        mImgBack.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        mErrorPage = new ErrorPageImpl(getContext());
        initWebClients();
        // A non-empty title from the arguments stays fixed; otherwise TitleImpl updates the title
        // view from the page's own title.
        if (!TextUtils.isEmpty(mTitle)) {
            setTitleText(mTitle);
        } else {
            ylWebChromeClient.setTitleInterceptor(new TitleImpl(mTvTitle));
        }
    }

    /**
     * 注册WebViewClient和WebChromeClient相关回调
     * 设置错误加载界面、加载进度条、设置文件上传、设置重定向、SSL错误处理
     */
    private void initWebClients() {
        ylWebViewClient = new YLWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Back-button visibility is refreshed after each page finishes, so the button
                // shows only when the WebView history has an earlier entry.
                if (mWebView.canGoBack()) {
                    mImgBack.setVisibility(View.VISIBLE);
                } else {
                    mImgBack.setVisibility(View.INVISIBLE);
                }
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        };
        ylWebChromeClient = new YLWebChromeClient();

        mWebView.setWebViewClient(ylWebViewClient);
        mWebView.setWebChromeClient(ylWebChromeClient);
        // Both clients share one ErrorPageImpl and the same progress bar, so errors and progress
        // from either source update the same views.
        ylWebViewClient.setErrorInterceptor(mErrorPage);
        ylWebChromeClient.setErrorInterceptor(mErrorPage);
        //注册页面加载状态相关回调
        ylWebViewClient.setStatusInterceptor(new LoadingViewImpl(mPbLoading));
        ylWebChromeClient.setStatusInterceptor(new LoadingViewImpl(mPbLoading));
        ylWebViewClient.ErrorSslInterceptor(new ErrorSslImpl());
        //注册文件选择器回调 即 <input type="file">
        ylWebChromeClient.setFileChooserInterceptor(new FileChooserImpl(getActivity()));
        //自定义View
        ylWebChromeClient.setCustomViewInterceptor(new CustomViewInterceptor() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                showCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }
        });
        //注册url重定向相关
        ylWebViewClient.setOverrideUrlInterceptor(new OverrideUrlImpl(getActivity(), mReferer));

    }

    /**
     * 显示自定义View
     */
    private void showCustomView(View view, CustomViewCallback callback) {
        // Only one custom view is shown at a time; a second request is dismissed at once through
        // its own callback.
        if (mCustomViewContainer != null) {
            // 自定义View已存在
            callback.onCustomViewHidden();
            return;
        }
        mCustomViewContainer = new FrameLayout(mContext);
        mCustomViewContainer.setBackgroundColor(Color.BLACK);
        mCustomViewCallback = callback;
        // Add the custom view to its container.
        mCustomViewContainer.addView(view);
        // The black container goes on the activity's decor view, so it covers the whole window
        // above the fragment layout.
        FrameLayout decor = (FrameLayout) getActivity().getWindow().getDecorView();
        // Finally show the custom view container.
        decor.addView(mCustomViewContainer);
    }

    /**
     * 隐藏自定义View
     */
    private void hideCustomView() {
        // Returns quietly when nothing is shown, which lets onDestroy call this in every case.
        if (mCustomViewContainer == null) {
            return;
        }
        FrameLayout decor = (FrameLayout) getActivity().getWindow().getDecorView();
        mCustomViewContainer.removeAllViews();
        decor.removeView(mCustomViewContainer);
        mCustomViewContainer = null;
        // The callback is told the view is gone only after the view has been removed from the
        // window.
        mCustomViewCallback.onCustomViewHidden();
        mCustomViewCallback = null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        System.out.println("isVisibleToUser----"+isVisibleToUser);
        //用于统计在线时长
        if (isVisibleToUser) {
            onLineTimes = System.currentTimeMillis() / 1000;
        } else {
            // Only origin codes above zero are reported, and only stays under 500000 seconds.
            // Example: visible at second 1000 and hidden at second 1090 reports "90". Being hidden
            // without an earlier visible call leaves a start of 0, so the full epoch seconds fail
            // the limit.
            if (mFromWhere > 0) {
                onLineTimes = System.currentTimeMillis() / 1000 - onLineTimes;
                if (onLineTimes < 500000)
                    StatisticsManager.getInstance().showBehaviorDialog(getContext(), "6", String.valueOf(onLineTimes));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebViewHelper != null) {
            mWebViewHelper.removeListener();
            mWebViewHelper = null;
        }
        if (null != mWebView) {
            // The interceptors are removed before the page is cleared and destroyed; this relies
            // on initListener having built both clients whenever mWebView exists.
            ylWebChromeClient.removeAll();
            ylWebViewClient.removeAll();
            mWebView.clearFormData();
            mWebView.clearCache(true);
            mWebView.clearHistory();
            mWebView.loadUrl("about:blank");
            mWebView.removeAllViews();
            mWebView.destroy();// 务必要调用销毁方法destroy
        }

        if (null != mContainer) {
            // The WebView is detached from its container only after it has been destroyed.
            mContainer.removeView(mWebView);
        }
        // Dismisses any full-screen view still attached to the decor view and notifies its
        // callback.
        hideCustomView();
    }


    private void requestCameraAndStoragePermission(int type) {
        // Camera and storage permissions are requested only on API 23+ with a target SDK of 23+.
        // The result is not acted on, and the type argument does not change the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getContext().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            PermissionHelper.requestPermissions(getActivity(), new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"}, new ActionCallBack() {
                @Override
                public void onActionResult(int resultCode, Object data) {

                }
            });
        }
    }

    /**
     * 提供给网页调用关闭错误页面,使其可以重新加载
     */
    class JsInterface {
        @JavascriptInterface
        public void reloadURL() {
            // JavaScript bridge methods are called off the UI thread, and WebView may only be used
            // from the UI thread, so the reload is posted there. It reloads whatever address the
            // error page reports.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl(mErrorPage.getReloadURL());
                }
            });
        }
    }
}
