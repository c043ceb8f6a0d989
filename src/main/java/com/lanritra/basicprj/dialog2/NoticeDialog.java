/*
 * Shows a remote notice page inside a WebView dialog. onCreate inflates the notice layout,
 * configures the WebView and its client, wires the back button, then loads the notice URL, so
 * every handler is in place before the first request. The client keeps http and https pages in the
 * view, hands download-style links to an outside app, hides the loading overlay when a page
 * finishes, swaps in a fallback page on errors and asks the user on SSL errors. Both the back
 * button and a cancel report code 1 with "show login dialog" to the optional callback.
 */
package com.lanritra.basicprj.dialog2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanritra.basicprj.base.BaseDialog;
import com.lanritra.basicprj.bean.NoticeBean;
import com.lanritra.basicprj.callback.ActionCallBack;
import com.lanritra.basicprj.resource.ResourceFinder;
import com.lanritra.basicprj.dialog.DialogManager;
import com.lanritra.basicprj.utils.DensityUtil;
import com.lanritra.basicprj.utils.LogUtil;
import com.lanritra.basicprj.utils.WebViewConfig;

public class NoticeDialog extends BaseDialog implements DialogInterface.OnCancelListener {
    private View rootView;
    private ImageView backButton;
    private RelativeLayout loadingLayout;

    private WebView webView;
    private final NoticeBean notice;
    private final ActionCallBack callback;

    public NoticeDialog(Context context, NoticeBean noticeBean, ActionCallBack actionCallBack) {
        super(context);
        this.notice = noticeBean;
        this.callback = actionCallBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = ResourceFinder.getInstance(dialogContext).inflateLayout("ylcsdk_dialog_notice");
        setContentView(rootView);
        initWebView();
        bindBackClick();
        setCancelable(true);
        // Outside touches are ignored but the back key still cancels, which reaches onCancel
        // through the listener set next.
        setCanceledOnTouchOutside(false);
        setOnCancelListener(this);
        // Loading comes last so that the custom WebViewClient set in initWebView handles this
        // first request and any links followed from it.
        webView.loadUrl(notice.getUrl());
    }

    /**
     * 初始化属性
     */
    private void initWebView() {
        backButton = (ImageView) ResourceFinder.getInstance(dialogContext).findViewByName(rootView, "ylcsdk_back");
        TextView mTvTitle = (TextView) ResourceFinder.getInstance(dialogContext).findViewByName(rootView, "ylcsdk_title");
        webView = (WebView) ResourceFinder.getInstance(dialogContext).findViewByName(rootView, "ylcsdk_webview");
        loadingLayout = (RelativeLayout) ResourceFinder.getInstance(dialogContext).findViewByName(rootView, "ylcsdk_rlay_loading");

        // A null notice title falls back to a fixed heading.
        mTvTitle.setText(notice.getTitle() != null ? notice.getTitle() : "公告");
        WebViewConfig.applySettingsWithTextZoom(webView.getSettings());
        //默认浏览网页
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://")) {
                    if (url.endsWith(".apk") || url.endsWith("?wbtype=1")) {
                        // 下载链接交给外部应用打开
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        dialogContext.startActivity(intent);
                    } else {
                        view.loadUrl(url);
                    }
                } else {
                    LogUtil.i("未知协议！");
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // This also fires for the inline error pages loaded below, so the overlay goes
                // away after a failure too.
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Replaces the failed page with inline HTML showing a 500 code.
                view.loadData("<h2 style='font-size:172px;text-align: center;'>500</h2>", "text/html", "UTF-8");
            }

            @Override
            public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
                // The request waits on handler until the user picks: continue calls proceed, close
                // shows an inline 404 page and then calls cancel.
                AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);
                builder.setTitle("溫馨提示");
                builder.setMessage("SSL认证失败，是否继续访问？");
                builder.setPositiveButton("继续",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handler.proceed();
                            }
                        }
                );
                builder.setNegativeButton("关闭",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                view.loadData("<h2 style='font-size:172px;text-align: center;'>404</h2>", "text/html", "UTF-8");
                                handler.cancel();
                            }
                        });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
    }

    /**
     * 点击返回事件
     */
    private void bindBackClick() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DialogManager does the closing; the callback then gets code 1 with the same
                // message onCancel sends, so the caller handles both exits alike.
                DialogManager.getInstance().dismissNotice();

                if (null != callback) {
                    callback.onActionResult(1, "show login dialog");
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        int width = DensityUtil.getScreenWidth(dialogContext);
        int height = DensityUtil.getScreenHeight(dialogContext);
        // Landscape takes eight tenths of each side, portrait nine tenths of the width and half
        // the height; a 1920x1080 landscape screen gives 1536x864, a 1080x1920 portrait screen
        // gives 972x960.
        if (width > height) {
            // 横屏
            lp.width = width * 8 / 10;
            lp.height = height * 8 / 10;
        } else {
            lp.width = width * 9 / 10;
            lp.height = height * 5 / 10;
        }
        this.getWindow().setAttributes(lp);
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (null != callback) {
            callback.onActionResult(1, "show login dialog");
        }
    }
}
