/*
 * Shows an agreement page in a WebView inside the floating plugin activity, taking the title, URL
 * and an origin code from the fragment arguments. Loading state, errors, SSL errors, file
 * choosing, URL overrides and titles are handled by interceptor objects attached to a
 * YLWebViewClient and YLWebChromeClient pair. onCreate must run before onCreateView, because the
 * Referer host it computes is handed to the URL-override interceptor. When the fragment is hidden
 * after being shown and its origin code is positive, the seconds it stayed visible are reported to
 * StatisticsManager.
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
import com.norlatro.layout.dialogmanager.CallbackRegistry;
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

public class PrivacyWebFragment extends BaseSimpleFragment {

    /**
     * These key strings differ from the recharge fragment's KEY_URL-style keys, so bundles for
     * this fragment must be built with these constants.
     */
    public final static String KEY_TITLE = "title";
    public final static String KEY_URL = "url";
    public final static String KEY_FROM_WHERE = "from_where";

    private String pageTitle;//标题
    private String pageUrl;//地址
    private RelativeLayout rootLayout;
    private ProgressBar mPbLoading;
    private WebView mWebView;
    /**
     * Stays -1 when the argument is absent; only values above zero enable the visible-time report.
     */
    private int fromWhere = -1;
    private ErrorPageImpl errorPage;//错误页面处理
    private YLWebChromeClient ylWebChromeClient;
    private YLWebViewClient ylWebViewClient;
    /**
     * First holds the epoch second when the page became visible, then is overwritten with the
     * elapsed seconds when it is hidden.
     */
    private long onLineTimes = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        pageTitle = arguments.getString(KEY_TITLE);
        pageUrl = arguments.getString(KEY_URL);
        fromWhere = arguments.getInt(KEY_FROM_WHERE, -1);
        // Computed before the view exists, so it is ready when setupWebClients passes it to
        // OverrideUrlImpl.
        mReferer = UrlUtils.getHostName(pageUrl);
    }

    private String mReferer;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND){
            mContentView = ReflectResource.getInstance(MixSDK.getContext()).getLayoutView("mixsdk_fragment_agreement_land");
        }else{
            mContentView = ReflectResource.getInstance(MixSDK.getContext()).getLayoutView("mixsdk_fragment_agreement");
        }
        // Order matters: initView creates the WebView, initListener attaches the clients, and
        // initData loads the page only after that, so the interceptors see the first load.
        initBaseView();
        initView();
        initListener();
        initData();
        return mContentView;
    }

    private void initView(){
        rootLayout = (RelativeLayout)ReflectResource.getInstance(getContext()).getWidgetView(mContentView,"mixsdk_common_layout");
        mPbLoading = (ProgressBar)ReflectResource.getInstance(getContext()).getWidgetView(mContentView,"mixsdk_common_progressBar");
        mWebView = (WebView)ReflectResource.getInstance(getContext()).getWidgetView(mContentView,"mixsdk_common_web");
        // A transparent background and a hardware layer let the layout behind show through while
        // the page draws.
        mWebView.setBackgroundColor(0);
        mWebView.setLayerType(WebView.LAYER_TYPE_HARDWARE,null);
        // Page script reaches reloadURL through this bridge as obj.reloadURL().
        mWebView.addJavascriptInterface(new JsInterface(), "obj");
        WebSettingsUtils.initWebSettings(mWebView.getSettings());
        mWebView.setLongClickable(true);
        // Returning true consumes long presses, so the WebView's own long-press handling such as
        // text selection does not run; setupWebClients installs the same listener again.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });

    }

    private void initListener(){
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
        // Set once here and again below; when pageTitle is empty, TitleImpl takes the title from
        // the page instead.
        setTitleText(pageTitle);
        // Must exist before setupWebClients registers it and before JsInterface asks it for the
        // reload URL.
        errorPage = new ErrorPageImpl(getContext());
        setupWebClients();
        if(!TextUtils.isEmpty(pageTitle)){
            setTitleText(pageTitle);
        }else{
            ylWebChromeClient.setTitleInterceptor(new TitleImpl(mTvTitle));
        }
    }

    private void initData(){
        mWebView.loadUrl(pageUrl);
        // If a callback is registered, it is told View.GONE when the page starts loading.
        if(CallbackRegistry.getInstance().getQuinaryPointVisibilityCallBack() != null){
            CallbackRegistry.getInstance().getQuinaryPointVisibilityCallBack().onShow(View.GONE);
        }
    }

    /**
     * @param isVisibleToUser 是否显示出来了
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){//顯示
            // Seconds rather than milliseconds, to match the elapsed value reported on hide.
            onLineTimes = System.currentTimeMillis() / 1000;
        }else{//隐藏
            if(fromWhere > 0){
                // Example: shown at second 1000 and hidden at 1120 gives 120, sent as "6" with
                // "120". If hidden without an earlier visible call, onLineTimes is 0, so the
                // difference is the whole epoch-seconds value and the 500000 filter drops it.
                onLineTimes = (System.currentTimeMillis() / 1000) - onLineTimes;
                if(onLineTimes < 500000){//在线时长太大了，过滤掉
                    StatisticsManager.getInstance().showBehaviorDialog(getContext(),"6",String.valueOf(onLineTimes));
                }
            }
        }
    }

    private void setupWebClients(){
        ylWebViewClient = new YLWebViewClient();
        ylWebChromeClient = new YLWebChromeClient();
        mWebView.setWebViewClient(ylWebViewClient);
        mWebView.setWebChromeClient(ylWebChromeClient);

        // The error page and loading indicator go on both clients; SSL and URL-override handling
        // go only on the view client, and file choosing only on the chrome client.
        ylWebViewClient.setErrorInterceptor(errorPage);
        ylWebChromeClient.setErrorInterceptor(errorPage);
        ylWebViewClient.setStatusInterceptor(new LoadingViewImpl(mPbLoading));
        ylWebChromeClient.setStatusInterceptor(new LoadingViewImpl(mPbLoading));
        ylWebViewClient.ErrorSslInterceptor(new ErrorSslImpl());
        ylWebChromeClient.setFileChooserInterceptor(new FileChooserImpl(getActivity()));
        // Receives the Referer host computed in onCreate.
        ylWebViewClient.setOverrideUrlInterceptor(new OverrideUrlImpl(getActivity(), mReferer));
        mWebView.setLongClickable(true);
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Interceptors are removed first, then the page is blanked and the WebView destroyed; the
        // view is detached from rootLayout only after that.
        if (mWebView != null) {
            // Relies on the clients existing whenever mWebView does, since initListener runs right
            // after initView.
            ylWebChromeClient.removeAll();

            ylWebViewClient.removeAll();

            mWebView.clearFormData();
            mWebView.clearCache(true);
            mWebView.clearHistory();
            mWebView.loadUrl("about:blank");
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        if (rootLayout != null){
            rootLayout.removeView(mWebView);
        }
    }

    class JsInterface {
        @JavascriptInterface
        public void reloadURL() {
            // Bridge calls arrive off the main thread, so the reload is posted to the UI thread;
            // this needs the fragment to still be attached to its activity.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Reloads whatever URL the error page recorded for retrying.
                    mWebView.loadUrl(errorPage.getReloadURL());
                }
            });
        }
    }
}
