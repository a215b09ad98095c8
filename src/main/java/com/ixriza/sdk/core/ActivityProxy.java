package com.ixriza.sdk.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixriza.sdk.component.util.toast.impl.ToastProxy;
import com.ixriza.sdk.service.eventbus.AppVisibilityEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives the game activity's lifecycle (IxriZaUnityActivity). The created activity becomes the
 * SDK's game activity, start and stop are posted as AppVisibilityEvent (foreground, background),
 * and the top-resumed state goes to the toasts; the other events have no listener in the SDK.
 */
public class ActivityProxy {

    public static void onCreate(Bundle savedInstanceState, Activity activity) {
        IxriZaCore.setGameActivity(activity);
    }

    public static void onStart() {
        EventBus.getDefault().post(new AppVisibilityEvent(false));
    }

    public static void onRestart() {
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    public static void onStop() {
        EventBus.getDefault().post(new AppVisibilityEvent(true));
    }

    public static void onDestroy() {
    }

    public static void onTopResumedActivityChanged(boolean isTopResumedActivity) {
        ToastProxy.onTopResumedActivityChanged(isTopResumedActivity);
    }

    public static void onNewIntent(Intent intent) {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
