/*
 * Part of the server stand-in: the ciphers the SDKs speak. The gateway key pairs are the
 * code's own fixed ones (SettingsDefaults, CryptoSettings); the session key pair and the RSA
 * key that every gateway hands out are made when the server starts.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class Keys {

    /** The gateways' key pair (String_VIPARA_All / String_iv_key_All). */
    public static final String ALL_KEY = "VTuNdbVaL5nwyH0dXVnTGGCWZVtDmzki";
    public static final String ALL_IV = "7074208132464844";
    /** The fixed pair (String_VIPARA_Info / String_iv_key_Info). */
    public static final String INFO_KEY = "e842bff6add2dd83";
    public static final String INFO_IV = "1234567891234567";
    /** The session pair that the gateways hand out, for every later request. */
    public static final String KEY = random(32);
    public static final String IV = random(16);
    /** The private key handed out for signing (base64 PKCS8); signatures are not checked. */
    public static final String RSA;

    static {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            RSA = Base64.getEncoder().encodeToString(generator.generateKeyPair().getPrivate().getEncoded());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Keys() {
    }

    private static String random(int length) {
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        SecureRandom random = new SecureRandom();
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < length; i++) {
            out.append(chars.charAt(random.nextInt(chars.length())));
        }
        return out.toString();
    }

    public static String encrypt(String plain, String key, String iv) throws Exception {
        return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, key, iv)
                .doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    public static String decrypt(String base64, String key, String iv) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE, key, iv)
                .doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
    }

    /** Decrypts with the session pair, else the fixed pair (CSDK's merged groups use it). */
    public static String decryptSession(String base64) throws Exception {
        try {
            return decrypt(base64, KEY, IV);
        } catch (Exception e) {
            return decrypt(base64, INFO_KEY, INFO_IV);
        }
    }

    private static Cipher cipher(int mode, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }
}
