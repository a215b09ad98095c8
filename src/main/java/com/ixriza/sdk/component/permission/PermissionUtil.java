package com.ixriza.sdk.component.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.List;

public class PermissionUtil {

    /**
     * PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED; a null context counts as denied.
     */
    public static int checkPermission(Context context, String permission) {
        if (context == null) {
            return PackageManager.PERMISSION_DENIED;
        }
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static boolean isPermissionGranted(Context context, String permission) {
        return checkPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when the system advises explaining any of the permissions, i.e. the user denied it once
     * without choosing "don't ask again".
     */
    public static boolean shouldShowRequestPermissionRationale(Activity activity, List<String> permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }
}
