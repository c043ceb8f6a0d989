package com.raldanor.net28.http;

/**
 * 请求参数：名称与值
 */
public interface NameValuePair {

    String getName();

    String getValue();
}
