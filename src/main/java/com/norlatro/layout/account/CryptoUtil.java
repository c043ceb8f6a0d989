/*
 * Provides the signing, key loading, Base64 and AES helpers used by the account code. sign passes
 * its key string through loadPrivateKey, then signs the UTF-8 bytes of the content with SHA-256
 * and RSA and returns Base64 text. readEmbeddedContent builds one string from a raw resource
 * followed by two values from SdkConstants. The AES methods pass straight through to
 * AesCipherUtil. sign and readEmbeddedContent catch every exception, print the stack trace and
 * return null instead of throwing.
 */
package com.norlatro.layout.account;

import android.content.Context;
import android.util.Base64;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.util.AssetUtil;
import com.norlatro.layout.util.StreamUtil;
import com.norlatro.layout.util.StringCodec;
import com.norlatro.layout.util.crypto.AesCipherUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class CryptoUtil {


    /**
     * The key text must be Base64 of PKCS#8 DER bytes. A malformed key or any other failure yields
     * null. Flag 0 is Base64.DEFAULT, so the returned text has line breaks every 76 characters and
     * a trailing newline.
     */
    public static String sign(String content, String privateKey) {
        try {
            PrivateKey prikey = loadPrivateKey(new ByteArrayInputStream(privateKey.getBytes()));
            Signature signature = Signature.getInstance("SHA256WithRSA");
            signature.initSign(prikey);
            signature.update(content.getBytes("UTF-8"));
            byte[] signed = signature.sign();
            return new String(Base64.encode(signed, 0));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Returns null for a null stream. Otherwise it reads the whole stream, Base64-decodes it and
     * parses PKCS#8, so PEM header lines or a PKCS#1 key make this throw.
     */
    public static PrivateKey loadPrivateKey(InputStream in) throws Exception {
        if (in == null) {
            return null;
        }

        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        byte[] decodedKey = Base64.decode(StreamUtil.readAll(in), 0);
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(decodedKey);
        return keyFactory.generatePrivate(keySpec);
    }


    // Joins the raw resource content with the embedded payload and the decoded digest
    public static String readEmbeddedContent(Context context) {
        try {
            // The result joins three parts in a fixed order: resource text, then ENCODED_PAYLOAD,
            // then the decoded DIGEST_HEX. Reordering them changes the string callers receive.
            InputStream iStream = ReflectResource.getInstance(context).openRawResource("mixsdk_axx");
            String content = AssetUtil.readText(iStream);
            content = content + SdkConstants.ENCODED_PAYLOAD + StringCodec.decode(SdkConstants.DIGEST_HEX);

            iStream.close();
            return content;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Flag 0 means default Base64 with line wrapping; decodeBase64 accepts that wrapped form back.
     */
    public static String encodeBase64(byte[] a) {
        return Base64.encodeToString(a, 0);
    }

    public static byte[] decodeBase64(final String machineCode) {
        final byte[] bytes = Base64.decode(machineCode, 0);
        return bytes;
    }



    /**
     * Each encrypt method here has a matching decrypt method that calls the counterpart in
     * AesCipherUtil. Use the matching pair when round-tripping a value.
     */
    public static String encryptValue(String str, Context context) throws Exception {
        return AesCipherUtil.encryptVipara(str);
    }

    public static String decryptValue(String str, Context context) throws Exception {
        return AesCipherUtil.decryptVipara(str);
    }

    public static String encryptPayload(String plain, Context ctx) throws Exception {
        return AesCipherUtil.encryptGeneral(plain);
    }

    public static String decryptPayload(String encoded, Context ctx) throws Exception {
        return AesCipherUtil.decryptGeneral(encoded);
    }

    public static String encryptString(String input) throws Exception {
        return AesCipherUtil.encryptGeneralSuper(input);
    }

    public static String decryptString(String input) throws Exception {
        return AesCipherUtil.decryptGeneralSuper(input);
    }


}
