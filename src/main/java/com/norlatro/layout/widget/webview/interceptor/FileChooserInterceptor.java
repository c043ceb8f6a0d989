package com.norlatro.layout.widget.webview.interceptor;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

/**
 * 处理文件的选择的接口(<input type=file>)
 * none: 不可调用输入。
 * file: 文件上传。
 * image: 图片拍摄（可能需要辅助css)。
 * video: 视频拍摄（指定视频）。
 * camera: 视频，照片拍照。
 * audio: 音频记录。
 */
public interface FileChooserInterceptor {
    /**
     * WebView 需要弹出 文件选择器 以选择图像
     */
    void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture);

    /**
     * WebView 需要弹出 文件选择器 以选择图像
     */
    void onShowFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);
}
