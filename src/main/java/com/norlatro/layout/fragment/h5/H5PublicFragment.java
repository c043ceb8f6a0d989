/*
 * Shows a web page in a WebView, set up by argument keys for the URL, the title, a caller code and
 * which close controls appear. initFragment runs three steps in order, each using state set by the
 * one before: it reads the arguments, then finds the views and loads the URL, then wires the
 * buttons, the JavaScript bridge and the WebView clients. Link clicks are routed by scheme:
 * payment and chat schemes go to outside apps, and plain web links reload in place with a Referer
 * header. A failed load switches to a bundled error page, which page script can use to retry
 * through the bridge and a main-thread handler. initData2 and initListener2 bracket a visit so
 * that its length can be reported to StatisticsManager.
 */
package com.norlatro.layout.fragment.h5;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.raldanor.log.Logger;
import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.base.BaseFirstFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.constant.SdkConfig;
import com.norlatro.layout.dialogmanager.StatisticsManager;
import com.norlatro.layout.util.KeyboardUtils;
import com.norlatro.layout.util.UrlUtils;
import com.norlatro.layout.util.WebSettingsUtils;
import com.norlatro.layout.util.WebViewHelper;

import java.util.HashMap;
import java.util.Map;

public class H5PublicFragment extends BaseFirstFragment {
	public static final String KEY_URL ="KEY_URL";
	public static final String KEY_TITLE = "KEY_TITLE";
	public static final String KEY_FROM_WHERE = "KEY_FROM_WHERE";
	public static final String KEY_SHOW_CLOSE_ALL = "KEY_SHOW_CLOSE_ALL";
	public static final String KEY_IS_SHOW_IN_MAIN = "key_isshowinmain";
	public static final String KEY_PORT = "KEY_PORT";
	private WebView mWebView;
	private RelativeLayout mContent;
	private ProgressBar mPbLoading;
	/**
	 * Caller code from KEY_FROM_WHERE. It defaults to -1, and only values above 0 cause the visit
	 * duration to be reported.
	 */
	private int mfromWhere = -1; 
	private String url;
	private String mReferer;
	private String title;
	/**
	 * From KEY_SHOW_CLOSE_ALL. It shows the right-hand close image and lets the back button close
	 * the screen once history runs out.
	 */
	private boolean isShowClose;
	/**
	 * 中间界面的h5
	 */
	private boolean mIsShowInMain = false;
	/**
	 * Holds the start timestamp set in initData2 until initListener2 replaces it with the elapsed
	 * milliseconds.
	 */
	private long onLineTimes = 0;
	private boolean isPort;
	
	@Override
	public void initData2() {
		onLineTimes = System.currentTimeMillis();
	}

	@Override
	public void initListener2() {
		// Codes of 0 or below, including the -1 default, report nothing.
		if(mfromWhere>0){
			// Example: a start at 1000 ms and an end at 61000 ms give 60000, reported as "60"
			// seconds if that exceeds loadingDelay. If initData2 never ran, the difference is the
			// whole epoch time and fails the 500000000 bound.
			onLineTimes = System.currentTimeMillis() - onLineTimes;
			if(onLineTimes < 500000000L && onLineTimes> loadingDelay){
				if(getContext()!=null){
					StatisticsManager.getInstance().showBehaviorDialog(getContext(), String.valueOf(mfromWhere),String.valueOf(onLineTimes/1000));
				}
			}
		}
	}

	@Override
	public View getContentView() {
		// Picks the landscape layout when SdkConfig is set to landscape; every other setting gets
		// the default layout.
		if (SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND) {
			return ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_h5_land");
		}else{
			return ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_h5");
		}
	}

	@Override
	public void initFragment() {
		// Order matters: initView needs url and title from initPreData, and initListener needs the
		// WebView that initView finds.
		initPreData();
		initView();
		initListener();
	}
	
	
	public void initPreData(){
		url = getArguments().getString(KEY_URL);
		title=getArguments().getString(KEY_TITLE);
		mfromWhere = getArguments().getInt(KEY_FROM_WHERE,-1);
		isShowClose = getArguments().getBoolean(KEY_SHOW_CLOSE_ALL, false);
		mIsShowInMain = getArguments().getBoolean(KEY_IS_SHOW_IN_MAIN, false);
		isPort = getArguments().getBoolean(KEY_PORT,false);//true竖屏
		// The Referer for in-page navigation is derived from the starting URL. If this yields an
		// empty value, shouldOverrideUrlLoading fills it from the first link followed.
		mReferer = UrlUtils.getHostName(url);
	}
	
	private void initView(){
		mWebView = (WebView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_h5_web");
		mContent = (RelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_h5_content");
		mPbLoading = (ProgressBar) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_h5_progressBar");
		WebSettingsUtils.initWebSettings(mWebView.getSettings());
		// An empty or null title argument falls back to showing the URL, until onReceivedTitle
		// replaces it with the page title.
		if(TextUtils.isEmpty(title)){
			setTitleText(url);
		}else{
			setTitleText(title);
		}
		mWebView.loadUrl(url);
		// Attached here and detached again in onDetach.
		mWebViewMonitor = new WebViewHelper(mWebView);
		mWebViewMonitor.attachListener();
	}
	
	private void initListener(){
		setBackOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// In main mode, back only steps through history and never closes. With close
				// enabled, it closes once history is empty. Otherwise it closes at once, even if
				// history exists.
				if (mIsShowInMain) {
					if(mWebView.canGoBack()){
						mWebView.goBack();
					}
				} else {
					if (isShowClose) {
						// 如果能回退就退回上一网页，否则关闭当前界面
						if(mWebView.canGoBack()){
							mWebView.goBack();
						}else{
							((Float$TransPluginActivity)(getActivity())).goChildFragmentBack();
						}
					} else {
						((Float$TransPluginActivity)(getActivity())).goChildFragmentBack();
					}
				}
			}
		});
		if(isShowClose){
			mImgRight.setVisibility(View.VISIBLE);
			mImgRight.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mIsShowInMain) {
					} else {
						((Float$TransPluginActivity)(getActivity())).goChildFragmentBack();
					}
				}
			});
		}else{
			mImgRight.setVisibility(View.GONE);
		}

		
		// Exposes JsReloadBridge to page scripts under the name obj, so a script can call
		// obj.reloadURL().
		mWebView.addJavascriptInterface(new JsReloadBridge(),"obj");
		mWebView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				setTitleText(title);
			}
		});
		mWebView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				mPbLoading.setVisibility(View.VISIBLE);
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				mPbLoading.setVisibility(View.GONE);
				// The back image is shown only when there is history to go back to.
				if(mWebView.canGoBack()){
					mImgBack.setVisibility(View.VISIBLE);
				}else{
					mImgBack.setVisibility(View.GONE);
				}
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if(TextUtils.isEmpty(url)){
					mPbLoading.setVisibility(View.GONE);
					return true;
				}
				if(TextUtils.isEmpty(mReferer)){
					mReferer = UrlUtils.getHostName(url);
				}
				Logger.d("即将跳转url为："+url);
				if (url.contains("weixin://")) {
					Logger.i("即将跳转微信支付url为："+url);
					try{
						 Intent intent = new Intent();
						 intent.setAction(Intent.ACTION_VIEW);
						 intent.setData(Uri.parse(url));
						 startActivity(intent);
					}catch(Exception e){
						e.printStackTrace();
						ToastUtils.show("(MixSDK)请先安装微信");
					}
				} else if(UrlUtils.isAlipayUrl(url)){
					try{
						// Clearing the component and selector leaves only the action, data and
						// browsable category for resolution, so the URI cannot name a specific
						// component.
						Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						intent.setComponent(null);
						intent.setSelector(null);
						startActivity(intent);
					}catch(Exception e){
						ToastUtils.show("(MIXSDK)请先安装支付宝");
					}
				} else if (url.startsWith("baidu")) {
					ToastUtils.show("(MIXSDK)请先安装百度App");
					return true;
				} else if (url.startsWith("mqqwpa://")) {
					try{
						 Intent intent = new Intent(Intent.ACTION_VIEW);
						 intent.setData(Uri.parse(url));
						 startActivity(intent);
					}catch(Exception e){
						e.printStackTrace();
						ToastUtils.show("(MixSDK)请先安装qq");
					}
				}else if(url.toLowerCase().startsWith("http://")|| url.toLowerCase().startsWith("https://")){
					// Such links are handed to an outside app through ACTION_VIEW instead of
					// staying in the WebView.
					if(url.endsWith(".apk")||url.endsWith("?wbtype=1")){
						Uri uri = Uri.parse(url);
						Intent intent = new Intent(Intent.ACTION_VIEW,uri);
						startActivity(intent);
					}else{
						if(KeyboardUtils.getAndroidApi()==19){
							return false;
						}
						// Other web links reload in this WebView, with mReferer sent as the
						// Referer header.
						Map<String, String> extraHeaders = new HashMap<String, String>();
						extraHeaders.put("Referer", mReferer);
						mWebView.loadUrl(url, extraHeaders);
					}
				}else{
					// Unknown schemes are consumed here and only logged.
					Logger.i("拦截非正常网络协议，否则会显示异常！");
				}
				return true;
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Remembers the failed URL so the reload message can retry it after the error
				// asset page has replaced it.
				mReloadURL = failingUrl;
				view.loadUrl(ReflectResource.getInstance(getContext()).getAssetsFilePath("NorlaTroWebError.html"));
			}
			
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Cancelling stops the load on any certificate error; there is no path to proceed.
				handler.cancel(); // 证书无效时不继续加载
			}
		});
		mWebView.loadUrl(url);
	}
	
	/**
	 * Bridge methods run on a WebView thread, not the main thread. reloadURL therefore only posts
	 * message 2 to the main-looper handler, which performs the load.
	 */
	class JsReloadBridge{
		@JavascriptInterface
		public void reloadURL(){
			Message message = handler.obtainMessage();
	    	message.what=2;
	    	handler.sendMessage(message);
		}
	}
	
	/**
	 * Last URL reported by onReceivedError; null until an error occurs.
	 */
	private String mReloadURL;
	/**
	 * Runs on the main looper. Message 2 reloads mReloadURL, and other codes are ignored.
	 */
	protected Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message message) {
        	switch (message.what) {
				case 2:
					mWebView.loadUrl(mReloadURL);
					break;
			}
        }
    };
	@Override
	public void onDetach() {
		super.onDetach();
		// Removes the WebViewHelper listener before the WebView is destroyed.
		if(mWebViewMonitor != null) {
			mWebViewMonitor.removeListener();
			mWebViewMonitor = null;
		}
		// Clears form data, cache including disk files, and history, then blanks the page. The
		// WebView is removed from its parent before destroy, which has to come last.
		if (mWebView != null) {
			mWebView.clearFormData();
			mWebView.clearCache(true);
			mWebView.clearHistory();
			mWebView.loadUrl("about:blank");
			mContent.removeView(mWebView);
			mWebView.removeAllViews();
			mWebView.destroy();
		}
	}
	
	private WebViewHelper mWebViewMonitor;
}
