/*
 * Holds the SDK's parsed JSON configuration in static state and turns the configured module names
 * into lists of router init paths. A static block fills three lookup tables: one maps module name
 * to init route, one lists the modules that start automatically, and one holds consent-gated
 * routes. `init` must run first. It reads the raw text through `SdkConfigReader`, parses it with
 * Gson, drops Google login when Play Services is unavailable, and throws if parsing fails or
 * `modules` is missing. The other methods read the stored `SDKConfig`; the route-list and CMP
 * methods dereference it without a null check.
 */
package com.ixriza.sdk.core.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.ixriza.sdk.component.logger.IxriZaLogger;
import com.ixriza.sdk.component.toolkit.AndroidManifestUtil;
import com.ixriza.sdk.component.util.ExtensionsKt;
import com.ixriza.sdk.component.util.LogUtil;
import com.ixriza.sdk.core.IxriZaCore;
import com.ixriza.sdk.core.util.GoogleServiceUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Json配置文件管理类。
 */
public class SDKConfigManager {

    /**
     * Set only by `init`. It stays null until `init` has run, and the route-list and CMP methods
     * fail with a NullPointerException before then.
     */
    private static SDKConfig SDK_CONFIG;

    /**
     * Raw config text as read. It is assigned before parsing, so it keeps the text even when Gson
     * then throws.
     */
    private static String SDK_CONFIG_STR;

    /**
     * Key set decides which configured module names can produce a route at all; a module name
     * missing here is silently skipped by both route-list builders.
     */
    private static final HashMap<String, String> MODULES_INIT_ROUTER_PATH_MAPPING = new HashMap<>(30, 1f);
    /**
     * Routes of modules whose start depends on consent; `getCmpSensitiveRoutes` exposes these
     * values, and `isCmpSensitive` checks membership by key.
     */
    private static final Map<String, String> MODULES_CMP_SENSITIVE = new HashMap<>(10, 1f);
    /**
     * Only tested with `contains`, so insertion order here has no effect; route order always
     * follows the order of the config's `modules` list.
     */
    private static final List<String> MODULES_AUTO_INIT = new ArrayList<>();


    static {
        //-------------------push  start----------------------//
        MODULES_INIT_ROUTER_PATH_MAPPING.put(Modules.PUSH_BASE, "/omt_sdk_push_base/init");
        MODULES_INIT_ROUTER_PATH_MAPPING.put(Modules.PUSH_FIREBASE, "/omt_sdk_push_firebase/init");
        MODULES_INIT_ROUTER_PATH_MAPPING.put(Modules.PUSH_JIGUANG, "/omt_sdk_push_jiguang/init");
        MODULES_INIT_ROUTER_PATH_MAPPING.put(Modules.PUSH_HUAWEI, "/omt_sdk_push_huawei/init");
        MODULES_INIT_ROUTER_PATH_MAPPING.put(Modules.PUSH_LOCAL, "/omt_sdk_push_local/init");
        //-------------------push  end----------------------//


        //-------------------report  start----------------------//
        MODULES_INIT_ROUTER_PATH_MAPPING.put(Modules.REPORT_BASE, "/omt_sdk_report_base/init");
        MODULES_INIT_ROUTER_PATH_MAPPING.put(Modules.REPORT_ADREPORT, "/omt_sdk_report_adreport/init");
        MODULES_INIT_ROUTER_PATH_MAPPING.put(Modules.REPORT_CTK, "/omt_sdk_report_ctk/init");
        MODULES_INIT_ROUTER_PATH_MAPPING.put(Modules.REPORT_FIREBASE, "/omt_sdk_report_firebase/init");
        MODULES_INIT_ROUTER_PATH_MAPPING.put(Modules.REPORT_FACEBOOK, "/omt_sdk_report_facebook/init");
        MODULES_INIT_ROUTER_PATH_MAPPING.put(Modules.REPORT_ADJUST, "/omt_sdk_report_adjust/init");
        MODULES_INIT_ROUTER_PATH_MAPPING.put(Modules.REPORT_TOUTIAO, "/omt_sdk_report_toutiao/init");
        MODULES_INIT_ROUTER_PATH_MAPPING.put(Modules.REPORT_OCEANENGINE, "/omt_sdk_report_oceanengine/init");
        MODULES_INIT_ROUTER_PATH_MAPPING.put(Modules.REPORT_SOLAR, "/omt_sdk_report_solar/init");
        MODULES_INIT_ROUTER_PATH_MAPPING.put(Modules.REPORT_DATANEXUS, "/omt_sdk_report_datanexus/init");
        MODULES_INIT_ROUTER_PATH_MAPPING.put(Modules.REPORT_KUAISHOU, "/omt_sdk_report_kuaishou/init");

        // Only these three report modules are auto-started. The other report modules, such as
        // `reportFirebase`, appear only in the full route list built by
        // `getCurrentModulesInitRouterPathList`.
        MODULES_AUTO_INIT.add(Modules.REPORT_BASE);
        MODULES_AUTO_INIT.add(Modules.REPORT_CTK);
        MODULES_AUTO_INIT.add(Modules.REPORT_ADREPORT);
        //-------------------report  end----------------------//

        //-------------------cmp sensitive -------------------------//
        MODULES_CMP_SENSITIVE.put(Modules.REPORT_FIREBASE, "/omt_sdk_report_firebase/init");
        MODULES_CMP_SENSITIVE.put(Modules.REPORT_FACEBOOK, "/omt_sdk_report_facebook/init");

        //-------------------social  start----------------------//
        MODULES_INIT_ROUTER_PATH_MAPPING.put(Modules.SOCIAL, "/omt_sdk_social/init");

        // Social is auto-started with no consent gating.
        MODULES_AUTO_INIT.add(Modules.SOCIAL);
        //-------------------social  end----------------------//


        //-------------------account  start----------------------//
        MODULES_INIT_ROUTER_PATH_MAPPING.put(Modules.ACCOUNT_BASE, "/omt_sdk_account_base/init");
        MODULES_INIT_ROUTER_PATH_MAPPING.put(Modules.ACCOUNT_EMAIL, "/omt_sdk_account_email/init");
        MODULES_INIT_ROUTER_PATH_MAPPING.put(Modules.ACCOUNT_GOOGLE, "/omt_sdk_account_google/init");
        MODULES_INIT_ROUTER_PATH_MAPPING.put(Modules.ACCOUNT_FACEBOOK, "/omt_sdk_account_facebook/init");
        MODULES_INIT_ROUTER_PATH_MAPPING.put(Modules.ACCOUNT_WECHAT, "/omt_sdk_account_wechat/init");
        MODULES_INIT_ROUTER_PATH_MAPPING.put(Modules.ACCOUNT_QQ, "/omt_sdk_account_qq/init");
        MODULES_INIT_ROUTER_PATH_MAPPING.put(Modules.ACCOUNT_HUAWEI, "/omt_sdk_account_huawei/init");
        MODULES_INIT_ROUTER_PATH_MAPPING.put(Modules.ACCOUNT_TWITTER, "/omt_sdk_account_twitter/init");
        MODULES_INIT_ROUTER_PATH_MAPPING.put(Modules.ACCOUNT_HIKITSUGI, "/omt_sdk_account_hikitsugi/init");
        MODULES_INIT_ROUTER_PATH_MAPPING.put(Modules.ACCOUNT_MOBILE, "/omt_sdk_account_mobile/init");

        MODULES_INIT_ROUTER_PATH_MAPPING.put(Modules.ACCOUNT_CN_BASE, "/omt_sdk_account_cn_base/init");
        MODULES_INIT_ROUTER_PATH_MAPPING.put(Modules.ACCOUNT_CN_WECHAT, "/omt_sdk_account_cn_wechat/init");
        MODULES_INIT_ROUTER_PATH_MAPPING.put(Modules.ACCOUNT_CN_QQ, "/omt_sdk_account_cn_qq/init");
        MODULES_INIT_ROUTER_PATH_MAPPING.put(Modules.ACCOUNT_CN_MOBILE, "/omt_sdk_account_cn_mobile/init");
        MODULES_INIT_ROUTER_PATH_MAPPING.put(Modules.ACCOUNT_CN_TAPTAP, "/omt_sdk_account_cn_taptap/init");

        // Of the fifteen account modules, only base, email and mobile start automatically;
        // third-party logins need the full route list.
        MODULES_AUTO_INIT.add(Modules.ACCOUNT_BASE);
        MODULES_AUTO_INIT.add(Modules.ACCOUNT_EMAIL);
        MODULES_AUTO_INIT.add(Modules.ACCOUNT_MOBILE);
        //-------------------account  end----------------------//


        //-------------------pay  start----------------------//
        MODULES_INIT_ROUTER_PATH_MAPPING.put(Modules.PAY_ALI, "/omt_sdk_pay_ali/init");
        MODULES_INIT_ROUTER_PATH_MAPPING.put(Modules.PAY_WECHAT, "/omt_sdk_pay_wechat/init");
        //-------------------pay  end----------------------//


        //--------------------analytics--------------------//
        MODULES_INIT_ROUTER_PATH_MAPPING.put(Modules.NETWORK_ANALYTICS, "/omt_sdk_network_analytics/init");
        // Both analytics modules are auto-started, so either appearing in config yields its route
        // in `getAutoInitRouteList`.
        MODULES_AUTO_INIT.add(Modules.NETWORK_ANALYTICS);

        MODULES_INIT_ROUTER_PATH_MAPPING.put(Modules.NETWORK_ANALYTICS_ALI, "/omt_sdk_network_analytics_ali/init");
        MODULES_AUTO_INIT.add(Modules.NETWORK_ANALYTICS_ALI);
        //-------------------advert--------------------------//
        MODULES_INIT_ROUTER_PATH_MAPPING.put(Modules.ADVERT_PLATFORM_ADMOB, "/omt_sdk_advert_platform_admob/init");
        MODULES_INIT_ROUTER_PATH_MAPPING.put(Modules.ADVERT_PLATFORM_HUAWEI, "/omt_sdk_advert_platform_huawei/init");
        MODULES_INIT_ROUTER_PATH_MAPPING.put(Modules.ADVERT_PLATFORM_APPLOVIN_MAX, "/omt_sdk_advert_platform_applovin_max/init");
        MODULES_INIT_ROUTER_PATH_MAPPING.put(Modules.ADVERT_PLATFORM_GROMORE, "/omt_sdk_advert_platform_gromore/init");
        MODULES_INIT_ROUTER_PATH_MAPPING.put(Modules.ADVERT_VUNGLE, "/omt_sdk_advert_vungle/init");
        MODULES_INIT_ROUTER_PATH_MAPPING.put(Modules.ADVERT_FACEBOOK, "/omt_sdk_advert_facebook/init");
        MODULES_INIT_ROUTER_PATH_MAPPING.put(Modules.ADVERT_UNITY, "/omt_sdk_advert_unity/init");
        MODULES_INIT_ROUTER_PATH_MAPPING.put(Modules.ADVERT_IRONSOURCE, "/omt_sdk_advert_ironsource/init");
        MODULES_INIT_ROUTER_PATH_MAPPING.put(Modules.ADVERT_APPLOVIN, "/omt_sdk_advert_applovin/init");
        //cmp sensitive
        MODULES_CMP_SENSITIVE.put(Modules.ADVERT_PLATFORM_ADMOB, "/omt_sdk_advert_platform_admob/init");
        MODULES_CMP_SENSITIVE.put(Modules.ADVERT_PLATFORM_HUAWEI, "/omt_sdk_advert_platform_huawei/init");
        MODULES_CMP_SENSITIVE.put(Modules.ADVERT_PLATFORM_APPLOVIN_MAX, "/omt_sdk_advert_platform_applovin_max/init");
        MODULES_CMP_SENSITIVE.put(Modules.ADVERT_PLATFORM_GROMORE, "/omt_sdk_advert_platform_gromore/init");
        MODULES_CMP_SENSITIVE.put(Modules.ADVERT_VUNGLE, "/omt_sdk_advert_vungle/init");
        MODULES_CMP_SENSITIVE.put(Modules.ADVERT_FACEBOOK, "/omt_sdk_advert_facebook/init");
        MODULES_CMP_SENSITIVE.put(Modules.ADVERT_UNITY, "/omt_sdk_advert_unity/init");
        MODULES_CMP_SENSITIVE.put(Modules.ADVERT_IRONSOURCE, "/omt_sdk_advert_ironsource/init");
        MODULES_CMP_SENSITIVE.put(Modules.ADVERT_APPLOVIN, "/omt_sdk_advert_applovin/init");

        //--------------------reviews---------------------//
        MODULES_INIT_ROUTER_PATH_MAPPING.put(Modules.REVIEW_GOOGLE, "/omt_sdk_reviews_google/init");
        MODULES_INIT_ROUTER_PATH_MAPPING.put(Modules.REVIEW_HUAWEI, "/omt_sdk_reviews_huawei/init");

        //--------------------crashlytics---------------------//
        MODULES_INIT_ROUTER_PATH_MAPPING.put(Modules.CRASHLYTICS_BUGLY, "/omt_sdk_crashlytics_bugly/init");
        //--------------------quick----------------------------//
        MODULES_INIT_ROUTER_PATH_MAPPING.put(Modules.QUICK_BASE, "/omt_sdk_quick_base/init");
    }

    /**
     *
     * @return  自动初始化的路由路径集合
     */
    public static List<String> getAutoInitRouteList(){
        // Requires a successful `init`; a null config throws here rather than returning an empty
        // list.
        List<String> modules = SDK_CONFIG.modules;
        // With no modules the result is empty, without even the core route.
        if (modules == null || modules.size() == 0) {
            return new ArrayList<>();
        }

        List<String> routeList = new ArrayList<>();
        // The core route is always first in a non-empty result, so it starts before any module
        // route.
        routeList.add("/omt_sdk_core/init");//添加core模块初始化路由
        for (String module : modules) {

            if (TextUtils.isEmpty(module)){
                continue;
            }

            // Example: modules ["reportBase","reportFirebase","reportBase"] give
            // ["/omt_sdk_core/init","/omt_sdk_report_base/init"]. `reportFirebase` is dropped here
            // as not auto-init, and the second `reportBase` is dropped by the duplicate check
            // below.
            if (!MODULES_AUTO_INIT.contains(module)){
                continue;
            }


            String routePath = MODULES_INIT_ROUTER_PATH_MAPPING.get(module);
            // The `contains` check on the list keeps each route once even when the config repeats
            // a module name.
            if (TextUtils.isEmpty(routePath) || routeList.contains(routePath)){
                continue;
            }

            routeList.add(routePath);
        }

        return routeList;
    }


    /**
     *
     * @return 获取渠道ID
     */
    public static String getChannel(){
        // Resolves the channel in three steps. It starts with the config's `appInfo.channel`. If
        // that is empty and `publisher` is "3", it reads the game activity's CHANNEL meta-data. A
        // non-empty joint channel from `getJointChannel` then overrides the result. Example:
        // config channel "a" with CHANNEL_NAME "b" gives "b"; with CHANNEL_NAME "quicksdk_x" it
        // gives "a".
        String ret = ExtensionsKt.tryCatchWithReturn(() -> {
            String channel = "unknown";
            SDKConfig sdkConfig = getSDKConfig();
            if (sdkConfig != null) {
                SDKConfig.AppInfoConfig appInfoConfig = sdkConfig.appInfo;
                if (appInfoConfig != null) {
                    // This may assign null or an empty string; the check on return maps either to
                    // "unknown".
                    channel = appInfoConfig.channel;
                    String publisher = appInfoConfig.publisher;
                    if (TextUtils.isEmpty(channel) && "3".equals(publisher)) {
                        try {
                            PackageManager pm = IxriZaCore.getGameActivity().getPackageManager();
                            // GET_META_DATA is needed for `applicationInfo.metaData` to be filled.
                            PackageInfo packageInfo = pm.getPackageInfo(IxriZaCore.getGameActivity().getPackageName(), PackageManager.GET_META_DATA);
                            Bundle bundle = packageInfo.applicationInfo.metaData;
                            channel = bundle.getString("CHANNEL");
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Applied even when the config already set a channel, so manifest CHANNEL_NAME takes
            // precedence over the JSON value.
            String jointChannel = getJointChannel();
            if (!TextUtils.isEmpty(jointChannel)) {
                channel = jointChannel;
            }

            return !TextUtils.isEmpty(channel) ? channel : "unknown";
        }, null);

        // A null or empty result from the wrapper also falls back to "unknown", so callers never
        // get null.
        return TextUtils.isEmpty(ret) ? "unknown" : ret;
    }

    public static Collection<String> getCmpSensitiveRoutes() {
        // Returns the map's live values view, not a copy.
        return MODULES_CMP_SENSITIVE.values();
    }

    /**
     * Works like `getAutoInitRouteList` but admits every module that has a mapped route. For
     * example, ["reportBase","reportFirebase"] gives core, report_base and report_firebase routes.
     * It also needs `init` to have succeeded first.
     */
    public static ArrayList<String> getCurrentModulesInitRouterPathList(){
        List<String> modules = SDK_CONFIG.modules;
        // Empty or missing modules give an empty list with no core route.
        if (modules == null || modules.size() == 0) {
            return new ArrayList<>();
        }

        ArrayList<String> routeList = new ArrayList<>();
        routeList.add("/omt_sdk_core/init");//添加core模块初始化路由
        for (String module : modules) {
            if (TextUtils.isEmpty(module)){
                continue;
            }

            // Names with no mapping, such as `payH5`, are skipped here.
            if (!MODULES_INIT_ROUTER_PATH_MAPPING.containsKey(module)){
                continue;
            }

                String routePath = MODULES_INIT_ROUTER_PATH_MAPPING.get(module);
                // Deduplicates by route, so repeated module names add one path.
                if (TextUtils.isEmpty(routePath) || routeList.contains(routePath)){
                    continue;
                }

                routeList.add(routePath);

        }

        return routeList;
    }

    public static String getJointChannel() {
        // Read from the application's manifest meta-data rather than from the JSON config.
        String channel = AndroidManifestUtil.getApplicationMetaDataStringValue(IxriZaCore.getApplication(), "CHANNEL_NAME");
        // Values starting with "quicksdk_" are treated as absent, as is an empty value; both
        // return null.
        if (!TextUtils.isEmpty(channel) && !channel.startsWith("quicksdk_")) {
            return channel;
        }
        return null;
    }

    public static String getOgsColor(String key){
        SDKConfig sdkConfig = getSDKConfig();
        // Returns an empty string instead of null when the config or its h5Config section is
        // missing.
        if (sdkConfig == null || sdkConfig.h5Config == null){
            return "";
        }
        return sdkConfig.getOgsColor(key);
    }

    public static SDKConfig getSDKConfig() {
        return SDK_CONFIG;
    }

    public static String getSDKStr() {
        return SDK_CONFIG_STR;
    }

    public static boolean hasAuthCNIntegrated() {
        // Each of these three checks returns false before `init` and otherwise asks the config for
        // a named dependency.
        return getSDKConfig() != null && getSDKConfig().hasIxrizaDependency("idcard-auth");
    }

    public static boolean hasBanDetectionIntegrated() {
        return getSDKConfig() != null && getSDKConfig().hasIxrizaDependency("security");
    }

    public static boolean hasFCMIntegrated() {
        return getSDKConfig() != null && getSDKConfig().hasIxrizaDependency("push-firebase");
    }


    /**
     * 初始化Json配置文件管理类
     */
    public static SDKConfig init(Context context) {
        try {
            // The raw text is stored before parsing so `getSDKStr` reflects what was read.
            SDK_CONFIG_STR = SdkConfigReader.read(context);
            SDK_CONFIG = new Gson().fromJson(SDK_CONFIG_STR, SDKConfig.class);
        } catch (Exception e) {
            // Logging is wrapped separately so a logger failure cannot replace the
            // RuntimeException thrown below.
            try {
                Map<String, String> extraJson = new HashMap<>();
                extraJson.put("where", "SDKConfigManager|init");
                extraJson.put("what", "解析配置文件失败");
                extraJson.put("exception", Log.getStackTraceString(e));
                IxriZaLogger.logInfo("common", "sdkConfig", extraJson);
            }catch (Throwable e1){
                LogUtil.e(Log.getStackTraceString(e1));
            }
            // The message points to the config file's expected locations; the parse exception
            // itself reaches only the logged extra data.
            throw new RuntimeException("加载配置文件失败,请将配置文件onemt-sdk-config.json放在主模块目录下或"
                    + "将配置文件onemt-sdk-config.json放在项目根目录下，并检查配置文件是否正确。");
        }
        // Success needs a non-null config with a `modules` node. An empty modules list still
        // passes here, but both route-list methods then return empty lists.
        if (SDK_CONFIG != null && SDK_CONFIG.modules != null) {
            // Failures in the Play Services check are only logged, so the config is still
            // returned.
            try {
                SDKConfig.GoogleConfig googleConfig = SDK_CONFIG.google;
                // The Play Services check runs only when the config's google section sets
                // `checkGoogleAvailable`.
                if (googleConfig != null && googleConfig.checkGoogleAvailable){
                    if (SDK_CONFIG.ucLoginType != null){
                        // Removing "google" from the list in place makes later
                        // `isSupported("google")` calls return false.
                        if (!GoogleServiceUtil.isGooglePlayServicesAvailable(context)){
                            //检查GMS是否可用
                            SDK_CONFIG.ucLoginType.remove(UcLoginType.GOOGLE);
                        }
                    }
                }
            }catch (Throwable e){
                LogUtil.e(Log.getStackTraceString(e));
            }
            return SDK_CONFIG;
        }


        // Reached when parsing produced null or the config has no `modules` node. This case throws
        // `IllegalArgumentException`, unlike the parse-failure path.
        try {
            Map<String, String> extraJson = new HashMap<>();
            extraJson.put("where", "SDKConfigManager|init");
            extraJson.put("what", "配置文件内容异常，解析为空或没有modules节点");
            IxriZaLogger.logInfo("common", "sdkConfig", extraJson);
        }catch (Throwable e1){
            LogUtil.e(Log.getStackTraceString(e1));
        }
        throw new IllegalArgumentException("初始化SDK失败，请检查onemt-sdk-config.json配置文件的内容是否正确");
    }

    public static boolean isBillingIntegrated() {
        try {
            // Integration is detected by loading the billing class by name.
            Class.forName("com.ixriza.sdk.billing.IxriZaPayment");
            return true;
        } catch (Throwable t) {
            // Catching Throwable means linkage errors, as well as a missing class, report billing
            // as not integrated.
            return false;
        }
    }

    public static boolean isCmpIntegrated() {
        // Reads the parsed config directly, so it needs a prior `init`; a missing `Terms` section
        // means CMP is off.
        SDKConfig.Terms terms = SDK_CONFIG.Terms;
        if (terms == null) {
            return false;
        }
        return terms.Cmp;
    }
    private static boolean isCmpSensitive(String module){
        // True only when a usercentrics section has a non-empty `settingsId` and the module is in
        // the consent-sensitive map.
        SDKConfig.CmpConfig cmpConfig = SDK_CONFIG.usercentrics;
        //开启cmp，并且该模块属于cmp敏感模块
        return cmpConfig != null && !TextUtils.isEmpty(cmpConfig.settingsId)
                && MODULES_CMP_SENSITIVE.containsKey(module);
    }

    public static boolean isPreViewVersion() {
        SDKConfig sdkConfig = getSDKConfig();
        if (sdkConfig != null) {
            List<String> ucLoginType = sdkConfig.ucLoginType;
            // Preview means the login list is exactly ["visitor"]. For example,
            // ["visitor","email"] is not preview, and an empty list is not preview.
            if (ucLoginType != null && ucLoginType.size() == 1) {
                return UcLoginType.VISITOR.equals(ucLoginType.get(0));
            }
        }
        return false;
    }

    public static boolean isShowAccountInfo() {
        SDKConfig sdkConfig = getSDKConfig();
        if (sdkConfig != null) {
            SDKConfig.UcConfig ucConfig = sdkConfig.ucConfig;
            // Only an explicit `personalInfo` flag enables this; a missing `ucConfig` gives false.
            if (ucConfig != null && ucConfig.personalInfo) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSupported(String ucLoginType){
        // Null or empty input is rejected before the config is consulted.
        if (TextUtils.isEmpty(ucLoginType)){
            return false;
        }
        SDKConfig sdkConfig = getSDKConfig();
        if (sdkConfig != null) {
            List<String> ucLoginTypeList = sdkConfig.ucLoginType;
            // Matching is exact and case-sensitive against the config's list, which `init` may
            // already have pruned of "google".
            if (ucLoginTypeList  !=null && ucLoginTypeList .size() > 0){
                return ucLoginTypeList.contains(ucLoginType);
            }
        }
        return false;

    }

    /**
     *  所有模块的名字
     */
    public static class Modules {

        /**
         * Values are the exact strings expected in the config's `modules` array and used as keys
         * above. Some differ from the constant names: `REPORT_SOLAR` matches "reportSe", and
         * `REPORT_DATANEXUS` matches "reportTencent".
         */
        public static final String PUSH_BASE = "pushBase";
        public static final String PUSH_FIREBASE = "pushFirebase";
        public static final String PUSH_JIGUANG = "pushJiguang";
        public static final String PUSH_HUAWEI = "pushHuawei";
        public static final String PUSH_LOCAL = "pushLocal";


        public static final String REPORT_BASE = "reportBase";
        public static final String REPORT_ADREPORT = "reportAdreport";
        public static final String REPORT_CTK = "reportCtk";
        public static final String REPORT_FIREBASE = "reportFirebase";
        public static final String REPORT_FACEBOOK = "reportFacebook";
        public static final String REPORT_ADJUST = "reportAdjust";
        public static final String REPORT_TOUTIAO = "reportToutiao";
        public static final String REPORT_OCEANENGINE = "reportOceanengine";
        public static final String REPORT_SOLAR = "reportSe";
        public static final String REPORT_DATANEXUS = "reportTencent";
        public static final String REPORT_KUAISHOU = "reportKuaishou";

        public static final String SOCIAL = "social";

        public static final String ACCOUNT_BASE = "accountBase";
        public static final String ACCOUNT_EMAIL = "accountEmail";
        public static final String ACCOUNT_GOOGLE = "accountGoogle";
        public static final String ACCOUNT_FACEBOOK = "accountFacebook";
        public static final String ACCOUNT_WECHAT = "accountWechat";
        public static final String ACCOUNT_QQ = "accountQQ";
        public static final String ACCOUNT_HUAWEI = "accountHuawei";
        public static final String ACCOUNT_TWITTER = "accountTwitter";
        public static final String ACCOUNT_HIKITSUGI = "accountHikitsugi";
        public static final String ACCOUNT_MOBILE = "accountMobile";
        public static final String ACCOUNT_CN_BASE = "accountCNBase";
        public static final String ACCOUNT_CN_WECHAT = "accountCNWechat";
        public static final String ACCOUNT_CN_QQ = "accountCNQQ";
        public static final String ACCOUNT_CN_MOBILE = "accountCNMobile";
        public static final String ACCOUNT_CN_TAPTAP = "accountCNTapTap";

        public static final String PAY_ALI = "payAli";
        public static final String PAY_WECHAT = "payWechat";
        /**
         * This name has no route mapping, so neither route list ever includes it.
         */
        public static final String PAY_H5 = "payH5";

        public static final String NETWORK_ANALYTICS = "networkAnalytics";

        public static final String NETWORK_ANALYTICS_ALI = "networkAnalyticsAli";

        public static final String ADVERT_PLATFORM_ADMOB = "advertPlatformAdmob";
        public static final String ADVERT_PLATFORM_HUAWEI = "advertPlatformHuawei";
        public static final String ADVERT_PLATFORM_APPLOVIN_MAX = "advertPlatformApplovinMax";
        public static final String ADVERT_PLATFORM_GROMORE = "advertPlatformGroMore";
        public static final String ADVERT_VUNGLE = "advertMediationVungle";
        public static final String ADVERT_FACEBOOK = "advertMediationFacebook";
        public static final String ADVERT_UNITY = "advertMediationUnity";
        public static final String ADVERT_IRONSOURCE = "advertMediationIronsource";
        public static final String ADVERT_APPLOVIN = "advertMediationApplovin";

        public static final String REVIEW_GOOGLE = "reviewGoogle";

        public static final String REVIEW_HUAWEI = "reviewHuawei";

        public static final String CRASHLYTICS_BUGLY = "crashlyticsBugly";

        public static final String QUICK_BASE = "quickBase";
    }

    /**
     *  所有登录类型的名字
     */
    public static class UcLoginType {

        /**
         * Values are compared against entries of the config's `ucLoginType` list by `isSupported`
         * and `isPreViewVersion`.
         */
        public static final String GAMECENTER = "gamecenter";

        public static final String EMAIL = "email";

        public static final String MOBILE = "mobile";

        /**
         * `init` removes this entry from the config's login list when Play Services is unavailable
         * and the google check flag is set.
         */
        public static final String GOOGLE    = "google";

        public static final String FACEBOOK = "facebook";

        public static final String INSTAGRAM = "instagram";

        /// <summary>
        /// qq账号
        /// </summary>
        public static final String QQ = "qq";

        /// <summary>
        /// tap账号
        /// </summary>
        public static final String TAPTAP = "taptap";

        /// <summary>
        /// 微信账号
        /// </summary>
        public static final String WECHAT = "wechat";

        /// <summary>
        /// twitter账号
        /// </summary>
        public static final String TWITTER = "twitter";
        /// <summary>
        /// 引き継ぎ账号
        /// </summary>
        public static final String HIKITSUGI = "hikitsugi";
        /// <summary>
        /// 游客账号
        /// </summary>
        public static final String VISITOR = "visitor";
        //华为
        public static final String HUAWEI = "huawei";
    }

}
