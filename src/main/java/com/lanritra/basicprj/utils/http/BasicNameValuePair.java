package com.lanritra.basicprj.utils.http;

/**
 * 请求参数（即 com.raldanor.net28.http.BasicNameValuePair）
 */
public class BasicNameValuePair extends com.raldanor.net28.http.BasicNameValuePair implements NameValuePair {

    public BasicNameValuePair(String name, String value) {
        super(name, value);
    }
}
