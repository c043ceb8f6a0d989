/*
 * Converts strings to and from hex ciphertext. encrypt URL-encodes the input as UTF-8, encrypts it
 * with DES in CBC mode with PKCS5 padding, and hex-encodes the bytes. decrypt runs the same steps
 * in reverse. Both directions take the key and the IV from one fixed key string.
 */
package com.norlatro.layout.util;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * <p>
 * 每次参数进行编码
 */

public class DesHexCipher {
    private static final String KEY_PREFIX = "YOUR";

    /**
     * 实现DES加密
     */
    private static byte[] encryptDes(String data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        //设置密钥
        DESKeySpec desKeySpec = new DESKeySpec(key.getBytes(StandardCharsets.UTF_8));
        //把DESKeySpec转换成
        SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(desKeySpec);
        //设置加密模式和密钥
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(key.getBytes(StandardCharsets.UTF_8)));
        //加密
        return cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * 解密DES Hex字符串
     */
    private static String decryptDesHex(String hex, String key) throws Exception {
        byte[] data = hexToBytes(hex);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        //设置密钥
        DESKeySpec desKeySpec = new DESKeySpec(key.getBytes(StandardCharsets.UTF_8));
        //把DESKeySpec转换成
        SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(desKeySpec);
        //设置解密模式和密钥
        cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(key.getBytes(StandardCharsets.UTF_8)));
        byte[] decryptData = cipher.doFinal(data);
        // Decoded with the platform default charset; decrypt then URL-decodes the result as UTF-8.
        return new String(decryptData);
    }

    /**
     * 将Hex字符串转成byte[]
     */
    private static byte[] hexToBytes(String hexStr) throws Exception {

        // Reads two characters per byte, so an odd trailing character is ignored and a non-hex
        // pair throws NumberFormatException. For example, "0aff" gives 0x0a and 0xff, and
        // byteValue stores the latter as -1.
        int len = hexStr.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++) {
            result[i] = Integer.valueOf(hexStr.substring(2 * i, 2 * i + 2), 16).byteValue();
        }
        return result;
    }

    /**
     * 将byte[]转成Hex字符串
     */
    private static String bytesToHex(byte[] bates) throws Exception {
        StringBuilder Hex = new StringBuilder();
        String tmp;
        for (byte bate : bates) {
            // 将每个字节与0xFF进行与运算，然后调用Integer.toHexString(int)方法转化为16进制
            tmp = Integer.toHexString(0xFF & bate);
            // Pads single-digit values so that every byte becomes exactly two lowercase hex
            // digits; for example, byte 10 gives "a", written as "0a".
            if (tmp.length() < 2) {
                Hex.append("0").append(tmp);
            } else {
                Hex.append(tmp);
            }
        }
        return Hex.toString();
    }

    /**
     * 加密字符串，返回加密后结果
     */
    public static String encrypt(String str) throws Exception {
        return bytesToHex(encryptDes(URLEncoder.encode(str, "utf-8"), KEY_PREFIX + "_KEY"));
    }

    /**
     * 解密字符串，返回解密后结果
     */
    public static String decrypt(String str) throws Exception {
        return URLDecoder.decode(decryptDesHex(str, KEY_PREFIX + "_KEY"), "utf-8");
    }
}
