package com.norlatro.layout.util.crypto;

import android.util.Base64;

import com.norlatro.layout.util.KeyValueStore2;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 接口报文的 AES 加解密（Base64）。算法、编码与各组密钥保存在 KeyValueStore2：
 * Vipara = 总台网关（String_VIPARA_All / String_iv_key_All），
 * General = 总台下发的接口密钥（String_VIPARA_General / String_iv_key_General），
 * GeneralSuper = 聚合接口密钥（String_VIPARA_General_Super / String_iv_key_General_Super），
 * FixedKey = 固定密钥（String_VIPARA_Info / String_iv_key_Info）。
 */
public class AesCipherUtil {

    public static String encryptVipara(String data) throws Exception {
        return encrypt(data, "String_VIPARA_All", "String_iv_key_All");
    }

    public static String decryptVipara(String data) throws Exception {
        return decrypt(data, "String_VIPARA_All", "String_iv_key_All");
    }

    public static String encryptGeneral(String data) throws Exception {
        return encrypt(data, "String_VIPARA_General", "String_iv_key_General");
    }

    public static String decryptGeneral(String data) throws Exception {
        return decrypt(data, "String_VIPARA_General", "String_iv_key_General");
    }

    public static String encryptGeneralSuper(String data) throws Exception {
        return encrypt(data, "String_VIPARA_General_Super", "String_iv_key_General_Super");
    }

    public static String decryptGeneralSuper(String data) throws Exception {
        return decrypt(data, "String_VIPARA_General_Super", "String_iv_key_General_Super");
    }

    public static String encryptFixedKey(String data) throws Exception {
        return encrypt(data, "String_VIPARA_Info", "String_iv_key_Info");
    }

    private static Cipher init(int mode, String keyName, String ivName) throws Exception {
        KeyValueStore2 store = KeyValueStore2.getInstance();
        String encode = store.decodeString("String_Encode");
        SecretKeySpec key = new SecretKeySpec(store.decodeString(keyName).getBytes(encode), store.decodeString("String_EncryptAlg"));
        Cipher cipher = Cipher.getInstance(store.decodeString("String_CipherMode"));
        cipher.init(mode, key, new IvParameterSpec(store.decodeString(ivName).getBytes(encode)));
        return cipher;
    }

    private static String encrypt(String data, String keyName, String ivName) throws Exception {
        Cipher cipher = init(Cipher.ENCRYPT_MODE, keyName, ivName);
        byte[] encrypted = cipher.doFinal(data.getBytes(KeyValueStore2.getInstance().decodeString("String_Encode")));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    private static String decrypt(String data, String keyName, String ivName) throws Exception {
        Cipher cipher = init(Cipher.DECRYPT_MODE, keyName, ivName);
        byte[] decrypted = cipher.doFinal(Base64.decode(data, Base64.DEFAULT));
        return new String(decrypted, KeyValueStore2.getInstance().decodeString("String_Encode"));
    }
}
