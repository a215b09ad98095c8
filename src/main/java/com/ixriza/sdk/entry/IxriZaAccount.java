/*
 * Static front for account actions. login first asks IxriZaSecurity for a ban result. If the user
 * is not banned, loginWhenSdkReady waits on an SDK init callback, reports a daemon check result as
 * an event, and then calls loginWithQuickSDK. That method fetches UserService by ARouter route on
 * the main thread and reports failures through UserCallbackManager. Logout and the user callback
 * listener use the same route. Most other methods forward to AccountManager, to ARouter-provided
 * account or ID-card services, or to PersonalInfoManager, and do nothing when a service is absent.
 */
package com.ixriza.sdk.entry;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.ixriza.sdk.callback.account.IdCardAuthListener;
import com.ixriza.sdk.callback.account.OnSafePassAPIResultListener;
import com.ixriza.sdk.component.daemon.IxriZaDaemonUtil;
import com.ixriza.sdk.component.daemon.SDKDaemonCallback;
import com.ixriza.sdk.component.logger.IxriZaLogger;
import com.ixriza.sdk.component.util.AppUtil;
import com.ixriza.sdk.component.util.LogUtil;
import com.ixriza.sdk.core.IxriZaCore;
import com.ixriza.sdk.core.IxriZaSecurity;
import com.ixriza.sdk.core.util.CheckUtil;
import com.ixriza.sdk.entry.callback.SdkInitCallback;
import com.ixriza.sdk.service.provider.ARouterUtil;
import com.ixriza.sdk.service.provider.AccountProviderService;
import com.ixriza.sdk.service.provider.IdCardProviderService;
import com.ixriza.sdk.service.provider.UserService;
import com.ixriza.sdk.user.base.AccountManager;
import com.ixriza.sdk.user.base.IxriZaAccountPlatform;
import com.ixriza.sdk.user.base.OnUserApiCallbackListener;
import com.ixriza.sdk.user.base.OnUserCallbackListener;
import com.ixriza.sdk.user.base.PersonalInfoManager;
import com.ixriza.sdk.user.base.UserCallbackManager;
import com.ixriza.sdk.user.base.model.IxriZaBindPlatform;
import com.ixriza.sdk.user.base.model.IxriZaPersonalInfo;
import com.ixriza.sdk.user.base.model.IxriZaUserInfo;
import com.ixriza.sdk.user.google.OnGoogleBindListener;
import com.ixriza.sdk.user.google.OnGoogleLoginListener;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public class IxriZaAccount {


    public static final int BUSINESS_ERROR = 2;
    public static final int NETWORK_ERROR = 3;

    public static final int INVALID_PARAMS = 1;

    public static void bindWithPlatform(Activity activity, int bindType, OnUserApiCallbackListener callbackListener) {

        CheckUtil.mustCallAfterSdkFullyInitialize();
    }

    /**
     * isForce has no effect; this follows exactly the same path as login(activity).
     */
    public static void login(Activity activity, boolean isForce) {
        login(activity);
    }

    public static void loginForClient(Activity activity) {
        CheckUtil.mustCallAfterSdkFullyInitialize();
        AppUtil.executeOnMainThread(activity, () -> {
            // 客户端登录
        });
    }


    /**
     * A null activity returns silently, and no failure callback is sent.
     */
    public static void loginWhenSdkReady(Activity activity) {
        if (activity == null) {
            return;
        }

        // This only logs: the callback below is registered whatever the init state.
        if (!OneMTSDK.isBasicallyInitialized()) {
            LogUtil.d("SDK未初始化完成，挂起登录接口");
        }

        AppUtil.executeOnMainThread(activity, () -> {

            OneMTSDK.registerSdkInnerInitCallback(new SdkInitCallback() {
                @Override
                public void onComplete() {
                    // Removing itself first means this callback drives at most one login, even if
                    // the init callbacks are notified again.
                    OneMTSDK.unRegisterSdkInnerInitCallback(this);
                    
                    LogUtil.d("SDK初始化完成，恢复登录接口调用");
                    try {
                        // A failing daemon check is logged and does not stop the login below.
                        IxriZaDaemonUtil.execDaemonOneTime(new SDKDaemonCallback() {
                            @Override
                            public void onResult(int code, String msg) {
                                // Capacity 2 with load factor 1 holds the single "result" entry
                                // without resizing; the code argument is not reported.
                                Map<String, String> points = new HashMap<>(2, 1);
                                points.put("result", msg);
                                IxriZaReport.reportEvent("1110001", points);
                            }
                        });
                    } catch (Throwable throwable) {
                        IxriZaLogger.logError(
                                "common",
                                throwable
                        );
                    }
                    // Login runs whether or not the daemon check succeeded.
                    loginWithQuickSDK(activity);
                }
            });
        });
    }


    public static void loginWithQuickSDK(Activity activity) {
        // The init check runs on the caller's thread before the work is posted, so it can throw
        // straight to the caller.
        CheckUtil.mustCallAfterSdkFullyInitialize();

        AppUtil.executeOnMainThread(activity, () -> {
            try {
                LogUtil.d("开始QuickSDK登录");
                // The route string must match the one the QuickSDK account module registers; if no
                // service is found, listeners get a BUSINESS_ERROR login failure.
                UserService loginService = (UserService) ARouterUtil.navigation("/omt_sdk_account_cn_quick/init");
                if (loginService != null) {
                    loginService.login(activity);
                } else {
                    String message = "获取LoginProviderService失败";
                    LogUtil.e(message);
                    UserCallbackManager.getInstance().onUserLoginFailed("BUSINESS_ERROR", "登录服务初始化失败");
                }
            } catch (Throwable throwable) {
                IxriZaLogger.logError(
                        "common",
                        throwable
                );
                LogUtil.e("QuickSDK登录失败: " + Log.getStackTraceString(throwable));
                UserCallbackManager.getInstance().onUserLoginFailed("BUSINESS_ERROR", "登录失败");
            }
        });
    }

    /**
     * Unlike login, there is no init check here, and a failure is only logged: no callback is
     * sent.
     */
    public static void logout(Activity activity) {
        AppUtil.executeOnMainThread(activity, () -> {
            try {
                LogUtil.d("开始QuickSDK登出");
                UserService loginService = (UserService) ARouterUtil.navigation("/omt_sdk_account_cn_quick/init");
                if (loginService != null) {
                    loginService.logout(activity);
                } else {
                    String message = "获取LoginProviderService失败";
                    LogUtil.e(message);
                }
            } catch (Throwable throwable) {
                IxriZaLogger.logError(
                        "common",
                        throwable
                );
                LogUtil.e("QuickSDK登出失败: " + Log.getStackTraceString(throwable));
            }
        });
    }

    public static IxriZaUserInfo getUserInfo() {
        // Throws through CheckUtil when called before the SDK is fully initialized.
        CheckUtil.mustCallAfterSdkFullyInitialize();
        return AccountManager.getInstance().getIxriZaUserInfo();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        CheckUtil.mustCallAfterSdkFullyInitialize();
        try {
            IxriZaCore.getGameActivity();
        } catch (Throwable throwable) {
            LogUtil.e(Log.getStackTraceString(throwable));

        }
    }

    public static void showUserCenter(Activity activity) {

    }


    public static void visitorLogin(Activity activity, OnUserApiCallbackListener callbackListener) {
        CheckUtil.mustCallAfterSdkFullyInitialize();
        AppUtil.executeOnMainThread(activity, () -> {
            // 游客登录
        });
    }

    public static void visitorRegister(Activity activity, OnUserApiCallbackListener callbackListener) {
        CheckUtil.mustCallAfterSdkFullyInitialize();
    }

    /**
     * The activity must be a FragmentActivity, or the cast throws. A banned result stops silently,
     * and returning null satisfies the Kotlin Unit return type.
     */
    public static void login(Activity activity) {
        IxriZaSecurity.fetchBanDetectionResult((FragmentActivity) activity, banned -> {
            if (banned) {
                return null;
            }
            loginWhenSdkReady(activity);
            return null;
        });
    }

    public static void setOnUserCallbackListener(OnUserCallbackListener listener) {
        // When the service can't be found, the listener is dropped silently, because it is not
        // stored anywhere else.
        UserService loginService = (UserService) ARouterUtil.navigation("/omt_sdk_account_cn_quick/init");
        if (loginService != null) {
            loginService.setOnUserCallbackListener(listener);
        }
    }


    public static void loginWithPlatform(Activity activity, int type, OnUserApiCallbackListener callbackListener) {
        CheckUtil.mustCallAfterSdkFullyInitialize();
    }

    public static void loginWithChannel(Activity activity, String serverId, String channelUserId) {
        CheckUtil.mustCallAfterSdkFullyInitialize();
    }


    private static OnGoogleBindListener onGoogleBindListener;
    private static OnGoogleLoginListener onGoogleLoginListener;

    private static AccountProviderService getAccountProvider() {
        // Looked up by interface type, unlike the QuickSDK UserService, which is looked up by
        // route path.
        return ARouterUtil.navigation(AccountProviderService.class);
    }

    private static IdCardProviderService getIdCardProvider() {
        return ARouterUtil.navigation(IdCardProviderService.class);
    }

    public static IxriZaBindPlatform getUserBindPlatformInfo(int platformCode) {
        // getUserBindStatus treats a null result as "not bound".
        return AccountManager.getInstance().getUserBindPlatformInfo(platformCode);
    }

    /** Whether the signed-in account is bound to the platform (false for a null platform). */
    public static boolean getUserBindStatus(IxriZaUserPlatform platform) {
        if (platform == null) {
            return false;
        }
        int code;
        // INSTAGRAM has no platform code, so it falls to the default and always reports false.
        switch (platform) {
            case EMAIL: code = IxriZaAccountPlatform.EMAIL; break;
            case MOBILE: code = IxriZaAccountPlatform.PHONE; break;
            case FACEBOOK: code = IxriZaAccountPlatform.FACEBOOK; break;
            case WECHAT: code = IxriZaAccountPlatform.WECHAT; break;
            case QQ: code = IxriZaAccountPlatform.QQ; break;
            case TWITTER: code = IxriZaAccountPlatform.TWITTER; break;
            case HIKITSUGI: code = IxriZaAccountPlatform.HIKITSUGI; break;
            case GOOGLE: code = IxriZaAccountPlatform.GOOGLE; break;
            case HUAWEI: code = IxriZaAccountPlatform.HUAWEI; break;
            default: return false;
        }
        return getUserBindPlatformInfo(code) != null;
    }

    public static boolean isAccountBound() {
        // True when the current user info lists at least one bound platform.
        return !AccountManager.getInstance().getIxriZaUserInfo().getBindPlatforms().isEmpty();
    }

    /** Kept for a Google account module; the QuickSDK build has none, so they are never called. */
    public static void setOnGoogleBindListener(OnGoogleBindListener listener) {
        onGoogleBindListener = listener;
    }

    public static void setOnGoogleLoginListener(OnGoogleLoginListener listener) {
        onGoogleLoginListener = listener;
    }

    // The account pages below belong to account modules this build does not have: they show
    // nothing, like showUserCenter.
    public static void showBindAccountView(Activity activity) {
    }

    public static void showHikitsugiManageView(FragmentActivity activity, int openScenes) {
    }

    public static void showSafePasswordSettingView(Activity activity) {
    }

    public static void showForgotSafePasswordView(Activity activity) {
    }

    public static void showUserCenterPersonalInfoView(Activity activity) {
    }

    /**
     * This and the next two account dialogs do nothing when no AccountProviderService is
     * registered.
     */
    public static void showSwitchAccountView(Activity activity) {
        AccountProviderService provider = getAccountProvider();
        if (provider != null) {
            provider.showSwitchAccountView(activity);
        }
    }

    public static void showStartNewGameView(Activity activity) {
        AccountProviderService provider = getAccountProvider();
        if (provider != null) {
            provider.showStartNewGameView(activity);
        }
    }

    public static void showAccountDeletedHintDialog(Activity activity) {
        AccountProviderService provider = getAccountProvider();
        if (provider != null) {
            provider.showAccountDeletedHintDialog(activity);
        }
    }

    /** There is no safe-password service in this build: the answer is always unsuccessful. */
    public static void getSafePasswordStatus(OnSafePassAPIResultListener listener) {
        if (listener != null) {
            listener.OnSafePassAPIResult(false, new HashMap<>());
        }
    }

    public static void checkSafePassword(String password, OnSafePassAPIResultListener listener) {
        if (listener != null) {
            // Gives the same fixed unsuccessful answer as getSafePasswordStatus; the password is
            // not examined.
            listener.OnSafePassAPIResult(false, new HashMap<>());
        }
    }

    /**
     * The ID-card methods below are no-ops without an IdCardProviderService;
     * needShowIdCardAuthCountDown then answers false.
     */
    public static void registerIdCardAuthListener(IdCardAuthListener listener) {
        IdCardProviderService provider = getIdCardProvider();
        if (provider != null) {
            provider.registerIdCardAuthListener(listener);
        }
    }

    public static void unregisterIdCardAuthListener() {
        IdCardProviderService provider = getIdCardProvider();
        if (provider != null) {
            provider.unRegisterIdCardAuthListener();
        }
    }

    public static boolean needShowIdCardAuthCountDown() {
        IdCardProviderService provider = getIdCardProvider();
        return provider != null && provider.needShowIdCardAuthCountDown();
    }

    public static void showIdCardAuthCountDown() {
        IdCardProviderService provider = getIdCardProvider();
        if (provider != null) {
            provider.showIdCardAuthCountDown();
        }
    }

    public static void getPersonalInfo(Activity activity, Function2<Boolean, String, Unit> callback) {
        // The callback receives a Boolean and a String from PersonalInfoManager.
        PersonalInfoManager.getPersonalInfo(activity, callback);
    }

    public static void registerPersonalInfoChangedCallback(Function1<IxriZaPersonalInfo, Unit> callback) {
        PersonalInfoManager.registerChangedCallback(callback);
    }

    /**
     * Only INSTAGRAM lacks a mapping in getUserBindStatus.
     */
    public enum IxriZaUserPlatform {
        EMAIL,
        GOOGLE,
        FACEBOOK,
        INSTAGRAM,
        WECHAT,
        QQ,
        TWITTER,
        HIKITSUGI,
        MOBILE,
        HUAWEI
    }
}
