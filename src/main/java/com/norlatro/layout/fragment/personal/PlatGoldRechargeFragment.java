/*
 * Hosts a recharge web page inside the floating plugin activity. It reads the URL, title and
 * close-button flag from the fragment arguments and loads that URL in a WebView.
 * RechargeWebViewClient hands payment-app links to external activities through intents and reloads
 * other links itself with a Referer header taken from mReferer. mReferer starts as the host of the
 * argument URL, is filled from the first navigated link when empty, and can be replaced by page
 * script through JsInterface. A load error records failingUrl and shows a bundled error page; the
 * script's reloadURL call then reaches the main-thread handler, which reloads failingUrl.
 */
package com.norlatro.layout.fragment.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.raldanor.log.Logger;
import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.constant.SdkConfig;
import com.norlatro.layout.fragment.h5.H5PublicFragment;
import com.norlatro.layout.util.WebViewHelper;
import com.norlatro.layout.util.UrlUtils;
import com.norlatro.layout.util.WebSettingsUtils;

import java.util.HashMap;

public class PlatGoldRechargeFragment extends BaseSimpleFragment {
    /**
     * Argument keys read in initData; openADpage reuses KEY_SHOW_CLOSE_ALL when it builds the
     * arguments for the next page.
     */
    public static final String KEY_URL = "KEY_URL";
    public static final String KEY_TITLE = "KEY_TITLE";
    public static final String KEY_SHOW_CLOSE_ALL = "KEY_SHOW_CLOSE_ALL";
    //网页链接
    private String url;
    private String title;
    /**
     * When true, back steps through WebView history first and the right-hand close image is shown;
     * when false, back always leaves the fragment.
     */
    private boolean isShowClose;
    private WebView mWebView;
    ProgressBar progressBar;
    //加载失败的网页链接
    private String failingUrl;

    private WebViewHelper webViewHelper;
    /**
     * Value sent as the Referer header by shouldOverrideUrlLoading; page script can replace it
     * through callbackReferer.
     */
    private String mReferer;

    public void setReferer(String referer) {
        mReferer = referer;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Picks the landscape or portrait layout from the SDK-wide orientation setting, so the
        // widget names looked up in initView must exist in both layouts.
        if(SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND){
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_activity_plat_gold_recharge_land");
        }else{
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_activity_plat_gold_recharge");

        }
        // initData must run before initView, because initView loads url and shows the title that
        // initData reads.
        initBaseView();
        initData();
        initView();
        initListener();
        return mContentView;
    }

    private void initData() {
        // Assumes arguments were set, since a null getArguments() would throw here; a missing
        // KEY_SHOW_CLOSE_ALL defaults to false.
        url = getArguments().getString(KEY_URL);
        title = getArguments().getString(KEY_TITLE);
        isShowClose = getArguments().getBoolean(KEY_SHOW_CLOSE_ALL,false);
        // The starting Referer is whatever UrlUtils.getHostName derives from the starting URL.
        mReferer = UrlUtils.getHostName(url);
    }

    private void initView() {
        mWebView = (WebView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView,"mixsdk_h5_web");
        progressBar = (ProgressBar) ReflectResource.getInstance(getContext()).getWidgetView(mContentView,"mixsdk_h5_progressBar");
        if(!TextUtils.isEmpty(title)){
            setTitleText(title);
        }
        WebSettingsUtils.initWebSettings(mWebView.getSettings());
        // Page script can call obj.reloadURL(), obj.openADpage(title, url) and
        // obj.callbackReferer(referer) through this bridge.
        mWebView.addJavascriptInterface(new JsInterface(), "obj");
        mWebView.setWebViewClient(new RechargeWebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String wtitle) {
                super.onReceivedTitle(view, wtitle);
                // Prefers the document's own title; an empty one falls back to the title argument.
                if(!TextUtils.isEmpty(wtitle)){
                    setTitleText(wtitle);
                } else {
                    setTitleText(title);
                }
            }

        });
        // The first load goes to the WebView directly, without the extra Referer header that later
        // link navigations get.
        mWebView.loadUrl(url);
        // The helper's listener is attached here and removed again in onDetach.
        webViewHelper = new WebViewHelper(mWebView);
        webViewHelper.attachListener();
    }

    private void initListener(){
        setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the close option, back walks web history and pops the fragment only when no
                // history is left.
                if(isShowClose){
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    } else {
                        ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
                    }
                }else{
                    ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
                }
            }
        });
        if(isShowClose){
            // The close image leaves the fragment at once, whatever history the WebView holds.
            mImgRight.setVisibility(View.VISIBLE);
            mImgRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
                }
            });
        }else{
            mImgRight.setVisibility(View.GONE);
        }
    }

    class JsInterface {
    	@JavascriptInterface
        public void reloadURL() {
    	    // Bridge calls run on a WebView background thread, so the reload is posted to the
    	    // main-looper handler as message 2 instead of touching the WebView here.
    	    Message msg = handler.obtainMessage();
            msg.what = 2;
            handler.sendMessage(msg);
        }

        @JavascriptInterface
        public void openADpage (String title,String url){
            // Only URLs starting with "http" (which includes https) open a new page; null and
            // other schemes are ignored.
            if(url == null || !url.startsWith("http")){
                return;
            }
            H5PublicFragment h5PublicFragment = new H5PublicFragment();
            Bundle bundle = new Bundle();
            bundle.putString("KEY_TITLE", title);
            bundle.putString("KEY_URL", url);
            bundle.putInt("KEY_FROM_WHERE",-1);
            // The child page always gets the close option, so its back button walks history and
            // its close image returns directly.
            bundle.putBoolean(PlatGoldRechargeFragment.KEY_SHOW_CLOSE_ALL,true);
            bundle.putBoolean("KEY_PORT",false);
            h5PublicFragment.setArguments(bundle);
            ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(h5PublicFragment);
        }

        /**
         * 通过js获取referer
         * @param referer 网页的referer
         */
        @JavascriptInterface
        public void callbackReferer(String referer){
            Logger.v("callbackReferer referer为：" + referer);
            // Replaces the Referer used by later navigations in shouldOverrideUrlLoading.
            setReferer(referer);
        }
    }

    /**
     * Acts only on message 2 and reloads the URL recorded by onReceivedError; any other code is
     * ignored.
     */
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 2){
                mWebView.loadUrl(failingUrl);
            }
        }
    };

    class RechargeWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Logger.v("onPageStarted url为：" + url);
            // The progress bar is shown on every page start and hidden on every finish.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // mReferer is empty here only when the starting URL gave no host and no page has
            // reported one, in which case the first navigated link supplies it.
            if(TextUtils.isEmpty(mReferer)){
                mReferer = UrlUtils.getHostName(url);
                Logger.v("mReferer:" + mReferer);
            }
            Logger.v("即将跳转url为："+ url);
            if (url.contains("weixin://")) {//如果是微信支付，使用intent
                Logger.i("即将跳转微信支付url为："+ url);
                //如果为微信支付
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    //微信未安装引导先安装微信
                   ToastUtils.show("(MIXSDK)请先安装微信");
                }
            } else if (parseScheme(url)) {
                try {
                    // Parses intent-style URIs, then adds CATEGORY_BROWSABLE and clears the
                    // component and selector, so the intent can reach only browsable activities
                    // and never one named by the page.
                    Intent intent = Intent.parseUri(url,
                            Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show("(MIXSDK)请先安装支付宝");
                }
            } else if (Build.VERSION.SDK_INT == 19) {
                return false;
            }else {
                // Every other link is reloaded by hand with a Referer header holding mReferer's
                // current value; the final return true stops the WebView from loading it a second
                // time.
                HashMap<String, String> extraHeaders = new HashMap<>();
                extraHeaders.put("Referer", mReferer);
                mWebView.loadUrl(url, extraHeaders);
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String url) {
            super.onReceivedError(view, errorCode, description, url);
            Logger.v("onReceivedError url为：" + url);
            // Remembers the failed URL so a later reloadURL call can retry it once the bundled
            // error page has replaced it.
            failingUrl = url;
            view.loadUrl(ReflectResource.getInstance(getContext()).getAssetsFilePath("NorlaTroWebError.html"));
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load instead of proceeding.
            handler.cancel();
        }
    }

    /**
     * 判断是否为跳转到支付宝应用的链接
     * @param url 将要加载的链接
     * @return 是否跳转支付宝
     */

    private boolean parseScheme(String url) {
        // The first test matches the joined path in any letter case on every API level, e.g.
        // .../PlatformAPI/StartApp?a=1. Above API 23 the two words may also appear apart, e.g.
        // .../platformapi/x?startapp=1, which returns true only there.
        if (url.toLowerCase().contains("platformapi/startapp")) {
            return true;
        } else if (Build.VERSION.SDK_INT > 23) {
            if (url.toLowerCase().contains("platformapi") && url.toLowerCase().contains("startapp")) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDetach() {
        // Tears down the WebView when the fragment leaves its activity, after which it cannot load
        // again; the helper's listener is removed and its reference dropped.
        super.onDetach();
        if(null != mWebView){
            mWebView.clearFormData();
            mWebView.clearCache(true);
            mWebView.clearHistory();
            mWebView.clearView();
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        if(null != webViewHelper){
            webViewHelper.removeListener();
            webViewHelper = null;
        }
    }

}
