/*
 * Static entry point that drives SDK start-up in stages kept in IxriZaCore.STAGE. prepare sets up
 * logging and URL hosts and shows the terms dialog; agreement leads to prepareBase, whose
 * identifier completion callback moves STAGE from 0 to 1 and notifies the base and inner
 * callbacks. initThirdParty later runs initThirdPartyModules, which sets STAGE to 2 and notifies
 * the third-party callback. Callback registration and initThirdParty do their work on the main
 * thread, and a base or inner callback registered once STAGE is at least 1 is called at once.
 * Around this, static methods forward game, language, player and environment settings to
 * IxriZaCore and other modules, and build info maps from SDKConfigManager.
 */
package com.ixriza.sdk.entry;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixriza.sdk.callback.jointop.JointOperationCallback;
import com.ixriza.sdk.callback.support.GamePlayerInfoUpdateListener;
import com.ixriza.sdk.cmp.ixriza.ITermsPrivacyAgreementCallback;
import com.ixriza.sdk.cmp.ixriza.IxriZaConsentManager;
import com.ixriza.sdk.component.EventReporter;
import com.ixriza.sdk.component.OaidEvent;
import com.ixriza.sdk.component.OaidHelper;
import com.ixriza.sdk.component.entity.CertUpdateConfig;
import com.ixriza.sdk.component.logger.IxriZaLogger;
import com.ixriza.sdk.component.util.AppUtil;
import com.ixriza.sdk.component.util.LogUtil;
import com.ixriza.sdk.component.util.SdCardUtil;
import com.ixriza.sdk.core.IModuleService;
import com.ixriza.sdk.core.IxriZaCore;
import com.ixriza.sdk.core.IxriZaLanguage;
import com.ixriza.sdk.core.IxriZaSecurity;
import com.ixriza.sdk.core.cmp.ICmpModuleService;
import com.ixriza.sdk.core.config.SDKConfig;
import com.ixriza.sdk.core.config.SDKConfigManager;
import com.ixriza.sdk.core.gameplayer.GamePlayerInfoManager;
import com.ixriza.sdk.core.http.OaidHttpClientImpl;
import com.ixriza.sdk.core.http.OneMTSDKHttpEnvironment;
import com.ixriza.sdk.core.http.SdkHttpUrlManager;
import com.ixriza.sdk.core.http.api.FileUploaderCallback;
import com.ixriza.sdk.core.provider.NonsensitiveReportProvider;
import com.ixriza.sdk.core.provider.SocialProvider;
import com.ixriza.sdk.core.util.CheckUtil;
import com.ixriza.sdk.core.util.EnvUtil;
import com.ixriza.sdk.core.util.GsonUtil;
import com.ixriza.sdk.core.util.LanguageUtil;
import com.ixriza.sdk.core.util.LogSDKInfoProvider;
import com.ixriza.sdk.core.util.LogUploaderUtil;
import com.ixriza.sdk.entry.callback.SdkInitCallback;
import com.ixriza.sdk.entry.util.IxrizaContextWrapper;
import com.ixriza.sdk.identifier.IdCompletionCallback;
import com.ixriza.sdk.identifier.IxriZaIdentifierV2;
import com.ixriza.sdk.report.base.ReportManager;
import com.ixriza.sdk.report.base.v2.base.core.ConfigManager;
import com.ixriza.sdk.service.eventbus.ChangeLanguageEvent;
import com.ixriza.sdk.service.eventbus.PlayerInfoUpdateEvent;
import com.ixriza.sdk.service.provider.ARouterUtil;
import com.ixriza.sdk.service.provider.JointOperationProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * SDK 统一入口
 */
public class OneMTSDK {

    /**
     * getAppInfo 中 environment 的取值：开发环境
     */
    public static final int DEV_LEVEL = 0;

    /**
     * getAppInfo 中 environment 的取值：调试环境
     */
    public static final int DEBUG_LEVEL = 10;

    /**
     * getAppInfo 中 environment 的取值：beta 环境
     */
    public static final int BETA_LEVEL = 20;

    /**
     * getAppInfo 中 environment 的取值：其他（正式）环境
     */
    public static final int RELEASE_LEVEL = 30;

    /**
     * Reported as sdkVersion by getAppInfo and returned by getSdkVersion.
     */
    public static final String sdkVersion = "5.32.0";
    public static final String buildTime = "20260526091642";

    /**
     * Filled lazily by getJointOperationProvider and kept once found; quitGame goes through it.
     */
    public static JointOperationProvider jointOperationProvider;
    /**
     * Milliseconds from the start of prepareBase to identifier completion, set in the completion
     * callback and logged by reportAdidCost.
     */
    public static long adidCostMillis;

    /**
     * Single slot: a later registration replaces the earlier base callback, and notifyBaseComplete
     * reads whatever is stored when it runs.
     */
    public static SdkInitCallback baseCallback;
    /**
     * Set by initThirdParty and called by notifyThirdComplete only when STAGE is 2.
     */
    public static SdkInitCallback thirdPartyCallback;
    /**
     * Bound to the main looper and used to move callback registration onto the main thread when it
     * is called from another thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Inner callbacks are notified after the base callback. Every access in this class locks on
     * the set itself.
     */
    public static final Set<SdkInitCallback> innerCallbacks = new HashSet<>();
    /**
     * Becomes true on the first initThirdParty run, so later calls only redispatch completion
     * instead of initializing third-party modules again.
     */
    public static final AtomicBoolean initializedFlag = new AtomicBoolean(false);
    /**
     * The single EventBus subscriber for OAID events, registered by initOaidCert.
     */
    public static final OaidObserver oaidObserver = new OaidObserver();

    @Deprecated
    public static String getSdkVersion() {
        return sdkVersion;
    }

    /**
     * 按游戏语言包装 Context；取不到对应的 Locale 时返回原 Context
     *
     * @param base 需要包装的 Context
     */
    public static Context attachBaseContext(Context base) {
        Locale localeForLang = LanguageUtil.getLocaleForLang(IxriZaCore.getGameLanguage());
        return localeForLang != null ? IxrizaContextWrapper.wrap(base, localeForLang) : base;
    }


    /**
     * 设置是否为国内版
     *
     * @param chinaVersion 国内版（true）
     *                     国际版（false）
     */
    public static void setChinaVersion(boolean chinaVersion) {
        IxriZaCore.setChinaVersion(chinaVersion);
        IxriZaIdentifierV2.getInstance().setChinaVersion(chinaVersion);
    }

    /**
     * 设置游戏渠道号
     *
     * @param gameChannel 渠道号
     */
    @Deprecated
    public static void setGameChannel(String gameChannel) {
        IxriZaCore.setGameChannel(gameChannel);
    }




    /**
     * 应用环境
     */
    public static void setAppEnvironment(OneMTSDKHttpEnvironment environment) {
        IxriZaCore.setAppEnvironment(environment);
    }

    /**
     * 设置调试环境
     */
    @Deprecated
    public static void setDebugHttpEnvironment() {
        IxriZaCore.setDebugHttpEnvironment();
    }

    @Deprecated
    public static void setBetaHttpEnvironment() {
        IxriZaCore.setBetaHttpEnvironment();

    }

    /**
     * 设置游戏版本
     *
     * @param version 游戏版本
     */
    public static void setGameVersion(String version) {
        IxriZaCore.setGameVersion(version);
    }

    /**
     * 设置用户信息；角色 id 或区服 id 为空时记录错误日志
     *
     * @param gameUserId 游戏用户id
     * @param gameRoleId 游戏角色id
     * @param serverId   区服id
     */
    @Deprecated()
    public static void gameOnline(String gameUserId, String gameRoleId, String serverId, String vipLevel, String version) {
        IxriZaCore.gameOnline(gameUserId, gameRoleId, serverId, vipLevel, version);
        // The data is forwarded first; the check afterwards only logs an IllegalArgumentException
        // built from the three ids, without throwing or blocking the call.
        if (TextUtils.isEmpty(gameRoleId) || TextUtils.isEmpty(serverId)) {
            // Logging is wrapped so that a logger failure ends up in LogUtil instead of reaching
            // the game.
            try {
                IxriZaLogger.logError("common"
                        , new IllegalArgumentException("gameOnline(playerName:" + gameUserId + ",playerId:" + gameRoleId + ",serverId:" + serverId + ")"));
            } catch (Throwable e) {
                LogUtil.e(Log.getStackTraceString(e));
            }
        }
    }

    /**
     * 设置用户信息；角色 id 或区服 id 为空时记录错误日志
     *
     * @param gameUserId 游戏用户id
     * @param gameRoleId 游戏角色id
     * @param serverId   区服id
     */
    public static void gameOnline(String gameUserId, String gameRoleId, String serverId, String vipLevel, String version, String zone, String extraInfo) {
        // Same flow as the deprecated overload, with zone and extraInfo also forwarded; the same
        // empty-id check follows.
        IxriZaCore.gameOnline(gameUserId, gameRoleId, serverId, vipLevel,version,zone,extraInfo);
        if (TextUtils.isEmpty(gameRoleId) || TextUtils.isEmpty(serverId)) {
            try {
                IxriZaLogger.logError("common"
                        , new IllegalArgumentException("gameOnline(playerName:" + gameUserId + ",playerId:" + gameRoleId + ",serverId:" + serverId + ")"));
            } catch (Throwable e) {
                LogUtil.e(Log.getStackTraceString(e));
            }
        }
    }

    /**
     * 游戏重联
     */
    public static void gameReline() {
        IxriZaCore.gameReline();
    }

    /**
     * 游戏下线
     */
    public static void gameOffline() {
        IxriZaCore.gameOffline();
    }

    /**
     *  设置游戏界面语言
     *
     * @param language 语言序号
     */
    public static void setGameLanguage(int language) {
        try {
            // The index is mapped to an IxriZaLanguage first; an exception from that lookup is
            // logged and no language is set.
            setGameLanguage(IxriZaLanguage.getLanguageByIndex(language));
        } catch (Throwable e) {
            IxriZaLogger.logError("common", e);
        }
    }

    /**
     *  设置游戏界面语言，并广播语言变更事件
     *
     * @param language 语言
     */
    public static void setGameLanguage(IxriZaLanguage language) {
        try {
            IxriZaCore.setGameLanguage(language);
            // The event carries language.ordinal() and is posted only after IxriZaCore accepted
            // the language without throwing.
            EventBus.getDefault().post(new ChangeLanguageEvent(language.ordinal()));
        } catch (Throwable e) {
            IxriZaLogger.logError("common", e);
        }
    }



    /**
     * 注册sdk初始化信息回调
     * @param callback SDK初始化成功的回调
     */
    public static void registerSdkInitCallback(final SdkInitCallback callback) {
        // On the main thread the callback is stored and, if STAGE is already at least 1, called at
        // once. From other threads the same steps are posted to mainHandler, so the check and the
        // call run on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            baseCallback = callback;
            if (isBasicallyInitialized()) {
                // Covers registration after base completion, since notifyBaseComplete only reaches
                // callbacks that are registered at the moment it runs.
                callback.onComplete();
            }
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    setBaseCallback(callback);
                    if (isBasicallyInitialized()) {
                        callback.onComplete();
                    }
                }
            });
        }
    }

    /**
     * 注册sdk初始化信息回调
     * @param callback SDK初始化成功的内部回调
     */
    public static void registerSdkInnerInitCallback(final SdkInitCallback callback) {
        // Unlike the single base slot, inner callbacks accumulate in the set; adding the same
        // instance again leaves one entry.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            synchronized (innerCallbacks) {
                innerCallbacks.add(callback);
            }
            if (isBasicallyInitialized()) {
                callback.onComplete();
            }
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (innerCallbacks) {
                        innerCallbacks.add(callback);
                    }
                    if (isBasicallyInitialized()) {
                        callback.onComplete();
                    }
                }
            });
        }
    }

    /**
     * 反注册sdk初始化信息回调
     * @param callback SDK初始化成功的内部回调
     */
    public static void unRegisterSdkInnerInitCallback(final SdkInitCallback callback) {
        // Removal happens at once on the main thread and is posted there otherwise; both paths end
        // in removeInnerCallback.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            removeInnerCallback(callback);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    unregisterInnerCallback(callback);
                }
            });
        }
    }


    /**
     * 初始化三方模块，完成后回调
     *
     * @param activity 主activity
     * @param data 未使用
     * @param callback 三方模块初始化完成的回调
     */
    public static void initThirdParty(final Activity activity, JSONObject data, final SdkInitCallback callback) {
        AppUtil.executeOnMainThread(activity, new Runnable() {
            @Override
            public void run() {
                setThirdPartyCallback(callback);
                CheckUtil.mustCallAfterSdkBasicallyInitialize();
                // On the first call this reports event 1000100 and initializes the third-party
                // modules. Any later call only redispatches completion, which reaches the callback
                // only if STAGE is 2.
                if (getInitializedFlag().get()) {
                    dispatchThirdComplete();
                } else {
                    Map<String,Object> map = new HashMap<>(1);
                    IxriZaReport.reportEvent("1000100", map);
                    startThirdPartyInit(activity, false);
                }
                // The flag is set after the branch, so only the first run takes the init path.
                getInitializedFlag().set(true);
            }
        });
    }

    /**
     * sdk基础初始化是否完成
     * @return true:完成/false:未完成
     */
    public static boolean isBasicallyInitialized() {
        // STAGE is 0 before basic init, 1 after identifier completion in prepareBase and 2 after
        // initThirdPartyModules, so both 1 and 2 count as basically initialized.
        return IxriZaCore.STAGE.get() >= 1;
    }




    /**
     * 通过联合运营模块退出游戏
     */
    public static void quitGame() {
        // When no joint-operation provider can be found, this call does nothing.
        if (getJointOperationProvider() != null) {
            getJointOperationProvider().quitGame();
        }
    }

    /**
     * 释放资源
     */
    public static void release() {
        try {
            IxriZaCore.release();
        } catch (Throwable e) {
            IxriZaLogger.logError("common", e);
        }
    }

    public static int getSdkStatus() {
        return IxriZaCore.STAGE.get();
    }

    public static Map<String, Object> getSdkConfig() {
        return GsonUtil.parseToMap(SDKConfigManager.getSDKConfig());
    }

    public static Locale getSystemLocale() {
        return IxriZaCore.getSystemLocale();
    }
    // 获取系统语言
    public static String getSystemLanguage() {
        // Returns a tag such as "id" or "zh-CN". The code "in" becomes "id"; Chinese gives "zh-CN"
        // for country CN in any case and "zh-TW" for any other country, so zh_HK yields "zh-TW".
        // Every other language keeps its bare code, and any exception yields an empty string.
        String language = "";
        try {
            Locale locale = getSystemLocale();
            if (locale == null) {
                return language;
            }
            language = locale.getLanguage();
            String country = locale.getCountry();
            if ("in".equals(language)) {
                language = "id";
            }
            if ("zh".equals(language)) {
                if ("CN".equalsIgnoreCase(country)) {
                    language = language + "-" + country.toUpperCase();
                } else {
                    language += "-TW";
                }
            }
        } catch (Exception ex) {
            LogUtil.e(Log.getStackTraceString(ex));
            language = "";
        }
        return language;
    }


    /**
     * 获取应用与 SDK 信息
     * @return map
     */
    public static Map<String,Object> getAppInfo() {
        // appId, channel and publisher are added only when the config has appInfo. sdkVersion and
        // appVersion are always added, and environment only when an HTTP environment is set.
        Map<String,Object> result = new HashMap<>(8);
        if (SDKConfigManager.getSDKConfig().appInfo != null){
            result.put("appId", SDKConfigManager.getSDKConfig().appInfo.appId);
            result.put("channel",SDKConfigManager.getChannel());
            result.put("publisher", SDKConfigManager.getSDKConfig().appInfo.publisher);
        }
        result.put("sdkVersion", sdkVersion);
        result.put("appVersion", IxriZaCore.getAppVersion());
        OneMTSDKHttpEnvironment env = IxriZaCore.getHttpEnvironment();
        if (env != null) {
            int environment;
            // For example, BETA maps to 20, and any value other than DEV, DEBUG or BETA is
            // reported as RELEASE_LEVEL 30.
            switch (env) {
                case DEV:
                    environment = DEV_LEVEL;
                    break;
                case DEBUG:
                    environment = DEBUG_LEVEL;
                    break;
                case BETA:
                    environment = BETA_LEVEL;
                    break;
                default:
                    environment = RELEASE_LEVEL;
                    break;
            }
            result.put("environment", environment);
        }
        return result;
    }

    /**
     * 更新游戏玩家信息，并广播玩家信息更新事件
     */
    public static void updateGamePlayer(String playerName, String playerId, String serverId, String sysPhoto, String extension) {
        // The extension is stored in the core before the two updates. Each update is caught and
        // logged on its own, so a failure in the social update does not stop the player manager
        // update or the event.
        IxriZaCore.setGamePlayerExtension(extension);

        try {
            SocialProvider.updateGamePlayer(playerName, playerId, serverId, sysPhoto, extension);
        } catch (Throwable e) {
            IxriZaLogger.logError("common", e);
        }

        try {
            GamePlayerInfoManager.getInstance()
                    .updateGamePlayer(playerName, playerId, serverId, sysPhoto, extension);
        } catch (Throwable e) {
            IxriZaLogger.logError("common", e);
        }

        // 广播玩家信息更新事件
        EventBus.getDefault().post(new PlayerInfoUpdateEvent(playerName, playerId, serverId, sysPhoto, extension));
    }

    /**
     * 设置玩家信息更新监听器
     *
     * @param listener 玩家信息更新监听器
     */
    public static void setUpdateGameUserInfoListener(GamePlayerInfoUpdateListener listener) {
        GamePlayerInfoManager.getInstance().setUpdateGameUserInfoListener(listener);
    }

    /**
     * 设置审核状态
     *
     * @param reviewing true, means in the reviewing state;
     *                  false, means not in reviewing state
     */
    public static void setGRvw(boolean reviewing) {
        IxriZaCore.setGRvw(reviewing);
    }

    /**
     * 设置审核状态
     *
     * @param reviewing true, means in the reviewing state;
     *                  false, means not in reviewing state
     */
    @Deprecated(since = "5.26.0", forRemoval = true)
    public static void setGameReviewing(boolean reviewing) {
        IxriZaCore.setGRvw(reviewing);
    }

    /**
     * 设置日志级别
     *
     * @param level  日志级别
     */
    public static void setLogLevel(int level){
        LogUtil.setLogLevel(level);
    }

    /**
     * 上传日志
     *
     * @param callback 上传结果回调
     */
    public static void uploadLogs(FileUploaderCallback callback) {
        LogUploaderUtil.upload(IxriZaCore.getApplicationContext(), callback);
    }

    //=======
    // 以下是 set / get 方法
    //=======

    public static Set getInnerCallbacks() {
        // Returns the live set rather than a copy; callers that touch it should lock on it, as the
        // methods here do.
        return innerCallbacks;
    }

    public static void dispatchBaseComplete() {
        notifyBaseComplete();
    }

    public static void dispatchThirdComplete() {
        notifyThirdComplete();
    }

    public static void dispatchAdidCost() {
        reportAdidCost();
    }

    public static AtomicBoolean getInitializedFlag() {
        return initializedFlag;
    }

    public static JointOperationProvider getJointOperationProvider() {
        // A failed or empty lookup leaves the field null, so the next call asks the router again.
        if (jointOperationProvider == null) {
            try {
                jointOperationProvider = (JointOperationProvider) ARouterUtil.navigation("/omt_sdk_quick_base/init");
            } catch (Exception e) {
                LogUtil.e(Log.getStackTraceString(e));
            }
        }
        return jointOperationProvider;
    }

    public static SdkInitCallback setBaseCallback(SdkInitCallback baseCallback) {
        OneMTSDK.baseCallback = baseCallback;
        return baseCallback;
    }

    public static SdkInitCallback setThirdPartyCallback(SdkInitCallback thirdPartyCallback) {
        OneMTSDK.thirdPartyCallback = thirdPartyCallback;
        return thirdPartyCallback;
    }


    public static long setAdidCost(long adidCost) {
        OneMTSDK.adidCostMillis = adidCost;
        return adidCost;
    }

    //=======
    // 以上是 set / get 方法
    //=======

    public static class OaidObserver {
        /**
         * Private constructor, so the oaidObserver field holds the only instance.
         */
        private OaidObserver() {
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onOaidEvent(OaidEvent event) {
            // Each OAID event is reported on the main thread under its own code with an empty map.
            IxriZaReport.reportEvent(event.getCode(), new HashMap<>(1));
        }
    }


    /**
     * 基础初始化
     *
     * @param activity 主activity
     */
    public static void startBaseInit(Context activity) {
        prepareBase(activity);
    }





    /**
     * 显示《用户协议》与《隐私政策》，同意后开始基础初始化，不同意则结束 activity
     *
     * @param activity 主activity
     */
    public static void showPrivacyAndInit(final Context activity) {
        // Order matters here. OAID certificate handling and the game activity are set up before
        // the terms dialog, and base init starts only from the agreement callback, after it has
        // been registered ahead of showPolicyTerms.
        initOaidCert(activity);
        IxriZaCore.setGameActivity((Activity) activity);
        NonsensitiveReportProvider.reportPrepare();
        IxriZaConsentManager.registerTermsPrivacyAgreementCallback(new ITermsPrivacyAgreementCallback() {
            @Override
            public void onCallback(boolean hasAgreed) {
                // The grant flag is stored first because the OAID reporters set up in initOaidCert
                // drop events while it is false. Declining finishes the activity, and no init
                // runs.
                IxriZaCore.setTermsGranted(hasAgreed);
                if (hasAgreed) {
                    // 联合运营初始化
                    try {
                        ((JointOperationProvider) ARouterUtil.navigation("/omt_sdk_quick_base/init")).initJointOpSdk(new JointOperationCallback() {
                            @Override
                            public void onInit(boolean isSuccess, String msg) {
                                LogUtil.e("JointOperationProvider", "isSuccess:" + isSuccess + " msg:" + msg);
                            }
                        });
                    } catch (Exception e) {
                        LogUtil.e("JointOperationProvider", "isSuccess:" + false + " msg:" + Log.getStackTraceString(e));
                    }
                    // The joint-operation init result is only logged, and a missing or failing
                    // provider is caught and logged; base init starts in either case.
                    OneMTSDK.startBaseInit(activity);
                } else {
                    ((Activity) activity).finish();
                }
            }
        });
        IxriZaConsentManager.showPolicyTerms(false);
    }


    /**
     * 三方功能初始化
     *
     * @param activity 主activity
     * @param delayedStartupModules
     */
    public static void startThirdPartyInit(Activity activity, boolean delayedStartupModules) {
        initThirdPartyModules(activity, delayedStartupModules);
    }


    public static void notifyBaseComplete() {
        LogUtil.d("notifyBaseComplete:" + IxriZaCore.STAGE.get());
        // Nothing happens before STAGE 1. The base callback is called first, then the inner
        // callbacks from a snapshot taken under the lock.
        if (IxriZaCore.STAGE.get() > 0) {
            SdkInitCallback callback = baseCallback;
            if (callback != null) {
                callback.onComplete();
            }
            List<SdkInitCallback> callbacks;
            synchronized (innerCallbacks) {
                // A copy is iterated, so a callback may add or remove inner callbacks (the login
                // callback unregisters itself) while they are being notified.
                callbacks = new ArrayList<>(innerCallbacks);
            }
            for (SdkInitCallback innerCallback : callbacks) {
                innerCallback.onComplete();
            }
        }
    }

    public static void notifyThirdComplete() {
        LogUtil.d("notifyThirdComplete:" + IxriZaCore.STAGE.get());
        // Third-party completion needs STAGE to be exactly 2, which initThirdPartyModules sets
        // just before it calls here.
        if (IxriZaCore.STAGE.get() == 2) {
            SdkInitCallback callback = thirdPartyCallback;
            if (callback != null) {
                callback.onComplete();
            }
        }
    }

    public static void reportAdidCost() {
        // A capacity of 2 with load factor 1 holds the single entry without resizing.
        Map<String,Object> map = new HashMap<>(2,1f);
        map.put("cost", adidCostMillis);
        IxriZaLogger.logInfoWithoutSwitch("common", "adidCost",map);
    }

    public static boolean unregisterInnerCallback(SdkInitCallback callback) {
        return removeInnerCallback(callback);
    }

    public static boolean removeInnerCallback(SdkInitCallback callback) {
        synchronized (innerCallbacks) {
            Set<SdkInitCallback> callbacks = innerCallbacks;
            Iterator<SdkInitCallback> iterator = callbacks.iterator();
            // Matching is by identity, so only the exact registered instance is removed, and at
            // most one entry.
            while (iterator.hasNext()) {
                SdkInitCallback temp = iterator.next();
                if (callback == temp) {
                    iterator.remove();
                    return true;
                }
            }
            return false;
        }
    }


    /**
     * Start of the init chain: the logger environment and URL hosts come from the HTTP
     * environment, so setAppEnvironment has to be called before this for the choice to apply here.
     * Server time is then fetched and the terms dialog leads on to base init.
     */
    public static void prepare(Context activity) {
        // The logger environment is chosen before IxriZaLogger.init. Release and other environments
        // use the logger's default.
        if (IxriZaCore.getHttpEnvironment() == OneMTSDKHttpEnvironment.DEBUG) {
            IxriZaLogger.setDebugEnvironment();
        } else if (IxriZaCore.getHttpEnvironment() == OneMTSDKHttpEnvironment.BETA) {
            IxriZaLogger.setBetaEnvironment();
        }
        IxriZaLogger.init(IxriZaCore.getApplication(), new LogSDKInfoProvider());
        // initOaidCert reads SdkHttpUrlManager.getBaseUrl, so the hosts are set before
        // showPrivacyAndInit runs.
        SdkHttpUrlManager.init(SDKConfigManager.getSDKConfig().urlHosts);
        // 获取服务器时间
        ConfigManager.fetchServerTime();
        showPrivacyAndInit(activity);
    }





    public static void prepareBase(final Context context) {
        EnvUtil.enableLogConsole();

        // Start time for adidCostMillis, measured to identifier completion.
        final long startTime = System.currentTimeMillis();
        SdCardUtil.init(context);
        // preInit keeps the application context the completion callback reads; init is given the
        // Application so that it registers its lifecycle callbacks.
        IxriZaIdentifierV2.getInstance().preInit(context);
        IxriZaIdentifierV2.getInstance().init(context.getApplicationContext());
        // Auto-init modules start right after the identifier setup, before its completion callback
        // is set.
        initAutoModules(context);
        LogUtil.d("prepareBase 1");
        IxriZaIdentifierV2.getInstance().setCompletionCallback(new IdCompletionCallback() {
            @Override
            public void onComplete() {
                // STAGE only moves from 0 to 1 here, so a late completion never lowers STAGE 2
                // back to 1.
                if (IxriZaCore.STAGE.get() == 0) {
                    IxriZaCore.STAGE.set(1);
                }
                // Example: a completion 350 ms after startTime stores 350, which reportAdidCost
                // logs as cost.
                setAdidCost(System.currentTimeMillis() - startTime);
                dispatchAdidCost();
                Map<String,Object> reportData = new HashMap<>(1);
                IxriZaReport.reportEvent("1000005", reportData);
                //激活
                ReportManager.getInstance().reportActivate();
                //启动
                ReportManager.getInstance().reportStartup();
                // 启动封禁检测
                IxriZaSecurity.startBanDetection();
                // Activation and startup reports and ban detection are started before
                // dispatchBaseComplete, so base callbacks run after them.
                LogUtil.d("prepareBase 2");
                // 在base的最后
                dispatchBaseComplete();
            }
        });
        Map<String,Object> map = new HashMap<>(1);
        // Event 1000001 is reported synchronously when prepareBase runs; 1000005 comes later from
        // the completion callback.
        IxriZaReport.reportEvent("1000001",map);
    }

    public static void initOaidCert(Context context) {
        // The isRegistered check lets initOaidCert run more than once without EventBus rejecting a
        // second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(oaidObserver)) {
            EventBus.getDefault().register(oaidObserver);
        }
        OaidHelper.setCertUpdateConfig(new CertUpdateConfig(15, SdkHttpUrlManager.getBaseUrl("sdkCommon"), new OaidHttpClientImpl()));
        // A system property can add a test certificate config; an empty value or "none" skips it.
        String tag = EnvUtil.getProp("log.tag.ixriza.oaid");
        if (!TextUtils.isEmpty(tag) && !"none".equals(tag)) {
            OaidHelper.setTestCertUpdateConfig(tag, new OaidHttpClientImpl());
        }
        OaidHelper.checkCert(context, new EventReporter() {
            @Override
            public void onReportBiz(String eventId, Map<String, ?> info) {
                // Reports and logs from the OAID helper are dropped until the terms are granted,
                // and any exception they throw is swallowed.
                if (IxriZaCore.isTermsGranted()) {
                    try {
                        IxriZaReport.reportEvent(eventId, (Map) info);
                    } catch (Throwable t) {
                        // 忽略上报异常
                    }
                }
            }

            @Override
            public void onReportLog(String tag, Map<String, ?> data) {
                if (IxriZaCore.isTermsGranted()) {
                    try {
                        IxriZaLogger.logInfo("common", tag, (Map) data, null);
                    } catch (Throwable t) {
                        // 忽略日志异常
                    }
                }
            }
        });
    }

    public static void initAutoModules(Context activity) {
        // A context that is not an Activity throws IllegalArgumentException, so prepareBase must
        // be given an Activity.
        if (activity instanceof Activity) {
            initModulesByPaths((Activity) activity, SDKConfigManager.getAutoInitRouteList());
        } else {
            throw new IllegalArgumentException("初始化SDK失败，传入的 activity 不能为 null");
        }
    }


    public static void initModulesByPaths(Activity activity, List<String> paths) {
        if (paths == null) {
            return;
        }
        SDKConfig sdkConfig = SDKConfigManager.getSDKConfig();
        // Empty paths are skipped. A path that resolves to no IModuleService is logged and
        // skipped, and the loop goes on with the remaining paths.
        for (String routerPath : paths) {
            if (TextUtils.isEmpty(routerPath)) {
                continue;
            }
            LogUtil.i("OneMTSDK", "自动初始化模块开始：" + routerPath);
            IModuleService moduleService = (IModuleService) ARouter.getInstance().build(routerPath).navigation();
            if (moduleService == null) {
                try {
                    Map<String,Object> result = new HashMap<>(5);
                    result.put("where","OneMTSDK|init");
                    result.put("what","初始化SDK失败，请检查onemt-sdk-config.json配置文件中的 " + routerPath + " 是否正确");
                    IxriZaLogger.logInfo("common","sdkConfig",result);
                } catch (Throwable e) {
                    LogUtil.e(Log.getStackTraceString(e));
                }
                // The console message appears only outside release mode, while the logger report
                // above is sent in every mode.
                if (!IxriZaCore.isHttpEnvironmentReleaseMode()) {
                    LogUtil.d("OneMTSDK", "初始化SDK失败，请检查onemt-sdk-config.json配置文件中的 " + routerPath + " 是否正确");
                }
                continue;
            }
            // Each module gets the same activity and the same SDKConfig instance read before the
            // loop.
            moduleService.initModule(activity, sdkConfig);
            LogUtil.i("OneMTSDK", "初始化模块成功：" + routerPath);
        }
    }

    public static void initThirdPartyModules(Activity activity, boolean delayedStartupModules) {
        if (activity == null ) {
            // The activity is checked before any consent or module work starts.
            throw new IllegalArgumentException("初始化SDK失败，传入的 activity 不能为 null");
        }
        // Consent is applied with true to each CMP module among the current paths before any of
        // those modules is initialized.
        applyCmpConsent(SDKConfigManager.getCurrentModulesInitRouterPathList());
        List<String> initRouterPathList = SDKConfigManager.getAutoInitRouteList();
        List<String> currentPathList = SDKConfigManager.getCurrentModulesInitRouterPathList();
        // Example: an auto list [a, b] and a current list [b, c] give [c], so modules already
        // started in prepareBase are not initialized again.
        List<String> pathList = new ArrayList<>(currentPathList.size());
        for (String path : currentPathList) {
            if (!initRouterPathList.contains(path)) {
                pathList.add(path);
            }
        }
        initModulesByPaths(activity, pathList);
        // STAGE becomes 2 only after the module loop finishes; event 1000104 is then reported and
        // the third-party callback is called.
        IxriZaCore.STAGE.set(2);
        Map<String,Object> map = new HashMap<>(1);
        IxriZaReport.reportEvent("1000104", map);
        notifyThirdComplete();
    }

    public static void applyCmpConsent(List<String> pathList) {
        if (pathList == null) {
            return;
        }
        for (String path : pathList) {
            // A null lookup result skips the path.
            ICmpModuleService cmpModuleService = ARouterUtil.navigation(path, ICmpModuleService.class);
            if (cmpModuleService != null) {
                LogUtil.d("初始化CMP组件:" + path);
                cmpModuleService.applyConsent(true);
            }
        }
    }

}
