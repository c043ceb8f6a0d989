package com.norlatro.layout.widget.webview.interceptor;

/**
 * 网页的标题text属性的接口
 */
public interface TitleInterceptor {
    /**
     * 通知应用程序当前页面的文档标题已更改。
     *
     * @param title 当前页面的文档标题。
     */
    void setTitle(String title);

}
