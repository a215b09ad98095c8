/*
 * Hashes text with MD5 and signs it with HMAC-SHA256, both over UTF-8 bytes and turned to hex by
 * one shared helper.
 */
package com.ixriza.sdk.component.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class EncryptUtil {

    private EncryptUtil() {
    }

    /** Lower-case hex MD5 of the UTF-8 text. */
    public static String md5(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            // A null text throws inside the try, so md5 returns an empty string for it.
            return "";
        }
    }

    /** Upper-case hex HMAC-SHA256 of the text with the key; null when the key is missing. */
    public static String hmacSha256(String text, String key) {
        if (key == null || key.isEmpty()) {
            return null;
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            // Upper-cased after hex, so the two methods differ in case: md5 gives "a1b2…",
            // hmacSha256 "A1B2…".
            return hex(mac.doFinal(text.getBytes(StandardCharsets.UTF_8))).toUpperCase();
        } catch (Exception e) {
            return null;
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // %02x pads to two digits and prints a negative byte unsigned, so 10 becomes "0a" and
            // (byte) -1 becomes "ff".
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
