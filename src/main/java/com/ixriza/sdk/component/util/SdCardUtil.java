package com.ixriza.sdk.component.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Base64;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Backs identifiers up to shared external storage (below Android 10, with the storage permission),
 * so they survive a reinstall; values are stored encrypted.
 */
public final class SdCardUtil {

    /** How a value is stored on the card. */
    public interface Encryptor {
        String encrypt(String value);

        String decrypt(String value);
    }

    /** XOR with a fixed mask and Base64: keeps the ids from being read as plain text. */
    public static class DefaultEncryptor implements Encryptor {
        private static final byte MASK = 0x5A;

        @Override
        public String encrypt(String value) {
            return Base64.encodeToString(xor(value.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        }

        @Override
        public String decrypt(String value) {
            return new String(xor(Base64.decode(value, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        }

        private static byte[] xor(byte[] bytes) {
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] ^= MASK;
            }
            return bytes;
        }
    }

    private static Context context;

    private SdCardUtil() {
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    private static boolean canUse() {
        return context != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private static File file(String dir, String key) {
        return new File(new File(Environment.getExternalStorageDirectory(), ".ixriza/" + dir), key);
    }

    public static void saveToSdWithCheckBeforeAndroid10(String dir, String key, String value, Encryptor encryptor) {
        if (value == null || !canUse()) {
            return;
        }
        try {
            File file = file(dir, key);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), encryptor.encrypt(value).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            LogUtil.e("SdCardUtil", "save failed: " + e);
        }
    }

    /** The stored value, or "" when there is none or it cannot be read. */
    public static String readFromSdWithCheck(String dir, String key, Encryptor encryptor) {
        if (context == null || context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            File file = file(dir, key);
            return file.exists() ? encryptor.decrypt(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)) : "";
        } catch (Exception e) {
            return "";
        }
    }
}
