/*
 * Turns strings into Base64 ciphertext and back with a javax.crypto Cipher. The code fixes nothing
 * about the cipher: key, IV, algorithm name, cipher mode and charset are all looked up by name
 * through MMKVUtils on every call. The two pairs of methods differ only in which key and IV
 * entries they read, the _General_Super entries or the _All entries. Text must therefore be
 * decrypted by the partner of the method that encrypted it. Encryption runs charset bytes, then
 * cipher, then Base64, and decryption runs the reverse.
 */
package com.dranolix.gamesdk.utils;

import com.raldanor.channel.douyin.BASE64Decoder;
import com.raldanor.channel.douyin.BASE64Encoder;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtil {

    public static byte[] base64Decode(String base64Str) throws IOException {
        // An empty string yields null rather than an empty array.
        if (base64Str.isEmpty()) {
            return null;
        }
        BASE64Decoder decoder = new BASE64Decoder();
        return decoder.decodeBuffer(base64Str);
    }

    public static String base64Encode(byte[] inBytes) {
        BASE64Encoder encoder = new BASE64Encoder();
        return encoder.encode(inBytes);
    }

    public static String decrypt(String encoded) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] encrypted = base64Decode(encoded);
        // Key bytes are the stored key text encoded with the String_Encode charset. Their length
        // must suit the algorithm named by String_EncryptAlg, or init throws InvalidKeyException.
        SecretKeySpec key = new SecretKeySpec(MMKVUtils.getInstance().decodeString("String_VIPARA_General_Super").getBytes(MMKVUtils.getInstance().decodeString("String_Encode")),
                MMKVUtils.getInstance().decodeString("String_EncryptAlg"));
        Cipher cipher = Cipher.getInstance(MMKVUtils.getInstance().decodeString("String_CipherMode"));
        // The IV text is encoded with the same charset. A length the cipher mode rejects makes
        // init throw InvalidAlgorithmParameterException.
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(MMKVUtils.getInstance().decodeString("String_iv_key_General_Super").
                getBytes(MMKVUtils.getInstance().decodeString("String_Encode"))));
        // A mismatched key or IV, or altered input, can surface here as BadPaddingException or
        // IllegalBlockSizeException, which propagate to the caller.
        byte[] decrypted = cipher.doFinal(encrypted);

        // Decodes with the same String_Encode charset that encrypt uses for the plain text, so
        // round trips keep non-ASCII characters.
        return new String(decrypted, MMKVUtils.getInstance().decodeString("String_Encode"));
    }

    /**
     * Same steps as decrypt, but the key and IV come from String_VIPARA_All and String_iv_key_All.
     */
    public static String decryptAllInterface(String encoded) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] encrypted = base64Decode(encoded);
        SecretKeySpec key = new SecretKeySpec(MMKVUtils.getInstance().decodeString("String_VIPARA_All").getBytes(MMKVUtils.getInstance().decodeString("String_Encode")),
                MMKVUtils.getInstance().decodeString("String_EncryptAlg"));
        Cipher cipher = Cipher.getInstance(MMKVUtils.getInstance().decodeString("String_CipherMode"));
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(MMKVUtils.getInstance().decodeString("String_iv_key_All").
                getBytes(MMKVUtils.getInstance().decodeString("String_Encode"))));
        byte[] decrypted = cipher.doFinal(encrypted);

        return new String(decrypted, MMKVUtils.getInstance().decodeString("String_Encode"));
    }

    public static String encrypt(String data) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Plain-text bytes use the String_Encode charset, matching the decoding in decrypt.
        byte[] value = data.getBytes(MMKVUtils.getInstance().decodeString("String_Encode"));
        SecretKeySpec key = new SecretKeySpec(MMKVUtils.getInstance().decodeString("String_VIPARA_General_Super").getBytes(MMKVUtils.getInstance().decodeString("String_Encode")),
                MMKVUtils.getInstance().decodeString("String_EncryptAlg"));
        Cipher cipher = Cipher.getInstance(MMKVUtils.getInstance().decodeString("String_CipherMode"));
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(MMKVUtils.getInstance().decodeString("String_iv_key_General_Super").
                getBytes(MMKVUtils.getInstance().decodeString("String_Encode"))));
        byte[] encrypted = cipher.doFinal(value);

        // Strips whitespace and any asterisk from the encoder output so the result is one unbroken
        // line. The Base64 alphabet contains none of these characters, so decoding is unaffected.
        return base64Encode(encrypted).replaceAll("[\\s*\t\n\r]", "");
    }

    /**
     * Counterpart of decryptAllInterface, reading the _All key and IV entries.
     */
    public static String encryptAllInterface(String data) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] value = data.getBytes(MMKVUtils.getInstance().decodeString("String_Encode"));
        SecretKeySpec key = new SecretKeySpec(MMKVUtils.getInstance().decodeString("String_VIPARA_All").getBytes(MMKVUtils.getInstance().decodeString("String_Encode")),
                MMKVUtils.getInstance().decodeString("String_EncryptAlg"));
        Cipher cipher = Cipher.getInstance(MMKVUtils.getInstance().decodeString("String_CipherMode"));
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(MMKVUtils.getInstance().decodeString("String_iv_key_All").
                getBytes(MMKVUtils.getInstance().decodeString("String_Encode"))));
        byte[] encrypted = cipher.doFinal(value);

        return base64Encode(encrypted).replaceAll("[\\s*\t\n\r]", "");
    }

}
