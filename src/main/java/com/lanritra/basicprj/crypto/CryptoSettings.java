package com.lanritra.basicprj.crypto;

import android.content.Context;

import com.lanritra.basicprj.common.CsdkContants;
import com.lanritra.basicprj.utils.MmkvStore;

/**
 * 加解密参数注册：AES/CBC/PKCS5Padding（UTF-8，base64），内置的 Info / All 密钥与 RSA 签名私钥写入 MMKV，
 * 总台下发的 General_Super 密钥由 GetAllInterfaceControl 写入
 */
public class CryptoSettings {

    /** 总台接口签名用的 RSA 私钥（PKCS#8，base64） */
    private static final String RSA_GENERAL = "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgEAAoGBANjMqpOAqMGd9qKNV6AULgZFw/Pcw9U1ye02nRXvAAIQrvSuKHuuKU9u/ZzZrLadjypcwot5zhg3P22zxQruYsrwxLJBvE1sxoE3YilQhBBhtjJl33S45v5eLt8zWgJx2piSiZlyujRHFoNKXoCZqPLhTBYRhq1a4qT7mJAJ5FadAgMBAAECgYEAgkwfiJ8ezZ7+iBuiulbmgmaTqpDYMeAuCB92saP+wT79p5i0RAEcWt0+F3LL1sVDMhal5eXC89LgkDInDrbPMEVd33jPp1ovEzzgKIq5exPGrWilYkEzV5cMhEnt+N9GpqLkWgiGwZcHJVj7ltu/w9j+ws7fKKuXo0MtHOpaawECQQD66yt+EC7Ky8osd7bwdgkrjZH4vbwDrkQCbd+0NzKKV5DC+RqYxOMdFXTmT1RQl4kQthBytIPPJl5r9VfZ5lPtAkEA3TCdDZBNDYQulKfoxruagbkJW5CpP5jqIHPJ+jHYvEfY3/MZWbTG3tBVfnDfpfeMVbrIuReG/WvzMac4+IsXcQJAZSJKimodYhHXsCqkarE4qvxJvJdE47rmoJAGnY2t6kK3D072IGMjI0LVtkp9MmqRjVHEuWb2xZSydBMUULhcVQJAP2q+vLLQxL1PNaPmo4QKSoMo4a3aOLe4+ND56df80g6vaZYjgIrKMfv9ZyEpnkYZYEMLZbYPJ/2ZXnUZanlGoQJBAL9kqUX225EFUZKgrbw51ycTycQYflo7fKGxVG0m6lk8Kl2O1VLI6KiiYsUJxJbmH4furBqw/K9gLa79kZpUA10=";

    public static void init(Context context) {
        MmkvStore store = MmkvStore.getInstance();
        store.put(CsdkContants.String_CipherMode, "AES/CBC/PKCS5Padding");
        store.put(CsdkContants.String_EncryptAlg, "AES");
        store.put(CsdkContants.String_Encode, "UTF-8");
        store.put(CsdkContants.String_VIPARA_Info, "e842bff6add2dd83");
        store.put(CsdkContants.String_iv_key_Info, "1234567891234567");
        store.put(CsdkContants.String_VIPARA_All, "VTuNdbVaL5nwyH0dXVnTGGCWZVtDmzki");
        store.put(CsdkContants.String_iv_key_All, "7074208132464844");
        store.put(CsdkContants.String_RSA_General, RSA_GENERAL);
    }
}
