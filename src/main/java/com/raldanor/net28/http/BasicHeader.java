package com.raldanor.net28.http;

/**
 * 请求头：名称与值
 */
public class BasicHeader {

    private final String name;
    private final String value;

    public BasicHeader(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
