package com.dranolix.gamesdk.utils;

import com.tencent.mmkv.MMKV;

/**
 * MMKV 存取（加解密的密钥与参数保存在默认实例中，与各 SDK 共用）
 */
public class MMKVUtils {

    private static MMKVUtils instance;

    public static MMKVUtils getInstance() {
        if (instance == null) {
            instance = new MMKVUtils();
        }
        return instance;
    }

    public String decodeString(String key) {
        return MMKV.defaultMMKV().decodeString(key);
    }

    public void encode(String key, String value) {
        MMKV.defaultMMKV().encode(key, value);
    }
}
