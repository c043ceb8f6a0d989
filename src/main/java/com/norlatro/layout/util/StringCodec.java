package com.norlatro.layout.util;

import java.nio.charset.StandardCharsets;

/**
 * 十六进制字符串编解码
 */
public class StringCodec {

    /** 十六进制字符串还原为文本 */
    public static String decode(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
