/*
 * Process-wide startup for the SDK. attachBaseContext sets up multidex and the crash helper, and
 * onCreate then initializes logging and the user agent before calling installOneMTSDK.
 * installOneMTSDK records the application and app token, then asks isMainProcess, which also fills
 * the static processName, which path to take. Secondary processes only get their own WebView data
 * directory and stop there. The main process picks the environment, starts routing, HTTP, image
 * loading, thread monitoring and locale, and finally hands the application to a routed
 * joint-operation provider.
 */
package com.ixriza.sdk.entry;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixriza.sdk.component.http.IxriZaHttp;
import com.ixriza.sdk.component.imageloader.IxriZaImageLoader;
import com.ixriza.sdk.component.logger.IxriZaLogger;
import com.ixriza.sdk.component.threadmonitor.IxriZaThreadMonitor;
import com.ixriza.sdk.component.threadmonitor.ThreadMonitorCallback;
import com.ixriza.sdk.component.util.LogUtil;
import com.ixriza.sdk.component.util.UserAgentUtil;
import com.ixriza.sdk.core.IxriZaCore;
import com.ixriza.sdk.core.config.SDKConfig;
import com.ixriza.sdk.core.config.SDKConfigManager;
import com.ixriza.sdk.core.http.HttpEventListener;
import com.ixriza.sdk.core.http.NetworkAnalysisInterceptor;
import com.ixriza.sdk.core.http.OneMTSDKHttpEnvironment;
import com.ixriza.sdk.core.http.SdkPacketInterceptor;
import com.ixriza.sdk.core.http.SdkUrlInterceptor;
import com.ixriza.sdk.core.util.AppCrashHelper;
import com.ixriza.sdk.core.util.EnvUtil;
import com.ixriza.sdk.core.util.LanguageUtil;
import com.ixriza.sdk.entry.util.AppRestoreHandler;
import com.ixriza.sdk.service.provider.ARouterUtil;
import com.ixriza.sdk.service.provider.JointOperationProvider;
import com.quicksdk.QuickSdkApplication;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IxriZaApplication extends QuickSdkApplication {
    /**
     * Set by isMainProcess from the running-process entry whose pid matches this one. It stays
     * empty until then, keeps its old value if no entry matches, and serves as the WebView data
     * directory suffix.
     */
    public static String processName = "";
    public static final String envKey = "com.ixriza.sdk.env";
    /**
     * Pattern for the preferences file name, filled with the package name: "com.example.game"
     * gives "com.example.game.v2.playerprefs". envKey is read from that file.
     */
    public static final String prefsNameFormat = "%s.v2.playerprefs";

    /**
     * Resolves the environment in priority order: first a value stored under envKey, then the
     * system property if it is neither empty nor "none", then the package name. Only "debug" and
     * "beta" select those environments and also switch the logger. Any other non-empty value, such
     * as "staging", gives RELEASE and leaves the logger as it is.
     */
    public static void initEnvironment(Context context) {
        String packageName = context.getPackageName();
        SharedPreferences preferences = context.getSharedPreferences(String.format(prefsNameFormat, packageName), Context.MODE_PRIVATE);
        String env = preferences.getString(envKey, "");
        if (TextUtils.isEmpty(env)) {
            String propEnv = EnvUtil.getProp("log.tag.ixriza.sdkenv");
            if (!TextUtils.equals("none", propEnv) && !TextUtils.isEmpty(propEnv)) {
                env = propEnv;
            }
        }
        if (TextUtils.isEmpty(env)) {
            // Uses contains rather than the endsWith checks used for ARouter below, so
            // "com.example.tester" gets BETA here but no ARouter debug mode.
            if (packageName.contains("test")) {
                IxriZaCore.setAppEnvironment(OneMTSDKHttpEnvironment.BETA);
                IxriZaLogger.setBetaEnvironment();
            } else {
                IxriZaCore.setAppEnvironment(OneMTSDKHttpEnvironment.RELEASE);
            }
        } else {
            if (TextUtils.equals(env, "debug")) {
                IxriZaCore.setAppEnvironment(OneMTSDKHttpEnvironment.DEBUG);
                IxriZaLogger.setDebugEnvironment();
            } else if (TextUtils.equals(env, "beta")) {
                IxriZaCore.setAppEnvironment(OneMTSDKHttpEnvironment.BETA);
                IxriZaLogger.setBetaEnvironment();
            } else {
                IxriZaCore.setAppEnvironment(OneMTSDKHttpEnvironment.RELEASE);
            }
        }
    }

    public static void installMultiDex(Application application) {
        MultiDex.install(application);
    }

    /**
     * Runs in every process because onCreate calls it. The token is set only when both the config
     * and its appInfo are present.
     */
    public static void installOneMTSDK(Application application) {
        IxriZaCore.setApplication(application);

        SDKConfig sdkConfig = SDKConfigManager.init(application);
        if(sdkConfig!=null){
            if(sdkConfig.appInfo!=null){
                IxriZaCore.setGameAppToken(sdkConfig.appInfo.appId,sdkConfig.appInfo.appKey);
            }
        }
        // Only the main process continues past this block, so other processes get no HTTP, routing
        // or monitoring setup.
        boolean result = isMainProcess(application);
        if (!result) {
            /**
             * Give the WebView of this process its own data directory
             */
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // From API 28, WebView data directories cannot be shared between processes, and
                // the suffix must be set before any WebView is created in the process. A failure
                // is logged with the process flag and does not abort startup.
                try {
                    WebView.setDataDirectorySuffix(processName);
                } catch (Throwable e) {
                    Map<String,String> map = new HashMap<>(2);
                    map.put("isMainProcess","false");
                    IxriZaLogger.logError("common",e,map);
                }
            }
            return;
        }
        String manufacturer = Build.MANUFACTURER;
        String brand = !TextUtils.isEmpty(manufacturer) ? manufacturer : "";
        // The main process also gets a suffix, but only on API 28+ devices whose manufacturer
        // string passes this brand check. A null manufacturer becomes "" so toLowerCase cannot
        // fail.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P &&
                brand.toLowerCase().contains("samsung")) {
            try {
                WebView.setDataDirectorySuffix(processName);
            } catch (Throwable e) {
                Map<String,String> map = new HashMap<>(3,1.0f);
                map.put("isMainProcess","true");
                map.put("device","samsung");
                IxriZaLogger.logError("common",e,map);
            }
        }

        String packageName = application.getPackageName();
        // ARouter's log and debug switches only take effect if they are turned on before
        // ARouter.init, which is why they come first.
        if (packageName.endsWith(".test") || packageName.endsWith(".beta")) {
            ARouter.openLog();     // 打印日志
            ARouter.openDebug();   // 开启调试模式
        }
        IxriZaCore.setSdkVersion("5.32.0");
        IxriZaCore.setSdkPublishDate("20260526091642");

        initEnvironment(application);
        ARouter.init(application);

        IxriZaHttp.init(application);
        // The event listener goes on the OkHttp client builder, while the three SDK interceptors
        // are added through the wrapper's config in URL, packet, network-analysis order.
        IxriZaHttp.getInstance().config().getOkHttpClientBuilder().eventListener(new HttpEventListener("Common"));
        IxriZaHttp.getInstance().config()
                .addInterceptor(new SdkUrlInterceptor()).addInterceptor(new SdkPacketInterceptor())
                .addInterceptor(new NetworkAnalysisInterceptor());

        AppRestoreHandler.init(application);
        IxriZaImageLoader.getInstance(application);
        // Both monitor callbacks report under "common". A triggered limit carries only its detail
        // map and no throwable.
        IxriZaThreadMonitor.init(new ThreadMonitorCallback() {
            @Override
            public void onError(Throwable throwable) {
                IxriZaLogger.logError("common",throwable);
            }

            @Override
            public void onLimitTriggered(Map<String,String> map) {
                IxriZaLogger.logError("common",null,map);
            }
        });

        LogUtil.setLogLevel(android.util.Log.DEBUG);
        IxriZaCore.setSystemLocale(LanguageUtil.getDeviceLocale(application));
        IxriZaCmp.init(application);

        /**
         * 对接 sdk base JointOperationProvider
         */
        try {
            // Needs ARouter.init above. A null result means no module is registered at that path,
            // so the step is skipped, and any exception is printed so startup still finishes.
            JointOperationProvider jointOperationProvider = (JointOperationProvider)ARouterUtil.navigation("/omt_sdk_quick_base/init");
            if(jointOperationProvider!=null){
                jointOperationProvider.init(application);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Compares this process's name, found by matching its pid among running processes, with the
     * package name, which is the main process name. A missing ActivityManager or any exception
     * counts as the main process, including the one thrown when the process list is null, so full
     * setup runs rather than being skipped.
     */
    public static boolean isMainProcess(Context context) {
        try {
            ActivityManager am = ((ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE));
            if (am == null)
                return true;
            List<ActivityManager.RunningAppProcessInfo> processInfos = am
                    .getRunningAppProcesses();
            String mainProcessName = context.getPackageName();
            int myPid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                if (info.pid == myPid) {
                    processName = info.processName;
                    break;
                }
            }
            return mainProcessName.equals(processName);
        } catch (Exception e) {
            return true;
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        android.support.multidex.MultiDex.install(this);
        AppCrashHelper.init(base);
        AppCrashHelper.patch();
    }

    @Override
    public File getExternalCacheDir() {
        // The framework returns null when external storage is unavailable; callers then get the
        // internal cache directory instead.
        if(super.getExternalCacheDir()==null){
            return super.getCacheDir();
        }
        return super.getExternalCacheDir();
    }

    @Override
    public File getExternalFilesDir(String type) {
        // Same fallback for files: a null external files directory for the given type becomes the
        // internal files directory.
        if(super.getExternalFilesDir(type)==null){
            return super.getFilesDir();
        }
        return super.getExternalFilesDir(type);
    }

    @Override
    public void onCreate() {
        // LogUtil and the user agent are initialized before installOneMTSDK, which later sets the
        // LogUtil level.
        super.onCreate();
        LogUtil.init(this);
        LogUtil.d("内存:onCreate");
        UserAgentUtil.init(this);
        installOneMTSDK(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LogUtil.d("内存:onLowMemory");
    }


    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        LogUtil.d("内存:onTrimMemory(" + level + ")");
    }
}
