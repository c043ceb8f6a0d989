package com.norlatro.layout.util.crypto;

import android.util.Base64;

import com.norlatro.layout.util.DesHexCipher;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 密码等敏感参数的加密，以及实名认证中心接口的 AES/CBC 加解密
 */
public class PasswordCipher {

    /** 密码、验证码等参数单独加密（DES/CBC，十六进制） */
    public static String encrypt(String text) throws Exception {
        return DesHexCipher.encrypt(text);
    }

    /** AES/CBC/PKCS5Padding，密钥与向量取字符串的 UTF-8 字节，结果为 Base64 */
    public static String encryptAesCbc(String data, String key, String iv) throws Exception {
        Cipher cipher = aesCbc(Cipher.ENCRYPT_MODE, key, iv);
        return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public static String decryptAesCbc(String data, String key, String iv) throws Exception {
        Cipher cipher = aesCbc(Cipher.DECRYPT_MODE, key, iv);
        return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), StandardCharsets.UTF_8);
    }

    private static Cipher aesCbc(int mode, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }
}
