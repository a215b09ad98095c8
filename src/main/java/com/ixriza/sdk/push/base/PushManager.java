package com.ixriza.sdk.push.base;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.ixriza.sdk.component.logger.IxriZaLogger;
import com.ixriza.sdk.component.util.LogUtil;
import com.ixriza.sdk.core.util.GsonUtil;
import com.ixriza.sdk.push.base.model.PushInfo;
import com.ixriza.sdk.push.base.model.ReceivedPushData;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the registered push channel and the game's callback, and handles a push notification that
 * opened the game.
 */
public class PushManager {
    /**
     * Intent extra of a push notification's click: the JSON text of its PushInfo.
     */
    public static final String EXTRA_PUSH_INFO = "ixriza_push_info";

    private static final PushManager INSTANCE = new PushManager();

    private volatile PushCallback pushCallback;
    private volatile BasePush pushInstance;
    private volatile String pushToken;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public PushCallback getPushCallback() {
        return pushCallback;
    }

    public void registerDidReceiveMessageCallback(PushCallback callback) {
        this.pushCallback = callback;
    }

    public BasePush getPushInstance() {
        return pushInstance;
    }

    public String getPushToken() {
        return pushToken;
    }

    /**
     * Called by a channel once it has a token.
     */
    public void registerPushInstance(BasePush push, String token) {
        this.pushInstance = push;
        this.pushToken = token;
        Map<String, Object> info = new HashMap<>(2, 1);
        info.put("channel", push == null ? "" : push.getPushChannel());
        info.put("token", token == null ? "" : token);
        IxriZaLogger.logInfo("common", "push_register", info);
    }

    /**
     * Reports a push that arrived but could not be shown; reason goes out as the arrival's extend.
     */
    public void receivePushEventReport(ReceivedPushData pushData, Throwable throwable, String reason) {
        String extend = reason;
        if (throwable != null) {
            extend = reason + ": " + throwable;
            IxriZaLogger.logError("common", throwable);
        }
        PushReport.reportArrival(pushData, extend);
    }

    /**
     * Handles the intent that a push notification's click started: reports the click and routes
     * its custom info. The push info is removed from the intent so that it is handled once.
     */
    public void checkPushMessage(Activity activity, Intent intent) {
        if (intent == null || !intent.hasExtra(EXTRA_PUSH_INFO)) {
            return;
        }
        String pushInfoStr = intent.getStringExtra(EXTRA_PUSH_INFO);
        intent.removeExtra(EXTRA_PUSH_INFO);
        PushReport.reportClick(pushInfoStr, null);
        if (TextUtils.isEmpty(pushInfoStr)) {
            return;
        }
        try {
            PushInfo pushInfo = GsonUtil.fromJsonStr(pushInfoStr, PushInfo.class);
            PushInfo.CustomInfo customInfo = pushInfo == null ? null : pushInfo.getCustomInfo();
            if (customInfo != null) {
                PushDispatcher.dispatchCustomInfo(customInfo);
            }
        } catch (Exception e) {
            LogUtil.e(Log.getStackTraceString(e));
        }
    }
}
