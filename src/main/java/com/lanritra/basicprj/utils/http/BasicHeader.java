package com.lanritra.basicprj.utils.http;

/**
 * 请求头（即 com.raldanor.net28.http.BasicHeader）
 */
public class BasicHeader extends com.raldanor.net28.http.BasicHeader {

    public BasicHeader(String name, String value) {
        super(name, value);
    }
}
