package com.norlatro.layout.callback;

/**
 * 输入框内容发送监听
 */
public interface InputListener {

    void send(String content);
}
