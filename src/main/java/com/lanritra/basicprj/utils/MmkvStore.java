package com.lanritra.basicprj.utils;

import com.tencent.mmkv.MMKV;

/**
 * MMKV 默认实例的字符串存取（加解密密钥等），MMKV 在 MainSDK.onAppOnCreate 中初始化
 */
public class MmkvStore {

    private static MmkvStore instance;

    private MmkvStore() {
    }

    public static synchronized MmkvStore getInstance() {
        if (instance == null) {
            instance = new MmkvStore();
        }
        return instance;
    }

    public String getString(String key) {
        return MMKV.defaultMMKV().decodeString(key);
    }

    public void put(String key, String value) {
        MMKV.defaultMMKV().encode(key, value);
    }
}
