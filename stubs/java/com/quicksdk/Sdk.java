// Stand-in for QuickSDK's Sdk (com.quicksdk, not served by any registry): init checks that the
// product code and key are given and answers through InitNotifier; exit answers through
// ExitNotifier (the game's notifier then ends the process).
package com.quicksdk;

import android.app.Activity;
import android.text.TextUtils;

import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;

public class Sdk {
    private static final Sdk INSTANCE = new Sdk();

    public static Sdk getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, String productCode, String productKey) {
        final boolean ok = !TextUtils.isEmpty(productCode) && !TextUtils.isEmpty(productKey);
        QuickSDK.answer(() -> {
            InitNotifier notifier = QuickSDK.getInstance().getInitNotifier();
            if (notifier == null) return;
            if (ok) {
                notifier.onSuccess();
            } else {
                notifier.onFailed("-1", "productCode or productKey missing");
            }
        });
    }

    public void exit(Activity activity) {
        QuickSDK.answer(() -> {
            ExitNotifier notifier = QuickSDK.getInstance().getExitNotifier();
            if (notifier != null) notifier.onSuccess();
        });
    }
}
