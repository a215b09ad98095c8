package com.ixriza.sdk.core.update;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Updates the game through the TapTap store: opens the game's page there.
 */
public class UpdateManager {
    public static final String TAPTAP_PACKAGE = "com.taptap";

    /**
     * onComplete once the store page is open; onCancel without an activity or without TapTap.
     */
    public static void updateGame(Activity activity, UpdateCallback callback) {
        if (activity == null) {
            if (callback != null) {
                callback.onCancel();
            }
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        intent.setPackage(TAPTAP_PACKAGE);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            if (callback != null) {
                callback.onCancel();
            }
            return;
        }
        if (callback != null) {
            callback.onComplete();
        }
    }
}
