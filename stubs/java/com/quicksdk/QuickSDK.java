// Stand-in for QuickSDK's QuickSDK entry (com.quicksdk, a channel sign-in and payment SDK that no
// registry serves): it keeps the notifiers the game registers; User, Payment and Sdk fire them on
// the main thread, as the real SDK answers from its own UI.
package com.quicksdk;

import android.os.Handler;
import android.os.Looper;

import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

public class QuickSDK {
    private static final QuickSDK INSTANCE = new QuickSDK();

    private InitNotifier initNotifier;
    private LoginNotifier loginNotifier;
    private LogoutNotifier logoutNotifier;
    private SwitchAccountNotifier switchAccountNotifier;
    private PayNotifier payNotifier;
    private ExitNotifier exitNotifier;
    private boolean debugMode;

    public static QuickSDK getInstance() {
        return INSTANCE;
    }

    public QuickSDK setInitNotifier(InitNotifier notifier) {
        initNotifier = notifier;
        return this;
    }

    public QuickSDK setLoginNotifier(LoginNotifier notifier) {
        loginNotifier = notifier;
        return this;
    }

    public QuickSDK setLogoutNotifier(LogoutNotifier notifier) {
        logoutNotifier = notifier;
        return this;
    }

    public QuickSDK setSwitchAccountNotifier(SwitchAccountNotifier notifier) {
        switchAccountNotifier = notifier;
        return this;
    }

    public QuickSDK setPayNotifier(PayNotifier notifier) {
        payNotifier = notifier;
        return this;
    }

    public QuickSDK setExitNotifier(ExitNotifier notifier) {
        exitNotifier = notifier;
        return this;
    }

    public QuickSDK setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
        return this;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    /** The stand-in channel has no exit dialog of its own, so the game asks before Sdk.exit. */
    public boolean isShowExitDialog() {
        return false;
    }

    InitNotifier getInitNotifier() {
        return initNotifier;
    }

    LoginNotifier getLoginNotifier() {
        return loginNotifier;
    }

    LogoutNotifier getLogoutNotifier() {
        return logoutNotifier;
    }

    SwitchAccountNotifier getSwitchAccountNotifier() {
        return switchAccountNotifier;
    }

    PayNotifier getPayNotifier() {
        return payNotifier;
    }

    ExitNotifier getExitNotifier() {
        return exitNotifier;
    }

    /** Runs a notifier call on the main thread, after the current call returns. */
    static void answer(Runnable notify) {
        new Handler(Looper.getMainLooper()).post(notify);
    }
}
