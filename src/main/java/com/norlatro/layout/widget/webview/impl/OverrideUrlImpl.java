package com.norlatro.layout.widget.webview.impl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.raldanor.log.Logger;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.widget.webview.interceptor.OverrideUrlInterceptor;

import java.net.URL;
import java.util.HashMap;

/**
 * OverrideUrlInterceptor扩展能力的默认实现
 */
public class OverrideUrlImpl implements OverrideUrlInterceptor {
    private final Activity activity;
    /**
     * If this is empty at construction, the first call fills it in, and every later URL sends that
     * same first value, even when it comes from another host.
     */
    private String referer;

    public OverrideUrlImpl(Activity activity, String referer) {
        this.activity = activity;
        this.referer = referer;
    }

    /**
     * 通知宿主应用程序当前 WebView 即将加载给定 URL。加载 URL 时被调用。无论是服务器重定向还是重定向 JavaScript，都不会被调用。
     *
     * @param view 要启动加载此 URL 的 WebView。
     * @param url  链接地址。
     * @return 如果宿主应用程序想要覆盖此 WebView 正在加载的 URL 并自行处理加载 URL，则返回 true；否则返回 false 以继续加载 URL 本身。
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (TextUtils.isEmpty(referer)) {
            referer = getHostName(url);
        }
        /*************
         * 1.解决APK下载
         * 直接打开附件临时存储文件
         * **************/
        if (url.endsWith(".apk")) {
            // Failures, such as no app being able to open the link, are printed and swallowed, and
            // the method still returns true.
            try {
                Uri contentUrl = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, contentUrl);
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            /*************** 2.解决微信支付 ***************/
        } else if (url.contains("weixin://")) {//weixin调起微信需要关闭加载
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.show("(MixSDK)请先安装微信");
            }
            /**************** * 3.解决支付宝支付问题
             * WebView无法自行处理非http|https的URL，
             * 会报net::ERR_UNKNOWN_URL_SCHEME，
             * 需要自行解决加载其他Scheme的URL
             *************/
        } else if (parseScheme(url)) {
            try {
                // URI_INTENT_SCHEME parses "intent:" style URIs with their extras. Adding
                // CATEGORY_BROWSABLE and clearing the component and selector makes the launch
                // resolve among browsable activities instead of going to a target named inside the
                // URI.
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.show("(MixSDK)请先安装支付宝");
            }
            /**************** * 4.解决QQ
             * mqqwpa://
             * 处理QQ跳转
             * 不处理，加载端将显示 net::ERR_UNKNOWN_URL_SCHEME
             * 加载http|https，不可登录QQ
             * **************/
        } else if (url.startsWith("mqqwpa://")) {//腾讯QQ
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.show("(MixSDK)请先安装qq");
            }
        } else if (url.toLowerCase().startsWith("http://")
                || url.toLowerCase().startsWith("https://")) {
            HashMap<String, String> extraHeaders = new HashMap<>();
            extraHeaders.put("Referer", referer);
            // The page is reloaded here with the extra header, which is why the method returns
            // true instead of letting the WebView carry on with the original load.
            view.loadUrl(url, extraHeaders);
        } else {
            Logger.i("拦截非正常网络协议，否则会显示异常！");
        }
        return true;
    }

    /**
     * Matching runs on the lowercased URL, so "platformApi/startApp" also counts. On newer SDKs a
     * URL like "...platformapi/x?startapp" matches as well.
     */
    private boolean parseScheme(String url) {
        if (url.toLowerCase().contains("platformapi/startapp")) {
            return true;
        } else {
            // 高于安卓6.0时，platformapi 与 startapp 可分开出现
            if (android.os.Build.VERSION.SDK_INT > 23 && url.toLowerCase().contains("platformapi") && url.toLowerCase().contains("startapp")) {
                return true;
            } else {
                return false;
            }
        }

    }

    /**
     * If java.net.URL cannot parse the URL, for example because of a scheme it does not know, the
     * whole URL is returned unchanged. If no "://" is present, the bare host is used.
     */
    private String getHostName(String url) {
        String hostName;
        try {
            URL url1;
            String host;
            url1 = new URL(url);

            host = url1.getHost();
            // 获取头
            int index = url.indexOf("://");

            if (index != -1) {
                hostName = url.substring(0, index + 3) + host;
            } else {
                hostName = host;
            }
            return hostName;
        } catch (Exception e) {
            e.printStackTrace();
            return url;
        }
    }
}
