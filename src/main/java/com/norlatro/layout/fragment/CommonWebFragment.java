package com.norlatro.layout.fragment;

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
import com.norlatro.layout.util.WebViewHelper;
import com.norlatro.layout.widget.webview.YLWebChromeClient;
import com.norlatro.layout.widget.webview.YLWebViewClient;
import com.norlatro.layout.widget.webview.impl.ErrorPageImpl;
import com.norlatro.layout.widget.webview.impl.ErrorSslImpl;
import com.norlatro.layout.widget.webview.impl.FileChooserImpl;
import com.norlatro.layout.widget.webview.impl.LoadingViewImpl;
import com.norlatro.layout.widget.webview.impl.OverrideUrlImpl;
import com.norlatro.layout.widget.webview.impl.TitleImpl;

/**
 * 通用网页页面（问题详情、在线客服等），参数：标题、地址、来源、是否显示返回按钮
 */
public class CommonWebFragment extends BaseSimpleFragment {

    public static final String KEY_TITLE = "title";
    public static final String KEY_URL = "url";
    public static final String KEY_FROM_WHERE = "from_where";
    public static final String KEY_IS_SHOW_CLOSE_BTN = "is_show_close_btn";

    private String mTitle;
    private String mUrl;
    private int mFromWhere = -1;
    private boolean mShowCloseBtn = false;
    private String mReferer;
    private long onLineTimes = 0;

    private RelativeLayout mRootLayout;
    private ProgressBar mPbLoading;
    private WebView mWebView;
    private WebViewHelper mWebViewHelper;
    private ErrorPageImpl mErrorPage;
    private YLWebChromeClient ylWebChromeClient;
    private YLWebViewClient ylWebViewClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        mTitle = bundle.getString(KEY_TITLE);
        mUrl = bundle.getString(KEY_URL);
        mFromWhere = bundle.getInt(KEY_FROM_WHERE, -1);
        mShowCloseBtn = bundle.getBoolean(KEY_IS_SHOW_CLOSE_BTN, false);
        mReferer = UrlUtils.getHostName(mUrl);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND) {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_common_land");
        } else {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_common");
        }
        initBaseView();
        initView();
        initListener();
        mWebView.loadUrl(mUrl);
        return mContentView;
    }

    private void initView() {
        mRootLayout = (RelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_common_layout");
        mPbLoading = (ProgressBar) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_common_progressBar");
        mWebView = (WebView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_common_web");
        mWebView.setBackgroundColor(0);
        mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mWebView.addJavascriptInterface(new JsInterface(), "obj");
        WebSettingsUtils.initWebSettings(mWebView.getSettings());
        mWebViewHelper = new WebViewHelper(mWebView);
        mWebViewHelper.attachListener();
    }

    private void initListener() {
        if (mShowCloseBtn) {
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
        }
        mErrorPage = new ErrorPageImpl(getContext());
        ylWebViewClient = new YLWebViewClient();
        ylWebChromeClient = new YLWebChromeClient();
        mWebView.setWebViewClient(ylWebViewClient);
        mWebView.setWebChromeClient(ylWebChromeClient);
        ylWebViewClient.setErrorInterceptor(mErrorPage);
        ylWebChromeClient.setErrorInterceptor(mErrorPage);
        ylWebViewClient.setStatusInterceptor(new LoadingViewImpl(mPbLoading));
        ylWebChromeClient.setStatusInterceptor(new LoadingViewImpl(mPbLoading));
        ylWebViewClient.ErrorSslInterceptor(new ErrorSslImpl());
        ylWebChromeClient.setFileChooserInterceptor(new FileChooserImpl(getActivity()));
        ylWebViewClient.setOverrideUrlInterceptor(new OverrideUrlImpl(getActivity(), mReferer));
        if (!TextUtils.isEmpty(mTitle)) {
            setTitleText(mTitle);
        } else {
            ylWebChromeClient.setTitleInterceptor(new TitleImpl(mTvTitle));
        }
    }

    /**
     * 有来源时统计页面停留时长
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            onLineTimes = System.currentTimeMillis() / 1000;
        } else if (mFromWhere > 0 && onLineTimes > 0) {
            long stayTime = System.currentTimeMillis() / 1000 - onLineTimes;
            onLineTimes = 0;
            if (stayTime < 500000) {
                StatisticsManager.getInstance().showBehaviorDialog(getContext(), String.valueOf(mFromWhere), String.valueOf(stayTime));
            }
        }
    }

    class JsInterface {
        @JavascriptInterface
        public void reloadURL() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl(mErrorPage.getReloadURL());
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebViewHelper != null) {
            mWebViewHelper.removeListener();
            mWebViewHelper = null;
        }
        if (mWebView != null) {
            ylWebChromeClient.removeAll();
            ylWebViewClient.removeAll();
            mWebView.clearFormData();
            mWebView.clearCache(true);
            mWebView.clearHistory();
            mWebView.loadUrl("about:blank");
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        if (mRootLayout != null) {
            mRootLayout.removeView(mWebView);
        }
    }
}
