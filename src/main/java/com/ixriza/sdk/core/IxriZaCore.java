package com.ixriza.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import com.ixriza.sdk.component.util.LogUtil;
import com.ixriza.sdk.core.config.SDKConfigManager;
import com.ixriza.sdk.core.http.HttpHealthyChecker;
import com.ixriza.sdk.core.http.OneMTSDKHttpEnvironment;
import com.ixriza.sdk.core.util.LanguageUtil;
import com.ixriza.sdk.service.eventbus.GameOnlineEvent;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The SDK's shared state: the application and the game's activity, the app token, environment,
 * language, the online player and the init stage.
 * <p>
 * Java reads it through the static getters; Kotlin also reads the public static fields
 * (application, applicationContext, gameAppId, gameChannel) as properties. The fields are written
 * only by the setters here.
 */
public final class IxriZaCore {

    /**
     * Init stage: 0 none, 1 base init complete, 2 third-party init complete.
     */
    public static final AtomicInteger STAGE = new AtomicInteger(0);

    public static Application application;
    public static Context applicationContext;
    public static String gameAppId;
    public static String gameChannel;

    private static String gameAppKey;
    private static WeakReference<Activity> gameActivity = new WeakReference<>(null);
    private static String sdkVersion;
    private static String sdkPublishDate;
    private static OneMTSDKHttpEnvironment httpEnvironment = OneMTSDKHttpEnvironment.RELEASE;
    private static boolean chinaVersion;
    private static String gameVersion;
    private static IxriZaLanguage gameLanguage;
    private static Locale systemLocale;
    private static volatile boolean gRvw;
    private static volatile boolean termsGranted;
    private static volatile boolean cmpGranted;

    private static String gamePlayerName;
    private static String gamePlayerId;
    private static String gameServerId;
    private static String gameVipLevel;
    private static String gamePlayerVersion;
    private static String zoneId;
    private static String gamePlayerExtension;
    private static volatile boolean online;

    private static int startedActivities;
    private static Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    private IxriZaCore() {
    }

    // ---- application and activity ----

    public static void setApplication(Application app) {
        application = app;
        applicationContext = app == null ? null : app.getApplicationContext();
        com.ixriza.sdk.component.daemon.SDKDaemon.sContext = applicationContext;
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static void setGameActivity(Activity activity) {
        gameActivity = new WeakReference<>(activity);
    }

    public static Activity getGameActivity() {
        return gameActivity.get();
    }

    // ---- app token, versions ----

    public static void setGameAppToken(String appId, String appKey) {
        gameAppId = appId;
        gameAppKey = appKey;
    }

    public static String gameAppId() {
        return gameAppId;
    }

    public static String getGameAppId() {
        return gameAppId;
    }

    public static String gameAppKey() {
        return gameAppKey;
    }

    public static String getGameAppKey() {
        return gameAppKey;
    }

    public static void setGameChannel(String channel) {
        gameChannel = channel;
    }

    public static String gameChannel() {
        return gameChannel;
    }

    public static String getGameChannel() {
        return gameChannel;
    }

    public static void setSdkVersion(String version) {
        sdkVersion = version;
    }

    public static String getSdkVersion() {
        return sdkVersion;
    }

    public static void setSdkPublishDate(String date) {
        sdkPublishDate = date;
    }

    public static String getSdkPublishDate() {
        return sdkPublishDate;
    }

    public static void setGameVersion(String version) {
        gameVersion = version;
    }

    public static String getGameVersion() {
        return gameVersion;
    }

    /**
     * The host app's versionName, or null when it cannot be read.
     */
    public static String getAppVersion() {
        if (applicationContext == null) {
            return null;
        }
        try {
            PackageInfo info = applicationContext.getPackageManager()
                    .getPackageInfo(applicationContext.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return null;
        }
    }

    // ---- environment ----

    public static void setAppEnvironment(OneMTSDKHttpEnvironment environment) {
        if (environment != null) {
            httpEnvironment = environment;
        }
    }

    public static OneMTSDKHttpEnvironment getHttpEnvironment() {
        return httpEnvironment;
    }

    public static boolean isHttpEnvironmentReleaseMode() {
        return httpEnvironment == OneMTSDKHttpEnvironment.RELEASE;
    }

    public static void setDebugHttpEnvironment() {
        setAppEnvironment(OneMTSDKHttpEnvironment.DEBUG);
    }

    public static void setBetaHttpEnvironment() {
        setAppEnvironment(OneMTSDKHttpEnvironment.BETA);
    }

    public static void setChinaVersion(boolean china) {
        chinaVersion = china;
    }

    /**
     * True for the China edition (set by OneMTSDK.setChinaVersion).
     */
    public static boolean isChinaV2() {
        return chinaVersion;
    }

    public static void setGRvw(boolean reviewing) {
        gRvw = reviewing;
    }

    public static boolean isGRvw() {
        return gRvw;
    }

    // ---- consent ----

    public static void setTermsGranted(boolean granted) {
        termsGranted = granted;
    }

    public static boolean isTermsGranted() {
        return termsGranted;
    }

    /**
     * Whether the consent platform (CMP) is switched on in the config (Terms.Cmp).
     */
    public static boolean isCmpEnabled() {
        return SDKConfigManager.getSDKConfig() != null && SDKConfigManager.isCmpIntegrated();
    }

    /**
     * Whether the host's consent platform has already granted consent; false unless the host sets
     * it, so the SDK asks with its own dialog.
     */
    public static boolean isCmpGranted() {
        return cmpGranted;
    }

    public static void setCmpGranted(boolean granted) {
        cmpGranted = granted;
    }

    // ---- language ----

    public static void setSystemLocale(Locale locale) {
        systemLocale = locale;
    }

    public static Locale getSystemLocale() {
        return systemLocale;
    }

    public static IxriZaLanguage getGameLanguage() {
        return gameLanguage;
    }

    /**
     * Stores the game language and applies its locale to the resources of the application and of
     * the game's activity, so SDK views inflated afterwards use it.
     */
    public static void setGameLanguage(IxriZaLanguage language) {
        if (language == null) {
            return;
        }
        gameLanguage = language;
        Locale locale = LanguageUtil.getLocaleForLang(language);
        if (locale == null) {
            return;
        }
        applyLocale(applicationContext, locale);
        applyLocale(getGameActivity(), locale);
    }

    @SuppressWarnings("deprecation")
    private static void applyLocale(Context context, Locale locale) {
        if (context == null) {
            return;
        }
        try {
            Resources resources = context.getResources();
            Configuration configuration = new Configuration(resources.getConfiguration());
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        } catch (Throwable e) {
            LogUtil.e("IxriZaCore", "applyLocale: " + e);
        }
    }

    /**
     * The game language's code ("en", "zh-CN", ...), or null before any language is set.
     */
    public static String getGameLanguageStr() {
        return gameLanguage == null ? null : gameLanguage.getCode();
    }

    /**
     * Gives the game a language when it set none: the device's, if the SDK knows it, else English.
     */
    public static void initGameLanguage(Application app) {
        if (gameLanguage != null) {
            return;
        }
        Locale locale = systemLocale != null ? systemLocale : LanguageUtil.getDeviceLocale(app);
        IxriZaLanguage language = LanguageUtil.getLanguageForLocale(locale);
        setGameLanguage(language != null ? language : IxriZaLanguage.ENGLISH);
    }

    /**
     * Whether the game language is written right to left.
     */
    public static boolean isRTL() {
        return gameLanguage == IxriZaLanguage.ARABIC;
    }

    // ---- player session ----

    public static void gameOnline(String playerName, String playerId, String serverId, String vipLevel, String version) {
        gameOnline(playerName, playerId, serverId, vipLevel, version, null, null);
    }

    public static void gameOnline(String playerName, String playerId, String serverId, String vipLevel, String version,
                                  String zone, String extension) {
        gamePlayerName = playerName;
        gamePlayerId = playerId;
        gameServerId = serverId;
        gameVipLevel = vipLevel;
        gamePlayerVersion = version;
        zoneId = zone;
        gamePlayerExtension = extension;
        online = true;
        EventBus.getDefault().post(new GameOnlineEvent(playerName, playerId, serverId));
    }

    /**
     * The player reconnected: online again with the stored player.
     */
    public static void gameReline() {
        if (gamePlayerId == null) {
            return;
        }
        online = true;
        EventBus.getDefault().post(new GameOnlineEvent(gamePlayerName, gamePlayerId, gameServerId));
    }

    public static void gameOffline() {
        online = false;
    }

    public static boolean isGameOnline() {
        return online;
    }

    public static String getGamePlayerName() {
        return gamePlayerName;
    }

    public static String getGamePlayerId() {
        return gamePlayerId;
    }

    public static String getGameServerId() {
        return gameServerId;
    }

    public static String getGameVipLevel() {
        return gameVipLevel;
    }

    public static String getZoneId() {
        return zoneId;
    }

    public static String getGamePlayerExtension() {
        return gamePlayerExtension;
    }

    /**
     * The extension of OneMTSDK.updateGamePlayer, read by the QuickSDK role upload.
     */
    public static void setGamePlayerExtension(String extension) {
        gamePlayerExtension = extension;
    }

    /**
     * Forgets the online player (logout).
     */
    public static void clearGameUserInfo() {
        gamePlayerName = null;
        gamePlayerId = null;
        gameServerId = null;
        gameVipLevel = null;
        gamePlayerVersion = null;
        zoneId = null;
        gamePlayerExtension = null;
        online = false;
    }

    // ---- lifecycle ----

    /**
     * Core part of base init (CoreModuleService): keeps the game's activity, follows whether any
     * activity of the app is started (isAppRunningOnBackground) and starts the domain health probe.
     */
    public static synchronized void initSdk(Activity activity) {
        if (activity != null) {
            setGameActivity(activity);
            if (application == null) {
                setApplication(activity.getApplication());
            }
        }
        if (application != null && lifecycleCallbacks == null) {
            // The calling activity is already started when the callbacks are registered.
            startedActivities = activity != null ? 1 : 0;
            lifecycleCallbacks = new VisibilityCallbacks();
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
        if (applicationContext != null) {
            try {
                HttpHealthyChecker.check(applicationContext);
            } catch (Throwable e) {
                // The probe only ranks domains; its failure does not stop init.
                LogUtil.e("IxriZaCore", "domain health check failed: " + e);
            }
        }
    }

    /**
     * True while no activity of the app is started.
     */
    public static boolean isAppRunningOnBackground() {
        return lifecycleCallbacks != null && startedActivities <= 0;
    }

    /**
     * Releases the session state: the player goes offline.
     */
    public static void release() {
        gameOffline();
    }

    private static final class VisibilityCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedActivities++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (startedActivities > 0) {
                startedActivities--;
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
