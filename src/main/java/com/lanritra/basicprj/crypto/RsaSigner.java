package com.lanritra.basicprj.crypto;

import android.util.Base64;

import com.lanritra.basicprj.common.CsdkContants;
import com.lanritra.basicprj.utils.MmkvStore;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 接口数据的加解密与签名，参数由 CryptoSettings 注册在 MMKV 中：<br>
 * Text：总台下发的 General_Super 密钥；Payload（sign/verify）：内置 Info 密钥（mergeSwitch 7、9 不走总台）；
 * Payload（encrypt/decrypt）：内置 All 密钥（总台接口）；sign：SHA256withRSA
 */
public class RsaSigner {

    public static String encryptText(String data) throws Exception {
        return aes(Cipher.ENCRYPT_MODE, data, CsdkContants.String_VIPARA_General_Super, CsdkContants.String_iv_key_General_Super);
    }

    public static String decryptText(String data) throws Exception {
        return aes(Cipher.DECRYPT_MODE, data, CsdkContants.String_VIPARA_General_Super, CsdkContants.String_iv_key_General_Super);
    }

    public static String signPayload(String data) throws Exception {
        return aes(Cipher.ENCRYPT_MODE, data, CsdkContants.String_VIPARA_Info, CsdkContants.String_iv_key_Info);
    }

    public static String verifyPayload(String data) throws Exception {
        return aes(Cipher.DECRYPT_MODE, data, CsdkContants.String_VIPARA_Info, CsdkContants.String_iv_key_Info);
    }

    public static String encryptPayload(String data) throws Exception {
        return aes(Cipher.ENCRYPT_MODE, data, CsdkContants.String_VIPARA_All, CsdkContants.String_iv_key_All);
    }

    public static String decryptPayload(String data) throws Exception {
        return aes(Cipher.DECRYPT_MODE, data, CsdkContants.String_VIPARA_All, CsdkContants.String_iv_key_All);
    }

    /**
     * 签名用的 RSA 私钥
     */
    public static String getSecretKey() {
        return MmkvStore.getInstance().getString(CsdkContants.String_RSA_General);
    }

    /**
     * SHA256withRSA 签名，返回 base64；失败返回 null
     */
    public static String sign(String content, String privateKey) {
        try {
            PrivateKey key = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(key);
            signature.update(content.getBytes("UTF-8"));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String aes(int mode, String data, String keyName, String ivName) throws Exception {
        MmkvStore store = MmkvStore.getInstance();
        String encode = store.getString(CsdkContants.String_Encode);
        SecretKeySpec key = new SecretKeySpec(store.getString(keyName).getBytes(encode),
                store.getString(CsdkContants.String_EncryptAlg));
        Cipher cipher = Cipher.getInstance(store.getString(CsdkContants.String_CipherMode));
        cipher.init(mode, key, new IvParameterSpec(store.getString(ivName).getBytes(encode)));
        if (mode == Cipher.ENCRYPT_MODE) {
            return Base64.encodeToString(cipher.doFinal(data.getBytes(encode)), Base64.NO_WRAP);
        }
        return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), encode);
    }
}
