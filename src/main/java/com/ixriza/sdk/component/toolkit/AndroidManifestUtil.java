/*
 * Reads one application meta-data entry from the manifest through PackageManager with
 * GET_META_DATA.
 */
package com.ixriza.sdk.component.toolkit;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class AndroidManifestUtil {

    /**
     * The application's meta-data value under key as text; null when absent or unreadable.
     */
    public static String getApplicationMetaDataStringValue(Context context, String key) {
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null) {
                return null;
            }
            Object value = metaData.get(key);
            // Bundle.get returns any type, so an integer entry 5 comes back as "5" and a boolean
            // as "true".
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
