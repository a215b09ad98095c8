/*
 * Static push facade over routed providers. Each call looks up PushManager,
 * LocalPushProviderService or PushProviderService and forwards to it. A null provider makes the
 * call a silent no-op with no callback, and a NoClassDefFoundError, meaning the push module is not
 * on the classpath, is swallowed or only printed. Any other Throwable is logged under "common". A
 * persisted hasRequested flag links permission requests to state queries:
 * requestNotificationPermission sets it, and pushAuthorizationState reads it to tell a user who
 * was never asked from one who was asked and still has notifications off.
 */
package com.ixriza.sdk.entry;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.ixriza.sdk.callback.push.LocalPushHandleCallback;
import com.ixriza.sdk.callback.push.LocalPushQueryCallback;
import com.ixriza.sdk.callback.push.LocalPushSendCallback;
import com.ixriza.sdk.callback.push.PushSwitchCallback;
import com.ixriza.sdk.callback.push.QueryPushSwitchCallback;
import com.ixriza.sdk.component.logger.IxriZaLogger;
import com.ixriza.sdk.component.permission.OnPermissionResultListener;
import com.ixriza.sdk.component.permission.PermissionManager;
import com.ixriza.sdk.component.permission.PermissionRequestOptions;
import com.ixriza.sdk.component.permission.PermissionUtil;
import com.ixriza.sdk.component.util.AppUtil;
import com.ixriza.sdk.component.util.LogUtil;
import com.ixriza.sdk.component.util.SharedPrefUtil;
import com.ixriza.sdk.core.IxriZaCore;
import com.ixriza.sdk.push.base.PushCallback;
import com.ixriza.sdk.push.base.PushManager;
import com.ixriza.sdk.service.provider.ARouterUtil;
import com.ixriza.sdk.service.provider.LocalPushProviderService;
import com.ixriza.sdk.service.provider.PushProviderService;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 推送相关接口
 */
public class IxriZaPush {
    /**
     * Values returned by pushAuthorizationState. RESTRICTED means notifications are still off
     * after a request was already made.
     */
    public static final int PUSH_AUTHORIZATION_NOTDETERMINED = 0;
    public static final int PUSH_AUTHORIZATION_ACCEPTED = 1;
    public static final int PUSH_AUTHORIZATION_RESTRICTED = 2;

    /**
     * 检查推送消息
     *@param intent 获取里面携带的消息内容
     */
    public static void checkPushMessage(Activity activity, Intent intent) {
        try {
            // A missing push class only prints a stack trace here; most other methods in this
            // class ignore it silently.
            PushManager.getInstance().checkPushMessage(activity, intent);
        } catch (NoClassDefFoundError e) {
            LogUtil.e(Log.getStackTraceString(e));
        } catch (Throwable throwable) {
            IxriZaLogger.logError("common", throwable);
        }
    }

    /**
     * 注册消息回调
     * @param callback
     */
    public static void registerDidReceiveMessageCallback(PushCallback callback) {
        try {
            // Nothing is recorded when PushManager is unavailable, so the callback is simply never
            // registered.
            PushManager.getInstance().registerDidReceiveMessageCallback(callback);
        } catch (NoClassDefFoundError e) {
        } catch (Throwable throwable) {
            IxriZaLogger.logError("common", throwable);
        }
    }

    /**
     * 添加本地推送
     * @param pushId 推送ID
     * @param content 内容
     * @param userInfo 更多参数
     * @param callback 回调
     */
    public static void addLocalNotification(int pushId, Map<String, Object> content, Map<String, Object> userInfo, LocalPushSendCallback callback) {
        try {
            // userInfo goes to the provider unchanged; the two helpers below build it for delayed
            // and immediate pushes.
            LocalPushProviderService localPushProviderService = ARouterUtil.navigation(LocalPushProviderService.class);
            if (localPushProviderService != null) {
                localPushProviderService.sendPushMessage(pushId, content, userInfo, callback);
            }
        } catch (NoClassDefFoundError e) {
        } catch (Throwable throwable) {
            IxriZaLogger.logError("common", throwable);
        }
    }

    /**
     * fireDate is the current time in whole seconds plus delaySeconds, and a repeating push also
     * gets timeInterval equal to that same delay. Example: currentTimeMillis 5,000,900 truncates
     * to 5,000 s, so a 60 s delay gives fireDate 5,060 and, with repeat, timeInterval 60.
     */
    public static void addLocalPushDelay(int pushId, Map<String, Object> content, long delaySeconds, boolean repeat, LocalPushSendCallback callback) {
        try {
            // delaySeconds is not range-checked, so zero or a negative value gives a fireDate at
            // or before the current second.
            long fireDate = System.currentTimeMillis() / 1000 + delaySeconds;
            Map<String, Object> userInfo = new HashMap<>();
            userInfo.put("fireDate", fireDate); // 推送时间戳 秒
            if (repeat == true) {
                userInfo.put("timeInterval", delaySeconds);
            }
            LocalPushProviderService localPushProviderService = ARouterUtil.navigation(LocalPushProviderService.class);
            if (localPushProviderService != null) {
                localPushProviderService.sendPushMessage(pushId, content, userInfo, callback);
            }
        } catch (NoClassDefFoundError e) {
        } catch (Throwable throwable) {
            IxriZaLogger.logError("common", throwable);
        }
    }

    public static void addLocalPushImmediately(int pushId, Map<String, Object> content, LocalPushSendCallback callback) {
        try {
            // The map is left empty, so neither fireDate nor timeInterval reaches the provider,
            // unlike addLocalPushDelay.
            HashMap<String, Object> userInfo = new HashMap<>();
            LocalPushProviderService localPushProviderService = ARouterUtil.navigation(LocalPushProviderService.class);
            if (localPushProviderService != null) {
                localPushProviderService.sendPushMessage(pushId, content, userInfo, callback);
            }
        } catch (NoClassDefFoundError e) {
        } catch (Throwable throwable) {
            IxriZaLogger.logError("common", throwable);
        }
    }

    /**
     * 注册本地推送回调
     * @param callback
     */
    public static void registerDidReceiveLocalMessageCallback(LocalPushHandleCallback callback) {
        try {
            LocalPushProviderService localPushProviderService = ARouterUtil.navigation(LocalPushProviderService.class);
            if (localPushProviderService != null) {
                localPushProviderService.registerDidReceiveLocalMessageCallback(callback);
            }
        } catch (NoClassDefFoundError e) {
        } catch (Throwable throwable) {
            IxriZaLogger.logError("common", throwable);
        }
    }

    /**
     * 移除消息回调
     * @param callback
     */
    public static void removeReceiveLocalMessageCallback(LocalPushHandleCallback callback) {
        try {
            LocalPushProviderService localPushProviderService = ARouterUtil.navigation(LocalPushProviderService.class);
            if (localPushProviderService != null) {
                localPushProviderService.removeReceiveLocalMessageCallback(callback);
            }
        } catch (NoClassDefFoundError e) {
            LogUtil.e(Log.getStackTraceString(e));
        } catch (Throwable throwable) {
            IxriZaLogger.logError("common", throwable);
        }
    }


    /**
     * 移除本地推送
     * @param pushIdList
     * @param type
     */
    public static void removeLocalNotification(List<Integer> pushIdList, int type) {
        try {
            LocalPushProviderService localPushProviderService = ARouterUtil.navigation(LocalPushProviderService.class);
            if (localPushProviderService != null) {
                localPushProviderService.removeLocalPush(pushIdList, type);
            }
        } catch (NoClassDefFoundError e) {
        } catch (Throwable throwable) {
            IxriZaLogger.logError("common", throwable);
        }
    }

    /**
     * 查询本地推送
     * @param pushIds
     * @param callback
     */
    public static void findLocalNotification(List<Integer> pushIds, LocalPushQueryCallback callback) {
        try {
            LocalPushProviderService localPushProviderService = ARouterUtil.navigation(LocalPushProviderService.class);
            if (localPushProviderService != null) {
                // This entry point always passes false as the middle flag.
                localPushProviderService.findLocalNotification(pushIds, false, callback);
            }
        } catch (NoClassDefFoundError e) {
        } catch (Throwable throwable) {
            IxriZaLogger.logError("common", throwable);
        }
    }

    /**
     * 获取后台推送开关
     *
     * @param callback
     */
    public static void getPushSwitch(final QueryPushSwitchCallback callback) {
        try {
            PushProviderService pushProviderService = ARouterUtil.navigation(PushProviderService.class);
            if (pushProviderService != null) {
                // callback is never invoked when the provider is absent or the lookup throws.
                pushProviderService.getPushSwitch(callback);
            }
        } catch (NoClassDefFoundError e) {
        } catch (Throwable throwable) {
            IxriZaLogger.logError("common", throwable);
        }
    }

    public static void setPushSwitch(String gameId, boolean isOpen, final PushSwitchCallback callback) {
        try {
            PushProviderService pushProviderService = ARouterUtil.navigation(PushProviderService.class);
            if (pushProviderService != null) {
                // As in getPushSwitch, a missing provider or an error means callback is never
                // called. gameId and isOpen pass through unchanged.
                pushProviderService.setPushSwitch(gameId, isOpen, callback);
            }
        } catch (NoClassDefFoundError e) {
        } catch (Throwable throwable) {
            IxriZaLogger.logError("common", throwable);
        }
    }

    /**
     * Created once when the class loads, from whatever context IxriZaCore holds then.
     * installOneMTSDK sets that context first.
     */
    public static final SharedPrefUtil sharedPrefs;
    /**
     * Key of the persisted flag written by requestNotificationPermission and read by
     * pushAuthorizationState.
     */
    public static final String hasRequestedKey = "hasRequested";

    static {
        sharedPrefs = new SharedPrefUtil(IxriZaCore.getApplicationContext(), "IxriZaPush");
    }

    /**
     * On API 33+, where POST_NOTIFICATIONS is a runtime permission, the first call shows the
     * request flow through PermissionManager. Later calls only check the grant and answer at once.
     * Below 33 there is no prompt: the answer comes from pushAuthorizationState, and only ACCEPTED
     * counts as granted. In every branch the flag is set as soon as the branch returns.
     */
    public static void requestNotificationPermission(Context context, OnPermissionResultListener permissionListener) {
        boolean isPermissionRequested = sharedPrefs.getBoolean(hasRequestedKey, false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!isPermissionRequested) {
                // Two texts are notification-specific and five are shared button labels. The same
                // cancel label serves as both the denied dialog's close button and the request's
                // cancel button.
                String requestReason = context.getString(R.string.sdk_permission_notification_request_tip);
                String deniedMessage = context.getString(R.string.sdk_permission_notification_denied_tip);
                String deniedCloseBtn = context.getString(com.ixriza.sdk.core.R.string.sdk_cancel_button);
                String deniedSettingBtn = context.getString(com.ixriza.sdk.core.R.string.sdk_go_to_setting_permission_button);
                String deniedRetryBtn = context.getString(com.ixriza.sdk.core.R.string.sdk_permission_retrigger_button);
                String requestReasonBtn = context.getString(com.ixriza.sdk.core.R.string.sdk_ok_button);
                String requestCancelBtn = context.getString(com.ixriza.sdk.core.R.string.sdk_cancel_button);
                PermissionRequestOptions readManageStorageOption = new PermissionRequestOptions.Builder()
                        .setPermissions(Manifest.permission.POST_NOTIFICATIONS)
                        .setRequestReason(requestReason)
                        .setDeniedMessage(deniedMessage)
                        .setDeniedCloseBtn(deniedCloseBtn)
                        .setDeniedSettingBtn(deniedSettingBtn)
                        .setRequestReasonBtn(requestReasonBtn)
                        .setDeniedRetryBtn(deniedRetryBtn)
                        .setRequestCancelBtn(requestCancelBtn)
                        .build();
                PermissionManager.getInstance(context).request(readManageStorageOption, permissionListener);
            } else {
                // After the first request no dialog is shown again; the listener gets the current
                // grant state directly.
                int permissionStatus = PermissionUtil.checkPermission(context, Manifest.permission.POST_NOTIFICATIONS);
                if (permissionStatus == PackageManager.PERMISSION_GRANTED) {
                    permissionListener.onGranted();
                } else {
                    permissionListener.onDenied(Arrays.asList(Manifest.permission.POST_NOTIFICATIONS));
                }
            }
        } else {
            // Example below API 33 with notifications off: the first call reads NOTDETERMINED
            // because the flag is still false, reports denied, then sets the flag. Later calls
            // read RESTRICTED and also report denied.
            int pushState = pushAuthorizationState();
            if (PUSH_AUTHORIZATION_ACCEPTED == pushState) {
                permissionListener.onGranted();
            } else {
                permissionListener.onDenied(Arrays.asList(Manifest.permission.POST_NOTIFICATIONS));
            }
        }
        sharedPrefs.putBoolean(hasRequestedKey, true);
    }

    /**
     * 监测push的授权状态
     * @return
     */
    public static int pushAuthorizationState() {
        try {
            PushProviderService pushProviderService = ARouterUtil.navigation(PushProviderService.class);
            if (pushProviderService != null) {
                if (!pushProviderService.isNotificationEnable()) {
                    boolean hasRequested = sharedPrefs.getBoolean(hasRequestedKey, false);
                    if (hasRequested) {
                        return PUSH_AUTHORIZATION_RESTRICTED;
                    } else {
                        return PUSH_AUTHORIZATION_NOTDETERMINED;
                    }
                } else {
                    return PUSH_AUTHORIZATION_ACCEPTED;
                }
            }
        } catch (NoClassDefFoundError e) {
        } catch (Throwable throwable) {
            IxriZaLogger.logError("common", throwable);
        }
        return PUSH_AUTHORIZATION_ACCEPTED;
    }

    public static void openPushNotificationsSettings(final Activity activity) {
        // The settings screen is opened on the main thread. The try sits inside the block handed
        // to the main thread, so failures while that block runs are caught there rather than in
        // the caller.
        AppUtil.executeOnMainThread(activity, () -> {
            try {
                PushProviderService pushProviderService = ARouterUtil.navigation(PushProviderService.class);
                if (pushProviderService != null) {
                    pushProviderService.openNotificationSetting(activity);
                }
            } catch (NoClassDefFoundError e) {
            } catch (Throwable throwable) {
                IxriZaLogger.logError("common", throwable);
            }
        });
    }
}
