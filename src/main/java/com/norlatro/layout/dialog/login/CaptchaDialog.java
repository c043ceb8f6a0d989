/*
 * Runs a web captcha inside a dialog: the page at UserSession's vaptcha URL is loaded into a
 * WebView and reports back through the JavaScript bridge named vaptchaInterface. On a pass with a
 * token, the token is either checked by VerifyRequest, whose reply arrives in verifyCallBack, or
 * handed straight to the caller, depending on needServerVerify. The caller's callBack gets 1 on
 * success and 3 on close, cancel or failure, and the account dialog is dismissed each time. A load
 * error shows a local error page, whose reload call goes through the obj bridge and the handler
 * back to the failing URL. Detaching tears down the WebView and cancels any pending verification.
 */
package com.norlatro.layout.dialog.login;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.account.UserSession;
import com.norlatro.layout.base.BaseContentDialog;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.dialogmanager.DialogManager;
import com.norlatro.layout.request.VerifyRequest;
import com.norlatro.layout.util.WebSettingsUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CaptchaDialog extends BaseContentDialog {
    private RelativeLayout layoutRoot;
    private ProgressBar mPbLoading;
    private ImageView closeView;
    private ActionCallBack callBack;
    private VerifyRequest verifyRequest;
    /**
     * True sends the token to the server and reports 1 with null data; false reports 1 with the
     * token itself as data.
     */
    private boolean needServerVerify;
    private WebView mWebView;
    /**
     * URL of the last page that failed, so the error page's reload can return to it.
     */
    private String mReloadURL;
    private ActionCallBack verifyCallBack;


    public CaptchaDialog(Context context, ActionCallBack callBack, boolean needServerVerify) {
        super(context);
        setCancelable(false);
        this.callBack = callBack;
        this.needServerVerify = needServerVerify;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_vaptcha");
    }

    @Override
    public void initViews() {
        initView();
        initListener();
        initData();
    }

    private void initView() {
        layoutRoot = (RelativeLayout) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_vaptcha_layout_vaptcha");
        mPbLoading = (ProgressBar) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_vaptcha_progressBar");
        closeView = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_vaptcha_iv_close");
        mWebView = (WebView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_vaptcha_web");
        mWebView.setBackgroundColor(Color.TRANSPARENT);  //重要！不可删除，背景透明
        mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        WebSettingsUtils.initWebSettings(mWebView.getSettings());
    }

    private void initData() {

        // Loaded as soon as the views are set up; the spinner shows and hides through the
        // WebViewClient below.
        mWebView.loadUrl(UserSession.getNowTimeInfo().getVaptchaUrl());


    }

    private void initListener() {
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.getInstance().dismissAccountDialog();

                // Closing counts as a cancel: the dialog is dismissed and the caller gets 3.
                callBack.onActionResult(3, null);

            }
        });
        // These names are how page script reaches signal() and reloadURL().
        mWebView.addJavascriptInterface(new SignalInterface(), "vaptchaInterface");
        mWebView.addJavascriptInterface(new ReloadInterface(), "obj");

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Hides the spinner once progress reaches 100, in addition to onPageFinished.
                if (newProgress >= 100) {
                    mPbLoading.setVisibility(View.GONE);
                }
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mPbLoading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mPbLoading.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the URL keeps every navigation inside this WebView.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The failing URL is saved before the error page loads, so the reload handler
                // knows where to go back to.
                mReloadURL = failingUrl;


                view.loadUrl(ReflectResource.getInstance(mContext).getAssetsFilePath("NorlaTroWebError.html"));
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //证书无效时不继续加载
                handler.cancel();
            }
        });

        verifyCallBack = new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object obj) {
                // Both dialogs close for every result; on failure a non-empty String from the
                // server is shown, else a generic message, and the caller gets 3.
                DialogManager.getInstance().dismissLoadingDialog();
                DialogManager.getInstance().dismissAccountDialog();
                if (1 == resultCode) {
                    callBack.onActionResult(1, null);
                } else {
                    if (obj instanceof String && !TextUtils.isEmpty((String) obj)) {
                        String res = (String) obj;
                        ToastUtils.show(res);
                    } else {
                        ToastUtils.show("(MixSDK)手势验证失败，请重试");
                    }
                    callBack.onActionResult(3, null);
                }
            }
        };
    }

    //验证码信息信息返回
    class SignalInterface {
        @JavascriptInterface
        public void signal(String data) {
            try {
                JSONObject obj = new JSONObject(data);
                String signal = obj.optString("signal");
                final String data1 = obj.getString("data");
                if ("pass".equals(signal)) {
                    if (!TextUtils.isEmpty(data1)) {


                        // JavascriptInterface methods run on a WebView background thread, so the
                        // dialog and request work is posted to the UI thread.
                        mContentView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (needServerVerify) {
                                    DialogManager.getInstance().showLoadingDialog(mContext, "手势校验中...");
                                    verifyRequest = new VerifyRequest(mContext);
                                    verifyRequest.verify(verifyCallBack, data1, UserSession.getNowTimeInfo().getScene());
                                } else {
                                    DialogManager.getInstance().dismissAccountDialog();

                                    callBack.onActionResult(1, data1);
                                }

                            }
                        });

                    } else {
                        // A pass without a token is reported as a failure with code 3.
                        DialogManager.getInstance().dismissAccountDialog();

                        ToastUtils.show("(MixSDK)手势验证Token 异常， 请重试");
                        callBack.onActionResult(3, null);
                    }

                } else if ("cancel".equals(signal)) {
                    mContentView.post(new Runnable() {
                        @Override
                        public void run() {
                            DialogManager.getInstance().dismissAccountDialog();
                            ToastUtils.show("(MixSDK)取消手势验证");
                            callBack.onActionResult(3, null);
                        }
                    });

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //刷新webView界面
    class ReloadInterface {
        @JavascriptInterface
        public void reloadURL() {
            // Hands the reload to the handler, since reloadURL is called off the UI thread.
            Message msg = handler.obtainMessage();
            msg.what = 2;
            handler.sendMessage(msg);
        }
    }

    /**
     * Created with no Looper argument, it binds to the looper of the thread that builds the
     * dialog.
     */
    protected Handler
            handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 2:
                    // Reloads the URL recorded by onReceivedError.
                    mWebView.loadUrl(mReloadURL);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onDetachedFromWindow() {
        // The WebView is cleared, blanked and removed from layoutRoot before destroy() is called.
        if (mWebView != null) {
            mWebView.clearFormData();
            mWebView.clearCache(true);
            mWebView.clearHistory();
            mWebView.loadUrl("about:blank");

            layoutRoot.removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        // Cancels a server verification still in flight so its callback does not run after the
        // dialog is gone.
        if (verifyRequest != null) {
            verifyRequest.cancelPendingTask();
        }
    }
}
