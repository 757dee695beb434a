package com.galveto.jian.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okio.ByteString;

/**
 * Has only static members. The API protocol's part: the request keys RequestSigner reads (A
 * encrypts the body with AES-128-GCM, B signs it with HMAC-SHA256), the service sign and the uid
 * cipher SignatureInterceptor adds, and the reply decryption the JSON converter uses.
 */
public abstract class AppHelper {
    /**
     * The AES-128-GCM key of request and reply bodies, Base64.
     */
    public static final String encodedKeyA = "g4ARHDE6YTanAPJestEJFQ==";
    /**
     * The HMAC-SHA256 key of the request signature, Base64.
     */
    public static final String encodedKeyB = "BJPC0KQG7rGzVLW6LDVJ2dpfHbyTbJ/zoh2EGi9W7Ak=";

    public static byte[] decodeKeyBytes(String encoded) {
        return Base64.decode(encoded, Base64.NO_WRAP);
    }

    /**
     * MD5 of service, version code and time joined by '&', e.g. "Jww.Vod.VodType&12&1700000000000".
     */
    public static String buildApiSign(String service, String versionCode, String time) {
        return Utils.stringToMD5(service + "&" + versionCode + "&" + time);
    }

    /**
     * AES/CBC/PKCS5 of the UTF-8 text, Base64 without wrapping. Key and IV are padded with '0' or
     * cut to 16 characters.
     */
    public static String encryptAesCbc(String text, String key, String iv) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(fit16(key), "AES"), new IvParameterSpec(fit16(iv)));
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    /**
     * Decrypts a reply's hex nonce, ciphertext and tag with key A. Returns null when the parts
     * are not hex or the tag does not match.
     */
    public static String decryptGcm(String nonce, String data, String tag) {
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            byte[] key = Arrays.copyOf(decodeKeyBytes(encodedKeyA), 16);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                    new GCMParameterSpec(128, ByteString.decodeHex(nonce).toByteArray()));
            byte[] sealed = ByteString.decodeHex(data + tag).toByteArray();
            return new String(cipher.doFinal(sealed), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    private static byte[] fit16(String text) {
        StringBuilder sb = new StringBuilder(text);
        while (sb.length() < 16) {
            sb.append('0');
        }
        sb.setLength(16);
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }
}
