package com.raldanor.net28.http;

import java.util.List;
import java.util.Map;

/**
 * 请求的返回：响应头与响应体
 */
public class Response {

    private final Map<String, List<String>> headers;
    private final String body;

    public Response(Map<String, List<String>> headers, String body) {
        this.headers = headers;
        this.body = body;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public String getBody() {
        return body;
    }
}
