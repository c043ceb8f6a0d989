package com.norlatro.layout.widget.webview.interceptor;

import android.webkit.ConsoleMessage;

/**
 * 用于向主机应用程序呈现 JavaScript 控制台消息的接口。
 */
public interface ConsoleLogInterceptor {
    /**
     * 通知宿主应用程序 JavaScript 控制台消息。
     *
     * @param consoleMessage 对象包含了控制台发送的消息的消息来源和行号和所描述的严重程度。
     */
    void onConsoleMessage(ConsoleMessage consoleMessage);

}
