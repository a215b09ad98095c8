/*
 * Turns a numeric pay flow state into a localized message from string resources. It uses the
 * activity given to init() while that activity is alive, and the application otherwise.
 */
package com.ixriza.sdk.billing.internal;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.ixriza.sdk.billing.R;
import com.ixriza.sdk.billing.BillingStringTable;

import java.lang.ref.WeakReference;

class ResourceUtil {

    /**
     * Several failure states share sdk_pay_fail, and any state without an entry reads back as 0
     * from SparseIntArray.
     */
    private static final SparseIntArray RESOURCES = new SparseIntArray();

    static {
        RESOURCES.put(0, R.string.sdk_pay_success);
        RESOURCES.put(1, R.string.sdk_pay_no_find_product);
        RESOURCES.put(2, R.string.sdk_pay_user_cancel);
        RESOURCES.put(3, R.string.sdk_pay_fail);
        RESOURCES.put(4, R.string.sdk_pay_fail);
        RESOURCES.put(5, R.string.sdk_pay_fail);
        RESOURCES.put(6, R.string.sdk_pay_server_error);
        RESOURCES.put(7, R.string.sdk_pay_fail);
        RESOURCES.put(100, R.string.sdk_pay_fail);
        RESOURCES.put(8, R.string.sdk_pay_subs_already_owned);
        RESOURCES.put(10, R.string.sdk_pay_fail);
        RESOURCES.put(11, R.string.sdk_pay_pending);
    }

    private static Application application;
    private static WeakReference<Activity> activityRef;

    /**
     * Never returns null. An unmapped state (resource id 0), a call before init() or a missing
     * resource ends in the caught exception and returns "".
     */
    static String getMsg(int state) {
        int resId = RESOURCES.get(state);
        String msg = "";
        try {
            if (activityRef.get() != null) {
                msg = activityRef.get().getResources().getString(resId);
            } else {
                msg = application.getResources().getString(resId);
            }

            // The shared failure text has its placeholder replaced by the state number, so states
            // such as 3 and 100 can be told apart.
            if (resId == R.string.sdk_pay_fail) {
                msg = msg.replace(BillingStringTable.get(""), String.valueOf(state));
            }
        } catch (Exception e) {
            //ignore
        }

        return !TextUtils.isEmpty(msg) ? msg : "";
    }

    public static void init(Activity activity) {
        application = activity.getApplication();
        // The weak reference lets the activity be garbage-collected; the stored application is the
        // fallback.
        activityRef = new WeakReference<>(activity);
    }

}
