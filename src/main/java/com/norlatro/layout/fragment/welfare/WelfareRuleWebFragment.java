/*
 * Shows a rule page from a URL in a WebView pushed onto the host activity's child-fragment stack.
 * onCreate reads the URL and derives its host as referer. onCreateView picks a layout by screen
 * orientation, sets up the web view, attaches clients with their error, loading, SSL, file-chooser
 * and link interceptors, and then loads the URL. Page script can ask for a reload through the obj
 * bridge, which loads the address held by errorPage. onDestroy clears the clients and the web
 * view's data before destroying it.
 */
package com.norlatro.layout.fragment.welfare;

import android.os.Bundle;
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

public class WelfareRuleWebFragment extends BaseSimpleFragment {

    /**
     * Exposed to page script as obj. The WebView calls reloadURL off the main thread, so the load
     * is posted to the UI thread, and it reloads the address that errorPage reports.
     */
    class ReloadJsInterface {
        @JavascriptInterface
        public void reloadURL() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl(errorPage.getReloadURL());
                }
            });
        }
    }

    /**
     * Argument key shared by open and onCreate.
     */
    public static final String KEY_URL = "url";

    private YLWebViewClient ylWebViewClient;
    private ErrorPageImpl errorPage; // 错误页面
    private YLWebChromeClient ylWebChromeClient;

    private RelativeLayout webContainer;
    private WebView mWebView;
    private String url;
    private ProgressBar mPbLoading;
    /**
     * Host of the page URL, handed to OverrideUrlImpl.
     */
    private String mReferer;
    private WebViewHelper webSettingsHelper;

    public static void open(Float$TransPluginActivity activity, String url) {
        WelfareRuleWebFragment fragment = new WelfareRuleWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, url);
        fragment.setArguments(bundle);
        activity.goChildFragmentForword(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The URL is read in onCreate, before onCreateView loads it, and mReferer is derived from
        // it here.
        url = getArguments().getString(KEY_URL);
        mReferer = UrlUtils.getHostName(url);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is chosen by the configured orientation; both layouts must hold the
        // container, progress bar and web view ids looked up in initView.
        if (SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND) {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_common_land");
        } else {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_common");
        }
        // Order matters: the web view must exist before initListener attaches clients, and the
        // clients must be attached before initData starts loading so the first load's progress and
        // errors are caught.
        initBaseView();
        initView();
        initListener();
        initData();
        return mContentView;
    }

    private void initView() {
        webContainer = (RelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_common_layout");
        mPbLoading = (ProgressBar) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_common_progressBar");
        mWebView = (WebView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_common_web");
        // 0 is fully transparent.
        mWebView.setBackgroundColor(0); // 设置背景色
        mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null); // 软件绘制

        // The bridge is added before any page loads, so script on the first page can already call
        // obj.reloadURL.
        mWebView.addJavascriptInterface(new ReloadJsInterface(), "obj");
        // 设置客户端选项
        WebSettingsUtils.initWebSettings(mWebView.getSettings());
        webSettingsHelper = new WebViewHelper(mWebView);
        webSettingsHelper.attachListener();
        mWebView.setLongClickable(true);  // 长按不提示
        // The listener returns true, consuming the long press so the WebView's own long-press
        // handling does not run.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }


    private void initListener() {
        setTitleText("规则说明");
        setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
            }
        });
        // errorPage is created here, before initWebClients gives it to both clients and before
        // initData loads the page, so reloadURL finds it set.
        errorPage = new ErrorPageImpl(getContext());
        initWebClients();
    }

    private void initWebClients() {
        ylWebViewClient = new YLWebViewClient();
        ylWebChromeClient = new YLWebChromeClient();
        mWebView.setWebViewClient(ylWebViewClient);
        mWebView.setWebChromeClient(ylWebChromeClient);

        ylWebViewClient.setErrorInterceptor(errorPage); // 设置错误拦截器
        ylWebChromeClient.setErrorInterceptor(errorPage);

        // 设置WebViewClient回调接口 正在加载   加载失败   加载完成
        ylWebViewClient.setStatusInterceptor(new LoadingViewImpl(mPbLoading));
        ylWebChromeClient.setStatusInterceptor(new LoadingViewImpl(mPbLoading));
        // 设置https请求问题的回调接口
        ylWebViewClient.ErrorSslInterceptor(new ErrorSslImpl());
        //  设置WebChromeClient回调接口
        ylWebChromeClient.setFileChooserInterceptor(new FileChooserImpl(getActivity()));
        // Link handling gets the activity and the page's host.
        ylWebViewClient.setOverrideUrlInterceptor(new OverrideUrlImpl(getActivity(), mReferer));
    }

    private void initData() {
        mWebView.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helper's listener is removed and the reference dropped first.
        if (webSettingsHelper != null) {
            webSettingsHelper.removeListener();
            webSettingsHelper = null;
        }
        if (mWebView != null) {
            // The clients exist whenever mWebView does, since initWebClients creates them right
            // after initView finds the web view.
            ylWebChromeClient.removeAll();
            ylWebViewClient.removeAll();
            // 清空表单数据
            mWebView.clearFormData();
            // 清除缓存
            mWebView.clearCache(true);
            // 清除历史记录
            mWebView.clearHistory();
            // Loading about:blank stops the current page before the view is destroyed; destroy
            // comes last because the WebView cannot be used after it.
            mWebView.loadUrl("about:blank");
            // 清空渲染View
            mWebView.removeAllViews();
            // 最终关闭
            mWebView.destroy();
        }
        if (webContainer != null) {
            webContainer.removeView(mWebView);
        }
    }
}
