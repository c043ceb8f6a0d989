/*
 * Shows the page at a given URL in a web view with a back button and a title. onCreate inflates
 * the layout, finds the views, wires the back button to DialogManager.dismissUserAgreement and
 * sets a chrome client that copies each page title into the title view, then loads the URL. When
 * the dialog leaves the window, the web view is cleared, destroyed and removed from its layout.
 */
package com.dranolix.gamesdk.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranolix.gamesdk.base.BaseDialog;
import com.dranolix.gamesdk.manager.DialogManager;
import com.norlatro.layout.widget.plugin.YLWebView;

/**
 * 点击协议弹框
 */
public class UserAgreementDialog extends BaseDialog{

    private View contentView;
    private RelativeLayout layoutContent;
    private ImageView mImgBack;
    private YLWebView mWebView;
    /**
     * Fixed at construction, so each instance shows exactly one URL.
     */
    private final String mUrl;
    private TextView mTitleTv;

    public UserAgreementDialog(Context context,String url) {
        super(context);
        mUrl = url;
    }

    private void initListener() {
       mImgBack.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               DialogManager.getInstance().dismissUserAgreement();
           }
       });
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                // Empty titles are skipped so the layout's own title stays; the null check covers
                // a layout without the title id.
                if(mTitleTv != null && !TextUtils.isEmpty(s)){
                    mTitleTv.setText(s);
                }
            }
        });
    }

    private void initView () {
        layoutContent = contentView.findViewById(mContext.getResources().getIdentifier("ouni_user_agreement_layout", "id", getContext().getPackageName()));
        mImgBack = contentView.findViewById(mContext.getResources().getIdentifier("ouni_user_agreement_iv_back", "id", getContext().getPackageName()));
        mWebView = contentView.findViewById(mContext.getResources().getIdentifier("ouni_user_agreement_web", "id", getContext().getPackageName()));
        mTitleTv = contentView.findViewById(mContext.getResources().getIdentifier("ouni_user_agreement_title", "id", getContext().getPackageName()));

        //webView背景设置透明
        mWebView.setBackgroundColor(0);
        // The color value 0 set just above is fully transparent; this call then makes the view
        // render in software rather than through a hardware layer.
        mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = mContext.getResources().getIdentifier("ouni_dialog_user_agreement", "layout", getContext().getPackageName());
        contentView = LayoutInflater.from(getContext()).inflate(layoutId, null);
        this.setContentView(contentView);
        initView();
        initListener();
        mWebView.loadUrl(mUrl);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The teardown clears form data, the cache including disk files, and the history, blanks
        // the page, then destroys the view; after this the view must not be used, so showing a
        // page again needs a new dialog.
        mWebView.clearFormData();
        mWebView.clearCache(true);
        mWebView.clearHistory();
        mWebView.loadUrl("about:blank");
        mWebView.removeAllViews();
        mWebView.destroy();
        layoutContent.removeView(mWebView);
    }
}
