/*
 * Entry point for the launch splash: it delegates to the LaunchQuickManager singleton and calls
 * the caller's onCompleted whenever that splash stops, including the cases where nothing is shown.
 */
package com.ixriza.sdk.launch;

import android.app.Activity;

import com.ixriza.sdk.launch.base.OnLaunchAnimationListener;
import com.ixriza.sdk.launch.quick.LaunchQuickManager;

public class IxriZaLaunchManager {
    public static boolean showLaunch(Activity activity, boolean isCN, OnLaunchAnimationListener listener) {
        // Returns true only when splash images were found and the first one has started.
        return LaunchQuickManager.getInstance().showSplash(activity, new LaunchQuickManager.OnSplashListener() {
            @Override
            public void onSplashStop() {
                listener.onCompleted();
            }
        });
    }

    public static void dismissSplash() {
        LaunchQuickManager.getInstance().dismiss();
    }
}
