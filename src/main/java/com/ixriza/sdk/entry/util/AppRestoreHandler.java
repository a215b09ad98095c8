package com.ixriza.sdk.entry.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ixriza.sdk.component.util.LogUtil;
import com.ixriza.sdk.core.IxriZaCore;

/**
 * Handles the app being restored by the system after its process was killed: Android then
 * recreates the activities that were on top, but the SDK has not been prepared again in the new
 * process (no game activity). An SDK activity restored that way cannot work, so it is closed and
 * the game's own activity, which prepares the SDK, comes back instead.
 */
public final class AppRestoreHandler {

    private static final String SDK_PACKAGE = "com.ixriza.sdk.";
    private static boolean registered;

    private AppRestoreHandler() {
    }

    public static synchronized void init(Application application) {
        if (registered || application == null) {
            return;
        }
        registered = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (savedInstanceState != null && IxriZaCore.getGameActivity() == null
                        && activity.getClass().getName().startsWith(SDK_PACKAGE)) {
                    LogUtil.d("AppRestoreHandler", "closing restored " + activity.getClass().getName());
                    activity.finish();
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
