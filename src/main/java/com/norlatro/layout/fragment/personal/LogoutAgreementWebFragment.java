/*
 * Shows a page whose title and URL come from the fragment arguments, in a WebView wired to shared
 * interceptors for errors, loading progress, SSL errors, file choosing and URL overrides. onCreate
 * reads the arguments, then onCreateView inflates a layout and runs initView, initListener and
 * initData in that order, so the clients are attached before the first load. A script interface
 * lets the page ask for a reload of the error page's stored URL. Visibility changes measure time
 * on the page and may report it, and onDestroy tears the WebView down.
 */
package com.norlatro.layout.fragment.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.constant.SdkConfig;
import com.norlatro.layout.dialogmanager.StatisticsManager;
import com.norlatro.layout.util.UrlUtils;
import com.norlatro.layout.util.WebSettingsUtils;
import com.norlatro.layout.widget.webview.YLWebChromeClient;
import com.norlatro.layout.widget.webview.YLWebViewClient;
import com.norlatro.layout.widget.webview.impl.ErrorPageImpl;
import com.norlatro.layout.widget.webview.impl.ErrorSslImpl;
import com.norlatro.layout.widget.webview.impl.FileChooserImpl;
import com.norlatro.layout.widget.webview.impl.LoadingViewImpl;
import com.norlatro.layout.widget.webview.impl.OverrideUrlImpl;

public class LogoutAgreementWebFragment extends BaseSimpleFragment {

    /** 定义的Webview */
    private WebView mWebView;
    /** WebView所在的根布局 */
    private RelativeLayout rootLayout;
    /** Webview加载时的进度条 */
    private ProgressBar mPbLoading;
    /** 错误页面类 */
    private ErrorPageImpl errorPage;

    /**
     * Both read from the arguments in onCreate; url is also the source of mReferer.
     */
    private String title;
    private String url;

    public static final String KEY_TITLE = "title";

    public static final String KEY_URL = "url";

    /**
     * A positive value turns on time reporting in setUserVisibleHint; the -1 default leaves it
     * off.
     */
    public static final String KEY_FROM_WHERE = "from_where";

    //默认不记时长
    private int fromWhere = -1;
    //记录页面在线时长
    private long onLineTimes = 0;
    /**
     * Host name of url, passed to OverrideUrlImpl when the clients are set up.
     */
    private String mReferer;
    private YLWebViewClient ylWebViewClient;
    private YLWebChromeClient ylWebChromeClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Relies on arguments having been set before the fragment is created; without them
        // getArguments returns null and the next line throws.
        Bundle bundle = getArguments();
        title = bundle.getString(KEY_TITLE);
        url = bundle.getString(KEY_URL);
        fromWhere = bundle.getInt(KEY_FROM_WHERE, -1);
        mReferer = UrlUtils.getHostName(url);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND) {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_common_land");
        } else {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_common");
        }
        // initView must precede initListener because setupWebClients uses mWebView and mPbLoading;
        // initListener precedes initData so the clients are in place before loadUrl.
        initBaseView();
        initView();
        initListener();
        initData();
        return mContentView;
    }

    private void initView() {

        rootLayout = (RelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_common_layout");
        mPbLoading = (ProgressBar) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_common_progressBar");
        mWebView = (WebView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_common_web");
        // Color 0 makes the WebView transparent so the layout background shows behind the page.
        mWebView.setBackgroundColor(0);
        mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Page script can call obj.reloadURL() to load the error page's reload URL.
        mWebView.addJavascriptInterface(new ReloadJsInterface(), "obj");
        WebSettingsUtils.initWebSettings(mWebView.getSettings());
        // 长按事件被消费，不弹出系统菜单
        mWebView.setLongClickable(true);
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

    }

    private void initListener() {
        // Back walks the WebView history first and only pops this fragment once there is nothing
        // left to go back to.
        setBackOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
                }
            }
        });


        setTitleText(title);
        if (!TextUtils.isEmpty(title))
            setTitleText(title);

        // Must exist before setupWebClients, since both clients use it, and ReloadJsInterface
        // later reads its reload URL.
        errorPage = new ErrorPageImpl(getContext());

        setupWebClients();
    }

    private void setupWebClients() {
        ylWebViewClient = new YLWebViewClient();
        ylWebChromeClient = new YLWebChromeClient();
        mWebView.setWebViewClient(ylWebViewClient);
        mWebView.setWebChromeClient(ylWebChromeClient);
        // Both clients share one error page and drive the same progress bar through separate
        // LoadingViewImpl instances.
        ylWebViewClient.setErrorInterceptor(errorPage);
        ylWebChromeClient.setErrorInterceptor(errorPage);
        ylWebViewClient.setStatusInterceptor(new LoadingViewImpl(mPbLoading));
        ylWebChromeClient.setStatusInterceptor(new LoadingViewImpl(mPbLoading));
        // 错误ssl
        ylWebViewClient.ErrorSslInterceptor(new ErrorSslImpl());
        // 文件支持
        ylWebChromeClient.setFileChooserInterceptor(new FileChooserImpl(getActivity()));
        ylWebViewClient.setOverrideUrlInterceptor(new OverrideUrlImpl(getActivity(), mReferer));
    }

    private void initData() {
        try {
            // A numeric app key above zero is appended as a query parameter, e.g. url "a/b" with
            // key "12" gives "a/b?protocolType=12"; zero or negative loads url as is, and a
            // non-numeric key throws and falls back to the plain url below.
            int protocolType = Integer.parseInt(SdkConfig.SDK_APP_KEY);
            String requestUrl = url;
            if (protocolType > 0) {
                requestUrl = url + "?protocolType=" + SdkConfig.SDK_APP_KEY;
            }
            mWebView.loadUrl(requestUrl);
        } catch (Exception e) {
            e.printStackTrace();
            mWebView.loadUrl(url);
        }
    }

    //js重新加载
    class ReloadJsInterface {
        @JavascriptInterface
        public void reloadURL() {
            // Methods marked JavascriptInterface run on a background thread, so the WebView load
            // is posted to the UI thread.
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    mWebView.loadUrl(errorPage.getReloadURL());
                }
            });
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // onLineTimes holds the start time in seconds while visible and is replaced by the elapsed
        // seconds when hidden, e.g. shown at 1000 and hidden at 1120 gives 120.
        if (isVisibleToUser) {
            onLineTimes = System.currentTimeMillis() / 1000;
        } else {
            if (fromWhere > 0) {
                onLineTimes = System.currentTimeMillis() / 1000 - onLineTimes;
                // The report is sent only when fromWhere is positive and the elapsed time is under
                // 500000 seconds.
                if (onLineTimes < 500000) {// 忽略大于500000秒的时长
                    StatisticsManager.getInstance().showBehaviorDialog(getContext(), "6", String.valueOf(onLineTimes));
                }
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Interceptors are detached and stored data cleared before the blank page load and
        // destroy; the view is then removed from its parent layout.
        if (mWebView != null) {
            ylWebChromeClient.removeAll();
            ylWebViewClient.removeAll();
            mWebView.clearFormData();
            mWebView.clearCache(true);
            mWebView.clearHistory();
            mWebView.loadUrl("about:blank");//清除已经加载的网页
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        // 移除根布局下WebView
        if (rootLayout != null){
            rootLayout.removeView(mWebView);
        }
    }
}
