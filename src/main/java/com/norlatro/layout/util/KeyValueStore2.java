package com.norlatro.layout.util;

import com.tencent.mmkv.MMKV;

/**
 * MMKV 存储：加解密参数、用户标记与计数
 */
public class KeyValueStore2 {

    private static KeyValueStore2 instance;

    private KeyValueStore2() {
    }

    public static synchronized KeyValueStore2 getInstance() {
        if (instance == null) {
            instance = new KeyValueStore2();
        }
        return instance;
    }

    /** 保存字符串或布尔值 */
    public void put(String key, Object value) {
        if (value instanceof Boolean) {
            MMKV.defaultMMKV().encode(key, (boolean) (Boolean) value);
        } else {
            MMKV.defaultMMKV().encode(key, value == null ? null : String.valueOf(value));
        }
    }

    public String decodeString(String key) {
        return MMKV.defaultMMKV().decodeString(key);
    }

    /** 是否已标记为客服营销的VIP用户（key 为用户名） */
    public boolean isVipUser(String userName) {
        return MMKV.defaultMMKV().decodeBool(userName, false);
    }

    public int getIntValue(String key) {
        return MMKV.defaultMMKV().decodeInt(key, 0);
    }

    public void putIntValue(String key, int value) {
        MMKV.defaultMMKV().encode(key, value);
    }
}
