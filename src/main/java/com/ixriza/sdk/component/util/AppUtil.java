package com.ixriza.sdk.component.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ixriza.sdk.core.IxriZaCore;

/**
 * App-wide helpers: the application context, the game's activity, the launch intent, the main
 * thread, leaving the app.
 */
public final class AppUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AppUtil() {
    }

    public static Context getContext() {
        return IxriZaCore.getApplicationContext();
    }

    public static String getPackageName(Context context) {
        return context == null ? "" : context.getPackageName();
    }

    /** The game's activity while it is alive, else null. */
    public static Activity getTopActivity() {
        Activity activity = IxriZaCore.getGameActivity();
        return activity == null || activity.isFinishing() ? null : activity;
    }

    /** Runs on the activity's UI thread, or on the main thread when there is no activity. */
    public static void executeOnMainThread(Activity activity, Runnable runnable) {
        if (activity != null) {
            activity.runOnUiThread(runnable);
        } else if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    /** Opens the app's launcher activity, in a new task (callers start it from any context). */
    public static Intent getLaunchIntent(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            intent = new Intent(Intent.ACTION_MAIN).setPackage(context.getPackageName());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static void closeInputMethod(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void closeAllActivities() {
        Activity activity = IxriZaCore.getGameActivity();
        if (activity != null) {
            activity.finishAffinity();
        }
    }

    public static void exit() {
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
