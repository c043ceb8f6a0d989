/*
 * Shows a payment page in a WebView and sorts each navigation it intercepts: WeChat and Alipay
 * links open external apps and start polling the order status, the configured success and cancel
 * URLs open result dialogs, and other links load in place with a Referer header. Outcomes go to
 * the PayCenter$TransPluginActivity found on ActivityStack through h5PayOver, and isCallBack
 * records that a result was sent so the back key and back button stop offering the cancel dialog.
 * initActivity loads the url field, so it relies on initPreData having filled it. Polling
 * schedules one query 1.5 s ahead through the main-looper handler, and each unpaid answer
 * reschedules until about 10 s have passed.
 */
package com.norlatro.layout.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.raldanor.log.Logger;
import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.account.UserSession;
import com.norlatro.layout.base.BaseActivity;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.SdkConfig;
import com.norlatro.layout.dialogmanager.ActivityStack;
import com.norlatro.layout.dialogmanager.DialogManager;
import com.norlatro.layout.request.order.OrderQueryController;
import com.norlatro.layout.util.KeyboardUtils;
import com.norlatro.layout.util.UrlUtils;
import com.norlatro.layout.util.WebSettingsUtils;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * WebView支付
 * 
 */
public class WebPayActivity$TransPluginActivity extends BaseActivity {

	/**
	 * Intent extra keys read in initPreData; a missing KEY_PORT defaults to false, which makes
	 * isMustLandActivity return true.
	 */
	public static final String KEY_PORT = "KEY_PORT";
	public static final String KEY_URL = "KEY_URL";
	public static final String KEY_TITLE = "KEY_TITLE";
	public static final String KEY_ORDER = "KEY_ORDER";

	private ProgressBar mPbLoading;
	private RelativeLayout mContent;
	private WebView mWebView;
	private String title;
	private String mReferer;
	/**
	 * Set once an external payment app was launched; the cancel dialog then reports "h5_fail"
	 * instead of "h5_paying".
	 */
	private boolean isPayed = false;
	private String order;
	/**
	 * Set after a result is reported; while true the back key and title back button no longer open
	 * the cancel dialog.
	 */
	private boolean isCallBack = false;
	/**
	 * Last Alipay render page seen; reopened in an external viewer when a market or alipayobjects
	 * link is intercepted.
	 */
	private String mALIURL;
	private String url;
	private boolean isPort;
	/**
	 * URL of the last failed load, reloaded when the error page calls obj.reloadURL().
	 */
	private String mReloadURL;

	@Override
	public View getContentView() {
		// The layout follows the global orientation setting, not the KEY_PORT extra.
		if (SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND) {
			return ReflectResource.getInstance(this).getLayoutView("mixsdk_activity_h5_pay_land");
		} else {
			return ReflectResource.getInstance(this).getLayoutView("mixsdk_activity_h5_pay");
		}

	}

	@Override
	public void initActivity() {
		initView();
		initListener();
		mWebView.loadUrl(this.url);
	}

	@Override
	public void initPreData() {
		this.url = getIntent().getStringExtra(KEY_URL);
		title = getIntent().getStringExtra(KEY_TITLE);
		isPort = getIntent().getBooleanExtra(KEY_PORT, false);
		order = getIntent().getStringExtra(KEY_ORDER);
		// Host of the start URL, later sent as the Referer header; if empty, the first intercepted
		// URL fills it.
		mReferer = UrlUtils.getHostName(url);
	}

	private void initView() {
		setTitleText(title);
		setBackOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!isCallBack) {
					showCancelDialog();
				}
			}
		});
		// Widgets are looked up by resource name inside mContentView, so the content view must
		// already be inflated.
		mWebView = (WebView) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_h5_pay_web");
		mContent = (RelativeLayout) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_h5_pay_content");
		mPbLoading = (ProgressBar) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_h5_pay_progressBar");
		WebSettingsUtils.initWebSettings(mWebView.getSettings());
	}

	private void initListener() {
		// Lets page scripts call reloadURL under the name "obj"; the bundled error page uses this.
		mWebView.addJavascriptInterface(new InJavaScriptLoacalObj(), "obj");
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				mPbLoading.setVisibility(View.VISIBLE);
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				mPbLoading.setVisibility(View.GONE);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// An empty URL is swallowed without loading, and the spinner is hidden because no
				// page will finish.
				if (TextUtils.isEmpty(url)) {
					mPbLoading.setVisibility(View.GONE);
					return true;
				}

				if (TextUtils.isEmpty(mReferer)) {
					mReferer = UrlUtils.getHostName(url);
				}

				if (url.contains("render.alipay.com")) {
					mALIURL = url;
				}
				Logger.d("即将跳转url为：" + url);
				// WeChat links go to the system as a VIEW intent; if no app accepts it the
				// exception shows an install toast and isPayed stays false.
				if (url.contains("weixin://")) {
					Logger.i("即将跳转微信支付url为：" + url);
					try {
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						Uri content_url = Uri.parse(url);
						intent.setData(content_url);
						startActivity(intent);
						isPayed = true;
						starQuery();
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtils.show("(MixSDK)请先安装微信");
					}
				} else if (UrlUtils.isAlipayUrl(url)) {
					try {
						// The intent: URI is parsed, then component and selector are cleared, so
						// it can only resolve by implicit matching with the BROWSABLE category.
						Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						intent.setComponent(null);
						intent.setSelector(null);
						startActivity(intent);
						isPayed = true;
						starQuery();
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtils.show("(MixSDK)请先安装支付宝");
					}
				} else if (url.startsWith("baidu")) {
					ToastUtils.show("(MixSDK)请先安装百度App");
				} else if (!TextUtils.isEmpty(UserSession.getNowTimeInfo().getPaySuccessUrl()) && url.equals(UserSession.getNowTimeInfo().getPaySuccessUrl())) {
					// 支付完成回调URL
					if (!DialogManager.getInstance().isPaySuccessDialogShowing() && !DialogManager.getInstance().isExitPayFailDialogShowing()) {
						DialogManager.getInstance().showPaySuccessDialog(WebPayActivity$TransPluginActivity.this, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								DialogManager.getInstance().dismissPaySuccessDialog();
								cancelQueryOrder();
								cancelActivity();
								
								PayCenter$TransPluginActivity mPayCenter = (PayCenter$TransPluginActivity) ActivityStack.getInstance().getActivity(PayCenter$TransPluginActivity.class.getName());
								if (mPayCenter != null) {
									if(!isCallBack){
										mPayCenter.h5PayOver("h5_success");	
										isCallBack = true;
									}
								}
							}
						});
					}
				} else if (!TextUtils.isEmpty(UserSession.getNowTimeInfo().getPayCancelUrl()) && url.equals(UserSession.getNowTimeInfo().getPayCancelUrl())) {
					// 支付取消回调URL
					if (!DialogManager.getInstance().isPaySuccessDialogShowing() && !DialogManager.getInstance().isExitPayFailDialogShowing()) {
						DialogManager.getInstance().showExitPayFailDialog(WebPayActivity$TransPluginActivity.this, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								DialogManager.getInstance().dismissExitPayFailDialog();
								cancelQueryOrder();
								cancelActivity();
								
								PayCenter$TransPluginActivity mPayCenter = (PayCenter$TransPluginActivity) ActivityStack.getInstance().getActivity(PayCenter$TransPluginActivity.class.getName());
								if (mPayCenter != null) {
									if(!isCallBack){
										mPayCenter.h5PayOver("h5_cancel");	
										isCallBack = true;
									}
								}
							}
						});
					}

				} else if (url.contains("market://") || url.contains("tfs.alipayobjects.com") || url.contains("t.alipayobjects.com")) {
					try {
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						Uri content_url = Uri.parse(mALIURL);
						intent.setData(content_url);
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// On API 19 returning false lets the WebView load the URL itself, without the
					// Referer header.
					if (KeyboardUtils.getAndroidApi() == 19) {
						return false;
					}
					// Other URLs are loaded by hand to attach the Referer, and returning true
					// below stops the WebView's own load.
					HashMap<String, String> extraHeaders = new HashMap<String, String>();
					extraHeaders.put("Referer", mReferer);
					mWebView.loadUrl(url, extraHeaders);
				}
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// The failing URL is kept for reloadURL before the bundled error page replaces the
				// content.
				mReloadURL = failingUrl;
				view.loadUrl(ReflectResource.getInstance(WebPayActivity$TransPluginActivity.this).getAssetsFilePath("NorlaTroWebError.html"));
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Any certificate error cancels the load instead of proceeding.
				handler.cancel(); // 证书无效时拒绝加载
			}
		});
	}

	private void showCancelDialog() {
		DialogManager.getInstance().showExitPayDialog(WebPayActivity$TransPluginActivity.this, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancelQueryOrder();
				DialogManager.getInstance().dismissExitPayDialog();
				cancelActivity();
				// With no external app launched the result is "h5_paying"; after a launch it is
				// "h5_fail".
				if (!isPayed) {
					PayCenter$TransPluginActivity mPayCenter = (PayCenter$TransPluginActivity) ActivityStack.getInstance().getActivity(PayCenter$TransPluginActivity.class.getName());
					if (mPayCenter != null) {
						mPayCenter.h5PayOver("h5_paying");
					}
					isCallBack=true;
				} else {
					PayCenter$TransPluginActivity mPayCenter = (PayCenter$TransPluginActivity) ActivityStack.getInstance().getActivity(PayCenter$TransPluginActivity.class.getName());
					if (mPayCenter != null) {
						mPayCenter.h5PayOver("h5_fail");
					}
					isCallBack=true;
				}
			}
		});

	}

	private void cancelActivity() {
		finish();
		// Slide animations are looked up by name in the platform's resources.
		overridePendingTransition(Resources.getSystem().getIdentifier("slide_in_left", "anim", "android"), Resources.getSystem().getIdentifier("slide_out_left", "anim", "android"));
	}

	private long startTime;
	private TimerTask timerTask;

	private void starQuery() {
		// Start of the 10 s window checked in queryOrder.
		startTime = SystemClock.elapsedRealtime();
		// The loading dialog cannot be dismissed by the user while polling runs.
		DialogManager.getInstance().showLoadingDialog(WebPayActivity$TransPluginActivity.this, "订单查询中...").setCancelable(false);
		starTimeTask();
	}

	private void starTimeTask() {
		// A pending task is cancelled first so only one poll is waiting; each call creates a new
		// Timer firing once after 1500 ms.
		if (timerTask != null) {
			timerTask.cancel();
		}
		timerTask = null;
		timerTask = new TimerTask() {
			public void run() {
				handler.sendEmptyMessage(1);
			}
		};
		new java.util.Timer().schedule(timerTask, 1500);
	}

	/**
	 * Runs on the main looper so queryOrder and loadUrl happen on the UI thread; what 1 means
	 * poll, what 2 means reload the failed URL.
	 */
	protected Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				queryOrder();
			} else if (msg.what == 2) {
				mWebView.loadUrl(mReloadURL);
			}
		}
	};
	private OrderQueryController control;

	private void queryOrder() {
		// A still-running query is cancelled before a new controller starts.
		if (control != null) {
			control.cancel();
		}
		control = new OrderQueryController(this);
		control.queryOrder(new ActionCallBack() {
			@Override
			public void onActionResult(int code, Object object) {
				// Code 1 counts as paid. Any other code reschedules while under 10 s: started at
				// t=0, queries run near 1.5 s, 3 s and so on, and the first failure after t=10 s
				// closes the page with "h5_paying".
				if (code == 1) {
					if (!DialogManager.getInstance().isPaySuccessDialogShowing() && !DialogManager.getInstance().isExitPayFailDialogShowing()) {
						DialogManager.getInstance().showPaySuccessDialog(WebPayActivity$TransPluginActivity.this, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								DialogManager.getInstance().dismissPaySuccessDialog();
								cancelQueryOrder();
								cancelActivity();
								
								PayCenter$TransPluginActivity mPayCenter = (PayCenter$TransPluginActivity) ActivityStack.getInstance().getActivity(PayCenter$TransPluginActivity.class.getName());
								if (mPayCenter != null) {
									mPayCenter.h5PayOver("h5_success");
								}
								isCallBack=true;
							}
						});
					}
				} else {
					if (SystemClock.elapsedRealtime() - startTime > 10 * 1000) {
						cancelQueryOrder();
						cancelActivity();
						
						PayCenter$TransPluginActivity mPayCenter = (PayCenter$TransPluginActivity) ActivityStack.getInstance().getActivity(PayCenter$TransPluginActivity.class.getName());
						if (mPayCenter != null) {
							mPayCenter.h5PayOver("h5_paying");
						}
					} else {
						starTimeTask();
					}
				}
			}
		}, order);
	}

	/**
	 * Only the pending timer is cancelled here; a request already in flight is cancelled in
	 * onDetachedFromWindow.
	 */
	private void cancelQueryOrder() {
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Teardown stops the query, blanks the page, detaches the WebView from mContent and only
		// then destroys it.
		if (control != null) {
			control.cancel();
		}
		if (mWebView != null) {
			mWebView.clearFormData(); // 清除自动完成填充的表单数据
			mWebView.clearCache(true); // 清除缓存
			mWebView.clearHistory(); // 清除当前 WebView 访问的历史记录
			mWebView.loadUrl("about:blank");
			mContent.removeView(mWebView);
			mWebView.removeAllViews();
			mWebView.destroy();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Without a reported result, back opens the cancel dialog; super is not called, so this
		// method never starts default back handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && !isCallBack) {
			showCancelDialog();
			return true;
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Forwards lifecycle so the WebView pauses and resumes with the activity.
		mWebView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mWebView.onPause();
	}

	@Override
	public boolean isMustLandActivity() {
		// Landscape is required unless the caller asked for portrait.
		return !isPort;

	}

	/**
	 * Bridge methods run off the UI thread, so reloadURL only posts message 2 to the main-looper
	 * handler.
	 */
	class InJavaScriptLoacalObj {
		@JavascriptInterface
		public void reloadURL() {
			Message message = handler.obtainMessage();
			message.what = 2;
			handler.sendMessage(message);
		}
	}

}
