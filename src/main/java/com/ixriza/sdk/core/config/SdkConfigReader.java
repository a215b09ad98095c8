package com.ixriza.sdk.core.config;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads the game's onemt-sdk-config.json, packaged as an asset.
 */
public final class SdkConfigReader {

    public static final String CONFIG_FILE = "onemt-sdk-config.json";

    private SdkConfigReader() {
    }

    /**
     * The text of assets/onemt-sdk-config.json.
     *
     * @throws IOException when the asset is missing or cannot be read
     */
    public static String read(Context context) throws IOException {
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
