package com.norlatro.layout.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * 本地数据库中保存的密码编解码
 */
public class PasswordCodec {

    public static String encode(String password) {
        return Base64.encodeToString(password.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decode(String encoded) {
        return new String(Base64.decode(encoded, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
