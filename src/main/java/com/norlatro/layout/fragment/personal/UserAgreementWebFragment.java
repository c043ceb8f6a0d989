/*
 * Shows the web page named in the fragment's arguments inside a WebView wired to the SDK's custom
 * clients. onCreate reads the title, URL, origin code and close-button flag, and takes the URL's
 * host as the referer. onCreateView loads the layout for the current orientation, configures the
 * WebView, attaches interceptors for errors, loading, SSL, file choosing, URL overrides and
 * titles, then loads the URL. Visibility changes time how long the page stays shown, and onDestroy
 * clears and destroys the WebView.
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
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.util.UrlUtils;
import com.norlatro.layout.util.WebSettingsUtils;
import com.norlatro.layout.widget.webview.YLWebChromeClient;
import com.norlatro.layout.widget.webview.YLWebViewClient;
import com.norlatro.layout.widget.webview.impl.ErrorPageImpl;
import com.norlatro.layout.widget.webview.impl.ErrorSslImpl;
import com.norlatro.layout.widget.webview.impl.FileChooserImpl;
import com.norlatro.layout.widget.webview.impl.LoadingViewImpl;
import com.norlatro.layout.widget.webview.impl.OverrideUrlImpl;
import com.norlatro.layout.widget.webview.impl.TitleImpl;

public class UserAgreementWebFragment extends BaseSimpleFragment {

    public static final String KEY_TITLE = "title";
    public static final String KEY_URL = "url";
    public static final String KEY_FROM_WHERE = "from_where";//进入的地方
    public static final String KEY_SHOW_CLOSE_BTN = "is_show_close_btn";//显示关闭按钮

    private String title;
    private String url;
    /**
     * -1 is the default when no origin is passed; only values above 0 turn on stay reporting.
     */
    private int fromWhere = -1;
    private boolean showCloseBtn = false;//是否显示关闭按钮
    /**
     * Seconds: first the moment the page became visible, then reused for the elapsed stay.
     */
    private long onLineTimes = 0;

    private RelativeLayout rootLayout;
    private WebView mWebView;
    private ProgressBar mPbLoading;
    private ErrorPageImpl errorPage;
    private YLWebChromeClient ylWebChromeClient;
    private YLWebViewClient ylWebViewClient;
    private String mReferer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // The arguments must be set; a fragment created without them fails here on the null
        // bundle.
        title = bundle.getString(KEY_TITLE);
        url = bundle.getString(KEY_URL);
        fromWhere = bundle.getInt(KEY_FROM_WHERE, -1);
        showCloseBtn = bundle.getBoolean(KEY_SHOW_CLOSE_BTN, false);

        // The referer host is handed to OverrideUrlImpl in initClients.
        mReferer = UrlUtils.getHostName(url);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND) {
            mContentView = ReflectResource.getInstance(MixSDK.getContext()).getLayoutView("mixsdk_fragment_agreement_land");
        } else {
            mContentView = ReflectResource.getInstance(MixSDK.getContext()).getLayoutView("mixsdk_fragment_agreement");
        }
        initBaseView();
        // 2.初始化各种组件控件
        initView();
        // 3.初始化各种组件控件的事件(基本上和logic挂钩)
        initListener();
        // 4.加载网络数据（如果有的话）
        initData();
        return mContentView;
    }

    private void initView() {
        rootLayout = (RelativeLayout) ReflectResource.getInstance(MixSDK.getContext()).getWidgetView(mContentView, "mixsdk_common_layout");
        mPbLoading = (ProgressBar) ReflectResource.getInstance(MixSDK.getContext()).getWidgetView(mContentView, "mixsdk_common_progressBar");
        mWebView = (WebView) ReflectResource.getInstance(MixSDK.getContext()).getWidgetView(mContentView, "mixsdk_common_web");
        // Color 0 is fully transparent, so the layout behind shows through the page.
        mWebView.setBackgroundColor(0); // 设置背景色
        mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Pages can call obj.reloadURL() to reload the error page's URL.
        mWebView.addJavascriptInterface(new JsBridge(), "obj");
        //设置一些web的参数
        WebSettingsUtils.initWebSettings(mWebView.getSettings());
        mWebView.setLongClickable(true);
        // Returning true consumes the long press, so the WebView's default long-press handling
        // never runs.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;//禁止WebView长按事件
            }
        });
    }

    private void initListener() {
        // Without the flag, no back listener is set.
        if (showCloseBtn) {//是否展示关闭按钮
            setBackOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
                }
            });
        }
        //设置标题
        setTitleText(title);
        // errorPage is created before initClients, which gives it to both clients; JsBridge also
        // reads its reload URL.
        errorPage = new ErrorPageImpl(getContext());
        // initClients must come before the title choice, because an empty title lets TitleImpl
        // fill mTvTitle through the chrome client.
        initClients(); //初始化webClient
        //如果title 传递没有则更新
        if (!TextUtils.isEmpty(title)){setTitleText(title);}                          //Activity标签页
        else { ylWebChromeClient.setTitleInterceptor(new TitleImpl(mTvTitle)); }     //webview处理标题
    }

    /**
     * 初始化各种web客户端
     */
    private void initClients() {
        ylWebViewClient = new YLWebViewClient();
        ylWebChromeClient = new YLWebChromeClient();

        mWebView.setWebViewClient(ylWebViewClient);
        mWebView.setWebChromeClient(ylWebChromeClient);
        ylWebViewClient.setErrorInterceptor(errorPage);
        ylWebChromeClient.setErrorInterceptor(errorPage);

        ylWebViewClient.setStatusInterceptor(new LoadingViewImpl(mPbLoading));
        ylWebChromeClient.setStatusInterceptor(new LoadingViewImpl(mPbLoading));
        ylWebViewClient.ErrorSslInterceptor(new ErrorSslImpl());
        ylWebChromeClient.setFileChooserInterceptor(new FileChooserImpl(getActivity()));
        // URL overrides receive the host that onCreate took from the start URL.
        ylWebViewClient.setOverrideUrlInterceptor(new OverrideUrlImpl(getActivity(), mReferer));

        mWebView.setLongClickable(true);
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;//禁止WebView长按事件
            }
        });
    }
    private void initData() {
        mWebView.loadUrl(url);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Example: shown at 1000 s and hidden at 1120 s, the stay reported is 120.
        if(isVisibleToUser){
            onLineTimes = System.currentTimeMillis() / 1000;
        }else{
            if(fromWhere > 0){//来源大于0时才需要进行停留统计
                //计算停留时间
                onLineTimes = System.currentTimeMillis() / 1000 - onLineTimes;
                // Hiding the page before it was ever shown leaves onLineTimes at 0, so the
                // difference becomes the full current epoch seconds. That is far above 500000, so
                // it is not reported.
                if(onLineTimes < 500000){//防止时长过大的情况
                    StatisticsManager.getInstance().showBehaviorDialog(MixSDK.getContext(), "6", String.valueOf(onLineTimes));
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            // Interceptors are cleared first, then form data, cache and history, then the page is
            // blanked before the WebView is destroyed.
            ylWebChromeClient.removeAll();
            ylWebViewClient.removeAll();
            mWebView.clearFormData();
            mWebView.clearCache(true);
            mWebView.clearHistory();
            mWebView.loadUrl("about:blank");
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        // Even after being destroyed, the WebView is still detached from the root layout.
        if (rootLayout != null) {rootLayout.removeView(mWebView);}
    }
    class JsBridge {
        JsBridge() {
        }

        @JavascriptInterface
        public void reloadURL() {
            // JavaScript interface methods run off the main thread, so the WebView call is posted
            // to the UI thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl(errorPage.getReloadURL());
                }
            });
        }
    }
}
