package com.lanritra.basicprj.utils;

import android.webkit.WebSettings;

/**
 * WebView 通用设置
 */
public class WebViewConfig {

    /**
     * 开启 JS 与 DOM 存储，文字缩放固定为 100%，不随系统字体大小变化
     */
    public static void applySettingsWithTextZoom(WebSettings settings) {
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setTextZoom(100);
    }
}
