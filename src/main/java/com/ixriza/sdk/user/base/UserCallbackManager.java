/*
 * Holds one process-wide listener for account events and relays each event to it, skipping the
 * listener call when none is set. Bind, login-success and login-failure events are also posted on
 * the default EventBus whether or not a listener exists. The bind event is posted after the
 * listener runs; the login events are posted before it. Nothing is queued, so events fired before
 * setOnUserCallbackListener is called never reach a later listener.
 */
package com.ixriza.sdk.user.base;

import android.text.TextUtils;
import android.util.Log;

import com.ixriza.sdk.component.util.LogUtil;
import com.ixriza.sdk.core.IxriZaCore;
import com.ixriza.sdk.service.eventbus.LoginEvent;
import com.ixriza.sdk.service.eventbus.UserBoundEvent;
import com.ixriza.sdk.user.quick.R;
import com.ixriza.sdk.user.quick.StringFog;

import org.greenrobot.eventbus.EventBus;

public class UserCallbackManager {

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a partly constructed instance.
     */
    private volatile static UserCallbackManager mInstance;
    /**
     * Only one listener is kept: each set replaces the previous one. Setting null silences the
     * listener calls, while the EventBus posts go on.
     */
    private OnUserCallbackListener onUserCallbackListener;

    private UserCallbackManager() {

    }

    /**
     * The outer null check skips locking once the instance exists; the inner check under the class
     * lock stops two threads that both saw null from each creating an instance.
     */
    public static UserCallbackManager getInstance() {
        if (mInstance == null) {
            synchronized (UserCallbackManager.class) {
                if (mInstance == null) {
                    mInstance = new UserCallbackManager();
                }
            }
        }
        return mInstance;
    }

    public OnUserCallbackListener getOnUserCallbackListener() {
        return onUserCallbackListener;
    }

    public void setOnUserCallbackListener(OnUserCallbackListener onUserCallbackListener) {
        this.onUserCallbackListener = onUserCallbackListener;
    }

    /**
     * The type is passed to the listener unchanged; the UserBoundEvent posted afterwards carries
     * no type.
     */
    public void onUserBound(int type) {
        OnUserCallbackListener callbackListener = getOnUserCallbackListener();
        if (null != callbackListener) {
            callbackListener.onUserBound(type);
        }
        EventBus.getDefault().post(new UserBoundEvent());
    }

    /**
     * The listener gets whatever AccountManager holds at this moment, so the account should be
     * stored before this is called.
     */
    public void onUserLoginSuccess() {
        EventBus.getDefault().post(new LoginEvent(3));
        OnUserCallbackListener callbackListener = getOnUserCallbackListener();
        if (null != callbackListener) {
            callbackListener.onUserLoginSuccess(AccountManager.getInstance().getIxriZaUserInfo());
        }
    }

    public void onUserLoginCancel() {
        OnUserCallbackListener callbackListener = getOnUserCallbackListener();
        if (null != callbackListener) {
            callbackListener.onUserLoginCancel();
        }
    }

    /**
     * Passes empty strings so that the two-argument version substitutes its default code and
     * message.
     */
    public void onUserLoginFailed() {
        onUserLoginFailed("", "");
    }

    public void onExit() {
        OnUserCallbackListener callbackListener = getOnUserCallbackListener();
        if (null != callbackListener) {
            callbackListener.onQuitGame();
        }
    }

    public void onUserReload() {
        OnUserCallbackListener callbackListener = getOnUserCallbackListener();
        if (null != callbackListener) {
            callbackListener.onUserReload();
        }
    }

    /**
     * Defaults are worked out only when a listener is set, but LoginEvent(4) is posted either way.
     * A null or empty code is replaced by the value from StringFog.decrypt, and a null or empty
     * message by the sdk_hint_no_response string resource.
     */
    public void onUserLoginFailed(String errorCode, String errorMessage) {
        EventBus.getDefault().post(new LoginEvent(4));
        OnUserCallbackListener callbackListener = getOnUserCallbackListener();
        if (null != callbackListener) {
            if (TextUtils.isEmpty(errorCode)) {
                errorCode = StringFog.decrypt("");
            }
            if (TextUtils.isEmpty(errorMessage)) {
                // A failed resource lookup is only logged, and the message stays as it was passed
                // in.
                try {
                    errorMessage = IxriZaCore.getApplication().getString(R.string.sdk_hint_no_response);
                } catch (Exception e) {
                    LogUtil.e(Log.getStackTraceString(e));
                }
            }
            // Covers a null message left behind by a failed lookup, so the listener never receives
            // a null message.
            if (errorMessage == null) {
                errorMessage = "";
            }
            callbackListener.onUserLoginFailed(errorCode, errorMessage);
        }
    }
}
