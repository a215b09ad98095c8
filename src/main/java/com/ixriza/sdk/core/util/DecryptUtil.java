package com.ixriza.sdk.core.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC with PKCS#5 padding; the cipher text is Base64 (no wrap).
 */
public final class DecryptUtil {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private DecryptUtil() {
    }

    /**
     * The Base64 of {@code content} (UTF-8) encrypted with key and iv (16 bytes each).
     */
    public static String aesEncrypt(String content, byte[] key, byte[] iv) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }
}
