package com.ixriza.sdk.service.provider;

import android.text.TextUtils;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ixriza.sdk.component.util.LogUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Looks up the SDK's modules and providers through ARouter.
 * <p>
 * The module and provider classes carry no @Route and there are no generated route tables (ARouter
 * finds those by scanning the APK's dex). So this class registers every implementation under its
 * path from {@link RouterPathConstants}, through ARouter's public addRouteGroup, before the first
 * lookup; a class that is not in the build (a module the game leaves out) is skipped. ARouter's
 * own navigation(Class) reads an index that only generated code fills, so lookups by type go
 * through the same table here.
 */
public final class ARouterUtil {

    /**
     * Route path to implementation class name, in registration order.
     */
    private static final Map<String, String> ROUTES = new LinkedHashMap<>();

    static {
        ROUTES.put(RouterPathConstants.ModulesInit.CORE, "com.ixriza.sdk.core.CoreModuleService");
        ROUTES.put(RouterPathConstants.ModulesInit.QUICK_BASE, "com.ixriza.sdk.core.quick.QuickSDKCoreService");
        ROUTES.put(RouterPathConstants.ModulesInit.CRASHLYTICS_BUGLY, "com.ixriza.sdk.crashlytics.bugly.CrashlyticsBuglyModuleService");
        ROUTES.put(RouterPathConstants.ModulesInit.PUSH_JIGUANG, "com.ixriza.sdk.push.jpush.JPushModuleService");
        ROUTES.put(RouterPathConstants.ModulesInit.ADVERT_PLATFORM_HUAWEI, "com.ixriza.sdk.component.advert.huawei.AdHuaweiPlatformService");
        ROUTES.put(RouterPathConstants.ModulesInit.ADVERT_PLATFORM_GROMORE, "com.ixriza.sdk.component.advert.gromore.PangolinPlatformService");
        ROUTES.put(RouterPathConstants.ModulesInit.ACCOUNT_CN_QUICK, "com.ixriza.sdk.user.base.UserServiceImpl");
        ROUTES.put(RouterPathConstants.Account.ACTION, "com.ixriza.sdk.user.base.AccountProviderServiceImpl");
        ROUTES.put(RouterPathConstants.Entry.ACTION, "com.ixriza.sdk.entry.EntryProviderServiceImpl");
        ROUTES.put(RouterPathConstants.Auth.REAL_NAME, "com.ixriza.sdk.component.idcard.IdCardAuthManagerV2");
        ROUTES.put(RouterPathConstants.ModulesInit.PAY_JOINT, "com.ixriza.sdk.billing.QuickBillingService");
        ROUTES.put(RouterPathConstants.ModulesInit.REPORT_BASE, "com.ixriza.sdk.report.base.ReportBaseModuleService");
        ROUTES.put(RouterPathConstants.Report.ACTION, "com.ixriza.sdk.report.base.ReportProviderServiceImpl");
        ROUTES.put(RouterPathConstants.ModulesInit.REPORT_CTK, "com.ixriza.sdk.report.ctk.CtkModuleService");
        ROUTES.put(RouterPathConstants.ModulesInit.REPORT_CTK_NONSENSITIVE, "com.ixriza.sdk.report.ctk.NonsensitiveReportProviderServiceImpl");
        ROUTES.put(RouterPathConstants.Push.ACTION, "com.ixriza.sdk.push.base.PushProviderServiceImpl");
        ROUTES.put(RouterPathConstants.LocalPush.ACTION, "com.ixriza.sdk.push.local.LocalPushProviderServiceImpl");
        ROUTES.put(RouterPathConstants.ModulesInit.LONGLINK, "com.ixriza.sdk.longlink.LongLinkProviderServiceImpl");
        ROUTES.put(RouterPathConstants.Share.ACTION, "com.ixriza.sdk.share.base.ShareProviderServiceImpl");
    }

    /**
     * Registered path to its class, for the classes present in this build.
     */
    private static final Map<String, Class<?>> REGISTERED = new LinkedHashMap<>();
    private static volatile boolean registered;

    private ARouterUtil() {
    }

    /**
     * Hands ARouter the route table, one group per first path segment. Needs ARouter.init to have
     * run; until then it does nothing and is tried again on the next lookup.
     */
    public static synchronized void registerRoutes() {
        if (registered) {
            return;
        }
        final Map<String, Map<String, Class<?>>> groups = new LinkedHashMap<>();
        for (Map.Entry<String, String> route : ROUTES.entrySet()) {
            Class<?> type;
            try {
                type = Class.forName(route.getValue());
            } catch (Throwable e) {
                // The module is not part of this build.
                continue;
            }
            String group = groupOf(route.getKey());
            Map<String, Class<?>> paths = groups.get(group);
            if (paths == null) {
                paths = new LinkedHashMap<>();
                groups.put(group, paths);
            }
            paths.put(route.getKey(), type);
        }
        ARouter router;
        try {
            router = ARouter.getInstance();
        } catch (Throwable e) {
            LogUtil.e("ARouterUtil", "ARouter is not initialised: " + e);
            return;
        }
        for (final Map.Entry<String, Map<String, Class<?>>> group : groups.entrySet()) {
            router.addRouteGroup(new IRouteGroup() {
                @Override
                public void loadInto(Map<String, RouteMeta> atlas) {
                    for (Map.Entry<String, Class<?>> path : group.getValue().entrySet()) {
                        atlas.put(path.getKey(), RouteMeta.build(RouteType.PROVIDER, path.getValue(),
                                path.getKey(), group.getKey(), null, -1, Integer.MIN_VALUE));
                    }
                }
            });
            REGISTERED.putAll(group.getValue());
        }
        registered = true;
    }

    private static String groupOf(String path) {
        int end = path.indexOf('/', 1);
        return end > 0 ? path.substring(1, end) : path.substring(1);
    }

    /**
     * The provider at {@code path}, or null when none is registered there.
     */
    public static Object navigation(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        registerRoutes();
        try {
            return ARouter.getInstance().build(path).navigation();
        } catch (Throwable e) {
            LogUtil.e("ARouterUtil", "navigation(" + path + "): " + e);
            return null;
        }
    }

    /**
     * The provider at {@code path} if it is a {@code type}, else null.
     */
    public static <T> T navigation(String path, Class<T> type) {
        Object provider = navigation(path);
        return type.isInstance(provider) ? type.cast(provider) : null;
    }

    /**
     * The first registered provider that is a {@code type}, or null.
     */
    public static <T> T navigation(Class<T> type) {
        registerRoutes();
        List<String> paths = new ArrayList<>();
        synchronized (ARouterUtil.class) {
            for (Map.Entry<String, Class<?>> route : REGISTERED.entrySet()) {
                if (type.isAssignableFrom(route.getValue())) {
                    paths.add(route.getKey());
                }
            }
        }
        for (String path : paths) {
            T provider = navigation(path, type);
            if (provider != null) {
                return provider;
            }
        }
        return null;
    }
}
