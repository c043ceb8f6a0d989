/*
 * Shows a web page inside a fragment; the title, address, origin code and close-button flag come
 * from the fragment arguments. onCreate reads those arguments and derives a referer host from the
 * URL. initFragment then binds the views, exposes a script bridge, and installs WebView and
 * WebChrome clients that share one error page and the loading bar. setUserVisibleHint times each
 * visible stretch and reports it when the origin code is positive. onDestroy detaches the helper
 * and the clients' interceptors, clears the WebView and destroys it.
 */
package com.norlatro.layout.fragment.servicecenter;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.base.BaseFirstFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.constant.SdkConfig;
import com.norlatro.layout.dialogmanager.StatisticsManager;
import com.norlatro.layout.util.WebViewHelper;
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

/**
 * Desc: 客户服务根页面
 */
public class ServiceWebFragment extends BaseFirstFragment{

    /**
     * When non-empty this becomes the title text directly; otherwise the title is taken from the
     * page through TitleImpl.
     */
    private String mTitle;
    private String mUrl;
    /**
     * Stays -1 when the argument is absent; only values above 0 cause the visible time to be
     * reported.
     */
    private int mFromWhere = -1;
    /**
     * When true, the back button is wired to pop this child fragment off the hosting activity.
     */
    private boolean mShowCloseBtn  = false;
    /**
     * Host name that UrlUtils derives from mUrl in onCreate, handed to OverrideUrlImpl as the
     * referer.
     */
    private String mReferer;



    private WebView mWebView;
    private ProgressBar mPbLoading;
    private RelativeLayout mRootLayout;
    private WebViewHelper mWebViewHelper;
    private YLWebChromeClient ylWebChromeClient;
    private YLWebViewClient ylWebViewClient;
    /**
     * One instance is shared by both web clients, and JsInterface reads its reload URL from it.
     */
    private ErrorPageImpl mErrorPage;

    /**
     * Argument keys read in onCreate; callers must put their values under these names.
     */
    public static final String KEY_TITLE = "title";
    public static final String KEY_URL = "url";

    public static final String KEY_FROM_WHERE = "from_where";
    public static final String KEY_IS_SHOW_CLOSE_BTN = "is_show_close_btn";

    @Override
    public void initData2() {

    }

    @Override
    public void initListener2() {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before the fragment is created, because the bundle is used without
        // a null check.
        Bundle bundle = getArguments();

        mTitle = bundle.getString(KEY_TITLE);
        mUrl = bundle.getString(KEY_URL);
        // A missing origin code falls back to -1 and a missing flag to false, which turns off both
        // reporting and the close-button listener.
        mFromWhere = bundle.getInt(KEY_FROM_WHERE,-1);
        mShowCloseBtn = bundle.getBoolean(KEY_IS_SHOW_CLOSE_BTN,false);


        mReferer = UrlUtils.getHostName(mUrl);

    }
    /**
     * Holds the start time in epoch seconds while visible; on hide it is overwritten with the
     * elapsed seconds.
     */
    private long onLineTimes = 0;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        System.out.println("isVisibleToUser----"+isVisibleToUser);
        if (isVisibleToUser){
            //记录开始停留时间
            onLineTimes = System.currentTimeMillis() / 1000;

        }else {
            if (mFromWhere > 0){
                //记录结束时间
               onLineTimes = System.currentTimeMillis() / 1000 - onLineTimes;
               // A hide with no earlier show leaves 0 as the start, so the subtraction gives the
               // full epoch seconds and fails this bound. A second hide in a row subtracts a small
               // elapsed value, which also gives a huge number and is skipped.
               if (onLineTimes < 500000){
                   StatisticsManager.getInstance().showBehaviorDialog(getContext(), "6", String.valueOf(onLineTimes));
               }

            }
        }

    }

    @Override
    public View getContentView() {
        // The landscape or portrait layout is chosen from the global orientation setting.
        if (SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND){
           return  ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_common_land");
        }else {
            return ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_common");
        }

    }
    /**
     * initView must run first, because initListener configures mWebView and mPbLoading. The final
     * call only records mUrl and does not start a load.
     */
    @Override
    public void initFragment() {

        initView();
        initListener();
        loadUrl(false,mUrl);

    }


    private void initView() {
        // Widgets are looked up by resource name inside mContentView.
        mRootLayout = (RelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView,"mixsdk_common_layout");
        mPbLoading = (ProgressBar) ReflectResource.getInstance(getContext()).getWidgetView(mContentView,"mixsdk_common_progressBar");
        mWebView = (WebView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView,"mixsdk_common_web");
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Page script can call obj.reloadURL() to reach JsInterface.
        mWebView.addJavascriptInterface(new JsInterface(), "obj");
        WebSettingsUtils.initWebSettings(mWebView.getSettings());
        // The listener attached here is removed again in onDestroy.
        mWebViewHelper = new WebViewHelper(mWebView);
        mWebViewHelper.attachListener();
    }

    /**
     * The URL is always stored; it is loaded only when loadNow is true and the WebView has already
     * been bound.
     */
    public void loadUrl(boolean loadNow, String url) {
        this.mUrl = url;
        if (loadNow) {
            if (mWebView != null) {
                mWebView.loadUrl(url);
            }
        }

    }

    private void initListener() {

        if (mShowCloseBtn){
            setBackOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //点击返回，直接关闭页面
                    ((Float$TransPluginActivity)getActivity()).goChildFragmentBack();
                }
            });
        }


        // Created before initWebClients because both clients receive this instance there;
        // reversing the order would hand them null.
        mErrorPage = new ErrorPageImpl(getContext());

        initWebClients();

        if (!android.text.TextUtils.isEmpty(mTitle)){
            setTitleText(mTitle);
        }else {
            // Relies on initWebClients having created ylWebChromeClient first; the page title then
            // fills mTvTitle.
            ylWebChromeClient.setTitleInterceptor(new TitleImpl(mTvTitle));
        }
    }

    /**
     * Each client gets its own LoadingViewImpl, but both drive the same progress bar.
     */
    private void initWebClients() {
         ylWebViewClient = new YLWebViewClient();
         ylWebChromeClient = new YLWebChromeClient();
        mWebView.setWebViewClient(ylWebViewClient);
        mWebView.setWebChromeClient(ylWebChromeClient);

        //error page
        ylWebViewClient.setErrorInterceptor(mErrorPage);
        ylWebChromeClient.setErrorInterceptor(mErrorPage);

        //load page
        ylWebViewClient.setStatusInterceptor(new LoadingViewImpl(mPbLoading));
        ylWebChromeClient.setStatusInterceptor(new LoadingViewImpl(mPbLoading));

        //error SSL
        ylWebViewClient.ErrorSslInterceptor(new ErrorSslImpl());
        //file chooser
        ylWebChromeClient.setFileChooserInterceptor(new FileChooserImpl(getActivity()));
        //override url
        ylWebViewClient.setOverrideUrlInterceptor(new OverrideUrlImpl(getActivity(),mReferer));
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

    /**
     * Interceptors are dropped before the WebView is cleared, blanked and destroyed. The destroyed
     * view is then detached from the root layout.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebViewHelper != null) {
            mWebViewHelper.removeListener();
            mWebViewHelper = null;
        }
        if (mWebView != null) {
            // The clients are created in initFragment together with the WebView binding, so they
            // are expected to exist whenever mWebView does.
            ylWebChromeClient.removeAll();
            ylWebViewClient.removeAll();
            mWebView.clearFormData();
            mWebView.clearCache(true);
            mWebView.clearHistory();
            mWebView.loadUrl("about:blank");
            mWebView.removeAllViews();
            mWebView.destroy();

        }

        if (mRootLayout != null){
            mRootLayout.removeView(mWebView);
        }
    }
}
