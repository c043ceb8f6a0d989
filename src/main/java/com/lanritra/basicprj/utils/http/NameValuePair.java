package com.lanritra.basicprj.utils.http;

/**
 * 请求参数：名称与值（即 com.raldanor.net28.http.NameValuePair）
 */
public interface NameValuePair extends com.raldanor.net28.http.NameValuePair {
}
