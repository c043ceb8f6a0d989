package com.norlatro.layout.util;

import android.net.Uri;

/**
 * 网页地址工具
 */
public class UrlUtils {

    /** 地址的 scheme://host（用作 Referer），解析失败时返回原地址 */
    public static String getHostName(String url) {
        Uri uri = Uri.parse(url);
        if (uri.getScheme() == null || uri.getHost() == null) {
            return url;
        }
        return uri.getScheme() + "://" + uri.getHost();
    }

    /** 是否为交给支付宝APP处理的地址（alipays:// 或 intent:// 跳转） */
    public static boolean isAlipayUrl(String url) {
        String lower = url.toLowerCase();
        return lower.startsWith("alipays:") || lower.startsWith("alipay:") || lower.startsWith("intent://");
    }
}
