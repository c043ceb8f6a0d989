/*
 * Shows the page at a given URL inside a cancelable dialog whose style, layout and view ids are
 * all looked up by name at runtime. The constructor only stores the context and URL. onCreate
 * builds the views, sets the main layout to 80% of the real screen height, wires the close button
 * and starts loading the URL. A nested WebViewClient keeps the WebView hidden from each page start
 * until that page finishes.
 */
package com.mellerel.application;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.mellerel.superutil.MResource;

public class PrivacyWebDialog extends Dialog {

    private final String TAG = "PrivacyWebDialog";
    public Context mContext;
    private final String webUrl;


    public PrivacyWebDialog(Context context,String url) {
        super(context, MResource.getIdByName(context, "style", "super_dialog"));
        this.mContext = context;
        webUrl = url;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set on every start, so the back key and taps outside both close the dialog.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        this.setContentView(MResource.getIdByName(mContext, "layout", "privacy_web_dialog"));
        RelativeLayout mainLayout = findViewById(MResource.getIdByName(mContext, "id", "privacy_web_main"));
        Window dialogWindow = this.getWindow();
        // Without a window the main layout keeps the height given in its XML.
        if(dialogWindow != null){
            WindowManager windowManager = dialogWindow.getWindowManager();
            Display display = windowManager.getDefaultDisplay();

            DisplayMetrics dm = new DisplayMetrics();
            // Real metrics include the system bar areas, so the height is 80% of the full physical
            // height; for example, 2400 px gives 1920 px.
            display.getRealMetrics(dm);

            int heightPixels = dm.heightPixels; // 屏幕高度（像素）
            int mainheight = (int) (heightPixels * 0.8);

            ViewGroup.LayoutParams layoutParams = mainLayout.getLayoutParams();
            layoutParams.height = mainheight;
            mainLayout.setLayoutParams(layoutParams);
        }

        Button close_btn = findViewById(MResource.getIdByName(mContext, "id", "privacy_web_close_btn"));
        close_btn.setOnClickListener(v -> {
            dismiss();
        });

        WebView webView = findViewById(MResource.getIdByName(mContext, "id", "sdk_privacy_webview"));
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Installed before loadUrl so that the first page's start and finish callbacks already
        // toggle visibility.
        webView.setWebViewClient(new MyWebViewClient());
        webView.loadUrl(webUrl);
    }


    /**
     * Hides the WebView when a page begins loading and shows it again once loading ends, so a
     * half-rendered page is never on screen.
     */
    private static class MyWebViewClient extends WebViewClient{
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            view.setVisibility(View.GONE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            view.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void dismiss(){
        super.dismiss();
    }
}
