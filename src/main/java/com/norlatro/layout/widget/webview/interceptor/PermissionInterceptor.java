package com.norlatro.layout.widget.webview.interceptor;

import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;

/**
 * 处理网页的的权限请求事件(定位，相机，视频，音频，应用程序缓存等)
 */
public interface PermissionInterceptor {

    /**
     * 当 Web 内容请求权限（例如，摄像头或麦克风）时调用
     */
    void onPermissionRequest(PermissionRequest request);

    /**
     * 当 WebView 对先前不再需要的请求的权限调用取消时调用。 相关 UI 需要更新。
     */
    void onPermissionRequestCanceled(PermissionRequest request);

    /**
     * 小程序、H5等含有定位请求时，在设备上显示与权限相关的提示时通知主机应用程序。
     *
     * @param origin   引起位置 JavaScript API 调用的 Web 内容的来源。
     * @param callback 需要调用的回调来清除或保留权限。
     */
    void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback);

    /**
     * 通知应用程序隐藏先前调用 onGeolocationPermissionsShowPrompt 时显示的 UI
     */
    void onGeolocationPermissionsHidePrompt();

}
