/*
 * Fetches personal info with the current session id; on success the raw JSON goes to the caller's
 * callback first, then a parsed IxriZaPersonalInfo goes to each registered callback. Delivery
 * loops over a copy taken under the class lock, so a callback may register another without
 * disturbing the loop. Failures reach only the caller's callback.
 */
package com.ixriza.sdk.user.base;

import android.app.Activity;

import com.ixriza.sdk.component.http.IxriZaHttp;
import com.ixriza.sdk.core.http.observer.SdkHttpResultObserver;
import com.ixriza.sdk.core.util.GsonUtil;
import com.ixriza.sdk.user.base.http.UserBaseApiServiceFactory;
import com.ixriza.sdk.user.base.model.IxriZaPersonalInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Reads the signed-in player's personal info from the account backend (getPersonalInfo) and
 * hands each answer to the registered change callbacks.
 */
public final class PersonalInfoManager {
    /**
     * Guarded by the PersonalInfoManager class lock; nothing in this class removes an entry, so a
     * callback stays registered for the life of the process.
     */
    private static final List<Function1<IxriZaPersonalInfo, Unit>> changedCallbacks = new ArrayList<>();

    private PersonalInfoManager() {
    }

    public static synchronized void registerChangedCallback(Function1<IxriZaPersonalInfo, Unit> callback) {
        // Null and already registered callbacks are skipped, so registering the same function
        // twice still delivers once per answer.
        if (callback != null && !changedCallbacks.contains(callback)) {
            changedCallbacks.add(callback);
        }
    }

    /** callback (may be null) gets success and the info JSON, or false and the error message. */
    public static void getPersonalInfo(Activity activity, Function2<Boolean, String, Unit> callback) {
        // The session id is read once when the call starts, so a later login does not change this
        // request.
        String sessionId = AccountManager.getInstance().getSessionId();
        IxriZaHttp.execute(activity, () -> UserBaseApiServiceFactory.getUserBaseApiService().getPersonalInfo(
                UserBaseApiServiceFactory.createRequestBodyWithSessionId(new HashMap<>(), sessionId)),
                new SdkHttpResultObserver() {
                    @Override
                    protected void onSuccess(String result) {
                        if (callback != null) {
                            callback.invoke(true, result);
                        }
                        // When parsing yields null, no registered callback is called, although the
                        // caller's callback has already been told of success.
                        IxriZaPersonalInfo info = GsonUtil.fromJsonStr(result, IxriZaPersonalInfo.class);
                        if (info != null) {
                            List<Function1<IxriZaPersonalInfo, Unit>> receivers;
                            synchronized (PersonalInfoManager.class) {
                                receivers = new ArrayList<>(changedCallbacks);
                            }
                            for (Function1<IxriZaPersonalInfo, Unit> receiver : receivers) {
                                receiver.invoke(info);
                            }
                        }
                    }

                    @Override
                    protected void onFailed(Throwable e) {
                        if (callback != null) {
                            // A null throwable gives an empty message; a throwable without a
                            // message gives the text "null", because String.valueOf turns null
                            // into that.
                            callback.invoke(false, e == null ? "" : String.valueOf(e.getMessage()));
                        }
                    }
                });
    }
}
