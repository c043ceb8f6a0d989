/*
 * Shows the integral mall page in a WebView with pull-to-refresh. initFragment reads the URL and
 * title, finds the views and loads the page, then wires the buttons, the JavaScript bridge and the
 * clients. Pressing back with no history, following a link to the starting host, and the end of a
 * visit in initListener2 all call showExitDialog, which hands off to ExchangeController. A page
 * title containing 404 triggers one automatic reload. Visit durations are reported to
 * StatisticsManager under the fixed code 5.
 */
package com.norlatro.layout.fragment.integral;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.norlatro.layout.base.BaseFirstFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.constant.SdkConfig;
import com.norlatro.layout.dialogmanager.StatisticsManager;
import com.norlatro.layout.request.ExchangeController;
import com.norlatro.layout.util.KeyboardUtils;
import com.norlatro.layout.util.UrlUtils;
import com.norlatro.layout.util.WebSettingsUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 积分商城
 *
 */
public class IntegralWebFragment extends BaseFirstFragment {

	// 第一个页面的URL
	public static final String KEY_URL = "KEY_URL";
	public static final String KEY_TITLE = "KEY_TITLE";
	private WebView mWebView;
	private ProgressBar mPbLoading;
	/**
	 * Starting URL from KEY_URL. It is also the target of pull-to-refresh and of the 404 retry.
	 */
	private String mUrl;
	private String title;
	private RelativeLayout mContent;


	@Override
	public void initData2() {
		onLineTimes = System.currentTimeMillis();
	}

	@Override
	public void initListener2() {
		// There is no caller-code check: every visit is measured and reported under code "5".
		// Example: a 90000 ms visit reports "90" if it is above loadingDelay.
		onLineTimes = System.currentTimeMillis() - onLineTimes;
		if(onLineTimes < 500000000L && onLineTimes> loadingDelay && null!= getContext()){
			StatisticsManager.getInstance().showBehaviorDialog(getContext(), String.valueOf(5),String.valueOf(onLineTimes/1000));
		}
		// After reporting, exchange handling runs through showExitDialog whenever a context is
		// available.
		if(null!=getContext()){
			showExitDialog();
		}
	}

	@Override
	public View getContentView() {
		if (SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND) {
			return ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_h5_integral_land");
		}else{
			return ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_h5_integral");
		}
	}

	@Override
	public void initFragment() {
		// initView needs mUrl from initPreData, and initListener needs the views from initView.
		initPreData();
		initView();
		initListener();
	}

	public void initPreData() {
		mUrl = getArguments().getString(KEY_URL);
		title = getArguments().getString(KEY_TITLE);
		mReferer = UrlUtils.getHostName(mUrl);
	}

	private void initView() {
		mContent = (RelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_h5_integral_content");
		mWebView = (WebView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_h5_integral_web");
		mPbLoading = (ProgressBar) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_h5_integral_progressBar");
		// Loading is shown by this swipe layout's spinner, not by the progress bar.
		mSwipeRefresh = (SwipeRefreshLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_id_win_swipe");
		WebSettingsUtils.initWebSettings(mWebView.getSettings());
		if (TextUtils.isEmpty(title)) {
			setTitleText(mUrl);
		} else {
			setTitleText(title);
		}
		mReferer = UrlUtils.getHostName(mUrl);
		mWebView.loadUrl(mUrl);
	}

	private void initListener() {
		setBackOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back goes through history first. On the first page it calls showExitDialog
				// instead of closing.
				if (mWebView.canGoBack()) {
					mWebView.goBack();
				} else {
					showExitDialog();
				}
			}
		});
			// The right image stays hidden; its listener would call showExitDialog.
			mImgRight.setVisibility(View.GONE);
			mImgRight.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showExitDialog();
				}
			});

		mWebView.addJavascriptInterface(new JsReloadBridge(), "obj");
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				setTitleText(title);
				// A null title skips the check and leaves the retry flag as it was.
				if (null != title) {
					// A title containing 404 reloads mUrl once. The flag blocks a second reload,
					// and any later non-404 title clears it so a new 404 gets one retry again.
					// Example: titles 404, 404, OK, 404 give reload, none, reset, reload.
					if (title.contains("404")) {
						mPbLoading.setVisibility(View.GONE);
						if (!mNotFoundReloaded) {
							mNotFoundReloaded = true;
							mWebView.loadUrl(mUrl);
						}
					} else {
						mNotFoundReloaded = false;
					}
				}
			}
		});
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// The spinner turns on at start and off at finish, while the progress bar is kept
				// hidden both times.
				mSwipeRefresh.setRefreshing(true);
				mPbLoading.setVisibility(View.GONE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				mSwipeRefresh.setRefreshing(false);
				mPbLoading.setVisibility(View.GONE);
				if (mWebView.canGoBack()) {
					mImgBack.setVisibility(View.VISIBLE);
				} else {
					mImgBack.setVisibility(View.GONE);
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (TextUtils.isEmpty(url)) {
					mPbLoading.setVisibility(View.GONE);
					return true;
				}
				Logger.d("即将跳转url为：" + url);
				// Navigating exactly to mReferer, with or without one trailing slash, runs
				// showExitDialog and consumes the load. This check only applies when mUrl is
				// non-empty.
				if (!TextUtils.isEmpty(mUrl) && (mReferer.equals(url) || (mReferer + "/").equals(url))) {
					showExitDialog();
				} else if (url.contains("weixin://")) {
					Logger.i("即将跳转微信支付url为：" + url);
					try {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(url));
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtils.show("(MixSDK)请先安装微信");
					}
				} else if (UrlUtils.isAlipayUrl(url)) {
					try {
						Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						intent.setComponent(null);
						intent.setSelector(null);
						startActivity(intent);
					} catch (Exception e) {
						ToastUtils.show("(MIXSDK)请先安装支付宝");
					}
				} else if (url.startsWith("baidu")) {
					ToastUtils.show("(MIXSDK)请先安装百度App");
				} else if (url.startsWith("mqqwpa://")) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(url));
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtils.show("(MixSDK)请先安装qq");
					}
				} else if (url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://")) {
					if (url.endsWith(".apk") || url.endsWith("?wbtype=1")) {
						Uri uri = Uri.parse(url);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
					} else {
						// On API level 19 the WebView loads the link itself, without the
						// Referer-carrying reload.
						if (KeyboardUtils.getAndroidApi() == 19) {
							return false;
						}
						Map<String, String> extraHeaders = new HashMap<String, String>();
						extraHeaders.put("Referer", mReferer);
						mWebView.loadUrl(url, extraHeaders);
					}
				} else {
					Logger.i("拦截非正常网络协议，否则会显示异常！");
				}
				return true;
			}

			/**
			 * 网络异常的提示
			 */
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Saved so a later reloadURL call can retry it.
				mReloadURL = failingUrl;
				view.loadUrl(ReflectResource.getInstance(getContext()).getAssetsFilePath("NorlaTroWebError.html"));
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Any certificate error cancels the load.
				handler.cancel(); // 证书无效时不继续加载
			}
		});

		mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Refresh reloads the starting URL, not the page currently shown.
				mWebView.loadUrl(mUrl);
			}
		});
		mWebView.loadUrl(mUrl);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (mWebView != null) {
			mWebView.clearFormData();
			mWebView.clearCache(true);
			mWebView.clearHistory();
			mWebView.loadUrl("about:blank");
			// Removed from its parent before destroy, after form data, cache and history are
			// cleared and the page is blanked.
			mContent.removeView(mWebView);
			mWebView.removeAllViews();
			mWebView.destroy();
		}
	}

	/**
	 * Builds a new ExchangeController for the current context on each call and calls
	 * exchangePoints with null. No dialog is built in this class.
	 */
	private void showExitDialog() {
		ExchangeController controller = new ExchangeController(getContext());
		controller.exchangePoints(null);
	}

	class JsReloadBridge {
		@android.webkit.JavascriptInterface
		public void reloadURL() {
			// Called on a WebView thread, so it only posts message 2; the main-looper handler does
			// the load.
			Message message = handler.obtainMessage();
			message.what = 2;
			handler.sendMessage(message);
		}
	}

	private String mReloadURL;
	/**
	 * Message 2 reloads mReloadURL, the last failing URL, which is null before any error.
	 */
	protected Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
				case 2:
					mWebView.loadUrl(mReloadURL);
					break;
			}
		}
	};

	private String mReferer;
	/**
	 * Set after an automatic 404 reload so that a repeated 404 does not loop.
	 */
	private boolean mNotFoundReloaded = false;
	private SwipeRefreshLayout mSwipeRefresh;
	/**
	 * Start timestamp from initData2, replaced by the elapsed milliseconds in initListener2.
	 */
	private long onLineTimes = 0;
}
