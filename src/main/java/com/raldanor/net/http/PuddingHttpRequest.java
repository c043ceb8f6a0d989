package com.raldanor.net.http;

import com.raldanor.net28.http.NameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * 请求参数编码
 */
public class PuddingHttpRequest {

    /**
     * 编码为 application/x-www-form-urlencoded：name=value&name=value（UTF-8）
     */
    public static String encodeUrl(List<? extends NameValuePair> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (NameValuePair param : params) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=');
            if (param.getValue() != null) {
                sb.append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
        }
        return sb.toString();
    }
}
