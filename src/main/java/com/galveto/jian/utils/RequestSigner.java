/*
 * Wraps a JSON payload for sending. It encrypts the payload text with AES-GCM under one decoded
 * key and authenticates the version, timestamp and hex fields with HMAC-SHA256 under a second
 * decoded key. It returns a JSON object that holds all of these values. The single static method
 * shares only the SecureRandom, which supplies a new nonce on each call.
 */
package com.galveto.jian.utils;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RequestSigner {
    public static final SecureRandom random = new SecureRandom();

    public static String buildSignedBody(JSONObject payload) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        // Seconds since the epoch: integer division drops the milliseconds, so 5999 ms gives 5.
        long ts = System.currentTimeMillis() / 1000;
        byte[] nonce = new byte[12];
        random.nextBytes(nonce);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        byte[] keyBytes = AppHelper.decodeKeyBytes(AppHelper.encodedKeyA);
        // Arrays.copyOf forces a 16-byte AES key. Longer keys are cut to their first 16 bytes, and
        // shorter ones are padded with zero bytes.
        if (keyBytes.length != 16) {
            keyBytes = Arrays.copyOf(keyBytes, 16);
        }
        // Mode 1 is Cipher.ENCRYPT_MODE. The 128-bit tag length makes doFinal append a 16-byte tag
        // after the ciphertext.
        cipher.init(1, new SecretKeySpec(keyBytes, "AES"), new GCMParameterSpec(128, nonce));
        byte[] encrypted = cipher.doFinal(payload.toString().getBytes(StandardCharsets.UTF_8));
        // The tag is split off the end so that data and tag travel as separate hex fields. A
        // 10-byte payload gives 26 bytes: data is bytes 0 to 10 and the tag is bytes 10 to 26.
        byte[] data = Arrays.copyOfRange(encrypted, 0, encrypted.length - 16);
        byte[] tag = Arrays.copyOfRange(encrypted, encrypted.length - 16, encrypted.length);
        String nonceHex = CommonUtils.bytesToHex(nonce).toLowerCase(Locale.US);
        String dataHex = CommonUtils.bytesToHex(data).toLowerCase(Locale.US);
        String tagHex = CommonUtils.bytesToHex(tag).toLowerCase(Locale.US);
        // The HMAC covers version 2, the timestamp, nonce, ciphertext and tag, joined by "|" in
        // this order. Changing the field order, the separator or the hex case changes the
        // signature.
        String signPayload = "2|" + ts + "|" + nonceHex + "|" + dataHex + "|" + tagHex;
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(AppHelper.decodeKeyBytes(AppHelper.encodedKeyB), "HmacSHA256"));
        String sign = CommonUtils.bytesToHex(mac.doFinal(signPayload.getBytes(StandardCharsets.UTF_8))).toLowerCase(Locale.US);
        // The output repeats every signed value next to sign; v stays 2 to match the "2|" prefix
        // inside the signed string.
        JSONObject result = new JSONObject();
        result.put("v", 2);
        result.put("ts", ts);
        result.put("nonce", nonceHex);
        result.put("data", dataHex);
        result.put("tag", tagHex);
        result.put("sign", sign);
        return result.toString();
    }
}
