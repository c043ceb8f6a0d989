/*
 * Shows one web page in an embedded WebView and, once the page has loaded and the view is marked
 * as showing, starts a countdown that sends a mark-read request for the notice id. The read delay
 * comes from the session and defaults to 3 seconds. Two places call timeBegin: onPageFinished and
 * viewPagePageChangeListener. The countdown starts at whichever of the two happens second, and
 * hiding the view cancels it. Links tapped inside the page open in a separate H5 activity instead
 * of in this WebView.
 */
package com.norlatro.layout.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.raldanor.log.Logger;
import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.request.NoticeMarkReadRequest;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.account.UserSession;
import com.norlatro.layout.dialogmanager.ActivityLauncher;
import com.norlatro.layout.util.WebSettingsUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @Description: 有限时间的H5页面公共控件
 */
public class H5SimpleView extends RelativeLayout {
    public static final String KEY_URL = "KEY_URL";
    public static final String KEY_TITLE = "KEY_TITLE";

    private WebView mWebView;
    RelativeLayout mContent;
    View mContentView;
    private ProgressBar mPbLoading;
    NoticeMarkReadRequest mReadNoticeControl;
    //是否在维护已阅读公告的倒计时
    Timer mTimer;
    TimerTask mTimerTask;
    /**
     * Countdown length in seconds before the mark-read request, also sent as a string with that
     * request; stays 3 when the session value is null or not a number.
     */
    int noticeReadSecond = 3;
    //页面加载完毕的标志
    boolean isLoadFinish = false;
    //在等待时间内是否已完成已读请求
    boolean isRequestSuccess = false;
    //当前页面是否已处于打开状态
    boolean viewIsOpening = false;

    private String url;
    private String title;
    /**
     * Notice id sent with the mark-read request; only the four-argument constructor sets it, so
     * the other constructor leaves it null.
     */
    private String mId;

    public H5SimpleView(Context context, AttributeSet attrs, String title, String url) {
        super(context, attrs);
        this.title = title;
        this.url = url;
        init();
    }

    public H5SimpleView(Context context, String title, String url, String id) {
        super(context);
        this.title = title;
        this.url = url;
        this.mId = id;
        init();
    }

    private void init() {
        // Inflates the layout into this view; initView looks up its children through mContentView,
        // so this must run first.
        mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_h5_simple", this);
        try {
            String readTime = UserSession.getNowTimeInfo().getNoticeReadSecond();
            if (readTime != null) {
                // For example, a session value of "5" gives a 5000 ms delay in timeBegin.
                noticeReadSecond = Integer.parseInt(readTime);
            }
        } catch (NumberFormatException ex) {
            noticeReadSecond = 3;
        }
        // initView loads the URL before initListener installs the clients, and initListener then
        // loads it again.
        initView();
        initListener();
    }

    private void initView() {
        mWebView = (WebView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_h5_web");
        mContent = (RelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_h5_content");
        mPbLoading = (ProgressBar) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_h5_progressBar");
        WebSettings webSettings = mWebView.getSettings();
        WebSettingsUtils.initWebSettings(webSettings);
        mWebView.loadUrl(url);
        Logger.d("即将跳转url为：" + url);
    }

    private void initListener() {
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String mTitle) {
                super.onReceivedTitle(view, mTitle);
            }

        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The progress bar shows at every page start, including the error page loaded in
                // onReceivedError.
                mPbLoading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mPbLoading.setVisibility(View.GONE);
                isLoadFinish = true;
                // If the host has already reported the page as shown, the countdown starts here;
                // otherwise viewPagePageChangeListener starts it when the page comes in.
                if (viewIsOpening) {
                    timeBegin();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // For an empty target nothing is opened, and the loading bar is hidden.
                if (TextUtils.isEmpty(url)) {
                    mPbLoading.setVisibility(GONE);
                    return true;
                }
                Logger.d("即将跳转url为2：" + url);
                // Every other link opens in a new H5 activity, and returning true keeps this
                // WebView on the notice page.
                ActivityLauncher.startH5Activity(getContext(), "", url, false, -1, false);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Replaces the failed page with the bundled error page from assets.
                view.loadUrl(ReflectResource.getInstance(getContext()).getAssetsFilePath("NorlaTroWebError.html"));
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancels the load on any certificate error, so the page is not shown.
                handler.cancel();
            }
        });

        mWebView.loadUrl(url);
    }

    //开始计时是否已读前的公告
    private void timeBegin() {
        // Cancelling any earlier timer and task first leaves at most one countdown pending, for
        // example when the page finishes loading again while shown.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }

        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    // Runs on the Timer's background thread; a request still in flight from an
                    // earlier countdown is cancelled before a new one is made.
                    if (mReadNoticeControl != null) {
                        mReadNoticeControl.cancelRequest();
                    }
                    mReadNoticeControl = new NoticeMarkReadRequest(getContext());
                    mReadNoticeControl.markNoticeRead(mId, String.valueOf(noticeReadSecond), new ActionCallBack() {
                        @Override
                        public void onActionResult(int type, Object obj) {
                            // Only a result type of 1 counts as success, and that flag then stops
                            // viewPagePageChangeListener from starting another countdown.
                            if (type == 1) {
                                isRequestSuccess = true;
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // One-shot delay in milliseconds: the default of 3 seconds schedules the task 3000 ms from
        // now.
        mTimer.schedule(mTimerTask, noticeReadSecond * 1000);
    }

    //页面是否处于当前的回调
    public void viewPagePageChangeListener(boolean isIn) {
        if (isIn) {
            viewIsOpening = true;
            // The countdown restarts only for a loaded page whose read has not yet succeeded;
            // before loading finishes, onPageFinished starts it instead.
            if (isLoadFinish && !isRequestSuccess) {
                timeBegin();
            }
        } else {
            viewIsOpening = false;
            // Leaving the view before the delay runs out cancels the pending task, so no request
            // is sent, and the next visit waits the full delay again.
            if (mTimer != null) {
                mTimer.purge();
                mTimer.cancel();
            }
            if (mTimerTask != null) {
                mTimerTask.cancel();
            }
            mTimer = null;
            mTimerTask = null;
        }
    }
}
