package com.norlatro.layout.util;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebStorage;

/**
 * WebView 设置
 */
public class WebSettingsUtils {

    /** SDK 网页的通用设置 */
    public static void initWebSettings(WebSettings settings) {
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    }

    /** 清除网页的 Cookie 与本地存储（切换账号时） */
    public static void clearWebData(Context context, ValueCallback<Boolean> callback) {
        CookieManager.getInstance().removeAllCookies(callback);
        CookieManager.getInstance().flush();
        WebStorage.getInstance().deleteAllData();
    }
}
