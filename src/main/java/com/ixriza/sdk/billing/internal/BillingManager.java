/*
 * Routes billing calls to the flow object for each pay channel through a process-wide singleton.
 * The first init maps the channel id to a class name, instantiates that class reflectively and
 * keeps it in billingFlowList. purchase, subscribe, product queries and the subscription page then
 * find the flow whose class name matches the channel. The manager registers with EventBus at
 * construction, and both the game-online event and a return to the foreground trigger reward
 * processing or transaction restore. It also holds the business-info and purchase callbacks and
 * sends server-side purchases to a service looked up through a router.
 */
package com.ixriza.sdk.billing.internal;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;

import com.ixriza.sdk.billing.BillingReporter;
import com.ixriza.sdk.billing.BillingStringTable;
import com.ixriza.sdk.billing.IServerBillingFlow;
import com.ixriza.sdk.billing.IxriZaPayment;
import com.ixriza.sdk.billing.internal.api.ApiManager;
import com.ixriza.sdk.billing.internal.repository.BillingRepository;
import com.ixriza.sdk.billing.model.PayInfo;
import com.ixriza.sdk.billing.model.PayInfoWrapper;
import com.ixriza.sdk.component.logger.IxriZaLogger;
import com.ixriza.sdk.core.IxriZaCore;
import com.ixriza.sdk.core.http.OneMTSDKHttpEnvironment;
import com.ixriza.sdk.core.util.ExtensionsKt;
import com.ixriza.sdk.core.util.GsonUtil;
import com.ixriza.sdk.service.eventbus.GameOnlineEvent;
import com.ixriza.sdk.service.provider.ARouterUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BillingManager {
    private static final SparseArray<String> channels = new SparseArray<>(1);
    /**
     * Overwritten by the first init call; product and subscription list requests use it instead of
     * a per-request channel.
     */
    private static int defaultPayChannel = 2;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Guarded by synchronizing on the singleton, the same monitor that the synchronized init uses.
     */
    private final List<BizInfoCallback> bizInfoCallbackList = new ArrayList<>(5);
    private final List<BaseBillingFlow> billingFlowList = new ArrayList<>();
    private WeakReference<Activity> activityRef;
    private volatile boolean isInit;
    private volatile InnerPurchaseCallback purchaseCallback;
    private String channelInManifest;
    private boolean isOnline;
    private boolean isReview;
    /**
     * A set, so registering the same callback twice keeps one entry.
     */
    final Set<InnerPurchaseCallback> purchaseCallbacks = new HashSet<>();

    // Pay channel id -> class name of the billing flow that handles it
    static {
        channels.put(2, BillingStringTable.decode(""));
        channels.put(3, BillingStringTable.decode(""));
        channels.put(7,
            BillingStringTable.decode(""));
    }

    private BillingManager() {
        // Because the constructor runs only once for the singleton, the manager stays registered
        // for the life of the process.
        EventBus.getDefault().register(this);
    }

    public static int getDefaultPayChannel() {
        return defaultPayChannel;
    }

    public static BillingManager getInstance() {
        // The holder class is initialised on first access, and JVM class initialisation guarantees
        // one instance even with concurrent callers.
        return InstanceHolder.instance;
    }

    public void addBizInfoCallback(BizInfoCallback callback) {
        synchronized (InstanceHolder.instance) {
            bizInfoCallbackList.add(callback);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void gameOnline(GameOnlineEvent event) {
        // The 2-second delayed task runs on the main looper; isOnline is also what lets the
        // lifecycle tracker restore on resume.
        isOnline = true;
        mainHandler.postDelayed(new Runnable() {
            public void run() {
                processReward();
                restoreTransaction();
            }
        }, 2000L);
    }

    public Activity getActivity() {
        if (activityRef != null) {
            return activityRef.get();
        }
        return null;
    }

    /**
     * Resolves the channel in this order: the cached manifest value, then meta-data read from the
     * activity's package, then the game channel from core. Any failure while reading meta-data,
     * such as absent meta-data, is logged, and the game channel is used instead.
     */
    public String getChannel() {
        if (!TextUtils.isEmpty(channelInManifest)) {
            return channelInManifest;
        } else if (activityRef != null && activityRef.get() != null) {
            try {
                PackageManager packageManager = activityRef.get().getPackageManager();
                ApplicationInfo appInfo = packageManager
                    .getPackageInfo(activityRef.get().getPackageName(), PackageManager.GET_META_DATA)
                    .applicationInfo;
                // Caching here lets later calls return without querying the package manager.
                channelInManifest = appInfo.metaData.getString(BillingStringTable.decode(""));
            } catch (Throwable e) {
                Map params = new HashMap();
                IxriZaLogger.logInfo(BillingStringTable.decode(""), BillingStringTable.decode(""), params);
            }

            if (TextUtils.isEmpty(channelInManifest)) {
                return IxriZaCore.getGameChannel();
            } else {
                return channelInManifest;
            }
        } else {
            return IxriZaCore.getGameChannel();
        }
    }

    Handler getMainHandler() {
        return mainHandler;
    }

    public void getSubscriptionStatus(String subscription) {
        for (BaseBillingFlow baseBillingFlow : billingFlowList) {
            baseBillingFlow.getSubscriptionStatus(subscription);
        }
    }

    /**
     * Only the first call does full setup. Later calls act only on a flow already created for the
     * given channel: they re-initialise it if allowReInit() is true, or report onInit(true). A
     * later call for a channel with no created flow returns without calling the callback.
     */
    public synchronized void init(int channel, Activity activity, InnerPurchaseCallback purchaseCallback) {
        if (isInit) {
            String name = channels.get(channel);
            if (name != null) {
                for (BaseBillingFlow baseBillingFlow : billingFlowList) {
                    if (baseBillingFlow.getClass().getName().equals(name)) {
                        if (baseBillingFlow.allowReInit()) {
                            baseBillingFlow.init(activity, new PurchaseCallbackProxy(purchaseCallback));
                        } else {
                            purchaseCallback.onInit(true);
                        }
                        return;
                    }
                }
            }
        } else {
            defaultPayChannel = channel;
            this.purchaseCallback = purchaseCallback;
            activityRef = new WeakReference(activity);
            ResourceUtil.init(activity);
            // Registered only on the first init, so one tracker watches the whole application.
            activity.getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
            BillingRepository.getInstance().init(activity.getApplicationContext());
            String name = channels.get(channel);
            try {
                // An unmapped channel gives a null name, and that, a missing class or a
                // constructor error is only printed. isInit is still set below, so later
                // dispatches would find no flow.
                BaseBillingFlow flow = (BaseBillingFlow) Class.forName(name).newInstance();
                billingFlowList.add(flow);
                flow.init(activity, new PurchaseCallbackProxy(purchaseCallback));
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            isInit = true;
        }

    }

    public boolean isInit() {
        return isInit;
    }

    public boolean isReview() {
        return isReview;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // The loop sits inside the try, so an exception from one flow stops delivery to the
            // flows after it.
            for (BaseBillingFlow baseBillingFlow : billingFlowList) {
                baseBillingFlow.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Each pending callback is invoked once and then removed, so callbacks added through
     * addBizInfoCallback are one-shot.
     */
    public void onBizInfoResponse(String bizInfo) {
        synchronized (InstanceHolder.instance) {
            Iterator<BizInfoCallback> iterator = bizInfoCallbackList.iterator();
            while (iterator.hasNext()) {
                iterator.next().onBizInfoResponse(bizInfo);
                iterator.remove();
            }
        }
    }

    /**
     * Only the first flow whose class matches the channel is used; an unknown channel does
     * nothing.
     */
    public void openSubsManagePage(int channel, Activity activity) {
        String activityName = channels.get(channel);

        for (BaseBillingFlow baseBillingFlow : billingFlowList) {
            if (TextUtils.equals(baseBillingFlow.getClass().getName(), activityName)) {
                baseBillingFlow.openSubsManagePage(activity);
                return;
            }
        }
    }

    public void processReward() {
        for (BaseBillingFlow baseBillingFlow : billingFlowList) {
            baseBillingFlow.processReward();
        }
    }

    /**
     * A null payInfo is replaced by PayInfo.empty() only to look up the channel and build the
     * report. The original argument, possibly null, is what reaches the flow.
     */
    public void purchase(PayInfo payInfo) {
        PayInfo payInfoOrEmpty = payInfo;
        if (payInfo == null) {
            payInfoOrEmpty = PayInfo.empty();
        }
        String activityName = channels.get(payInfoOrEmpty.getPayChannel());
        String flowName;
        boolean isPurchase = false;
        if (!TextUtils.isEmpty(activityName))
            for (BaseBillingFlow currentActivity : billingFlowList) {
                if (currentActivity.getClass().getName().equals(activityName)) {
                    currentActivity.purchase(payInfo);
                    isPurchase = true;
                    break;
                }
            }
        // A fatal report with code 3 is sent when no flow matched or when payInfo is invalid, even
        // after it was already handed to a flow.
        if (!isPurchase || !payInfoOrEmpty.isValid()) {
            payInfoOrEmpty.setProductType(0);
            flowName = BillingStringTable.decode("");
            Map<String, Object> params = BillingReporter
                .assembleBasicParams(payInfoOrEmpty, String.valueOf(3), "", false);
            params.put(BillingStringTable.decode(""), payInfoOrEmpty.getProductId());
            params.put(BillingStringTable.decode(""), GsonUtil.toJsonStr(payInfo));
            BillingReporter.reportFatal(flowName, params);
            // Only in the beta HTTP environment does the caller also get a completion with code 3
            // and its resource message.
            if (IxriZaCore.getHttpEnvironment() == OneMTSDKHttpEnvironment.BETA) {
                purchaseCallback.onComplete(payInfo, 3, ResourceUtil.getMsg(3));
            }
        }
    }

    public void querySubs(List<String> skuList, int tokenChannel, IxriZaPayment.SubscriptionsCallback callback) {
        ApiManager.getInstance().querySubs(skuList, tokenChannel, callback);
    }

    /**
     * A callback registered after initialisation gets onInit(true) immediately, since it missed
     * the original init notification.
     */
    public void registerPurchaseCallback(InnerPurchaseCallback purchaseCallback) {
        purchaseCallbacks.add(purchaseCallback);
        if (isInit) {
            purchaseCallback.onInit(true);
        }
    }

    /**
     * Does nothing before init, because the main callback is set only there.
     */
    public void requestBizInfo() {
        if (purchaseCallback != null) {
            purchaseCallback.requestBizInfo();
        }
    }

    public void requestProductList(List<String> productList, IxriZaPayment.ProductCallback callback) {
        try {
            // Dispatches to the flow of the default channel; any exception is logged instead of
            // reaching the caller or the callback.
            String name = channels.get(defaultPayChannel);
            Iterator<BaseBillingFlow> iterator = billingFlowList.iterator();
            while (iterator.hasNext()) {
                BaseBillingFlow baseBillingFlow = iterator.next();
                if (name != null && name.equals(baseBillingFlow.getClass().getName())) {
                    baseBillingFlow.requestProductList(productList, callback);
                    break;
                }
            }
        } catch (Exception exception) {
            IxriZaLogger.logError(BillingStringTable.decode(""), exception);
        }
    }

    public void requestSubscriptionList(List<String> subscriptionList, IxriZaPayment.ProductCallback callback) {
        try {
            String name = channels.get(defaultPayChannel);
            Iterator<BaseBillingFlow> iterator = billingFlowList.iterator();
            while (iterator.hasNext()) {
                BaseBillingFlow baseBillingFlow = iterator.next();
                if (name != null && name.equals(baseBillingFlow.getClass().getName())) {
                    baseBillingFlow.requestSubscriptionList(subscriptionList, callback);
                    break;
                }
            }
        } catch (Exception e) {
            IxriZaLogger.logError(BillingStringTable.decode(""), e);
        }
    }

    /**
     * Each flow queues its own restore flow; a flow whose slot is already taken drops the request.
     */
    public void restoreTransaction() {
        for (BaseBillingFlow baseBillingFlow : billingFlowList) {
            baseBillingFlow.doRestoreTransaction();
        }
    }

    public void setReview(boolean isReview) {
        this.isReview = isReview;
    }

    public void subscribe(PayInfo payInfo) {
        PayInfo payInfoOrEmpty = payInfo;
        if (payInfo == null) {
            payInfoOrEmpty = PayInfo.empty();
        }
        String memName = channels.get(payInfoOrEmpty.getPayChannel());

        boolean isPurchase = false;
        if (!TextUtils.isEmpty(memName))
            for (BaseBillingFlow currentActivity : billingFlowList) {
                if (currentActivity.getClass().getName().equals(memName)) {
                    currentActivity.subscribe(payInfo);
                    isPurchase = true;
                    break;
                }
            }
        // Unlike purchase, the report here fires only when no flow matched or payInfo is null, not
        // when payInfo is invalid.
        if (!isPurchase || payInfo == null) {
            payInfoOrEmpty.setProductType(1);
            memName = BillingStringTable.decode("");
            Map<String, Object> params = BillingReporter
                    .assembleBasicParams(payInfoOrEmpty, String.valueOf(3), "", false);
            params.put(BillingStringTable.decode(""), payInfoOrEmpty.getProductId());
            params.put(BillingStringTable.decode(""), GsonUtil.toJsonStr(payInfo));
            BillingReporter.reportFatal(memName, params);
            if (IxriZaCore.getHttpEnvironment() == OneMTSDKHttpEnvironment.BETA) {
                purchaseCallback.onComplete(payInfo, 3, ResourceUtil.getMsg(3));
            }
        }
    }

    public void unregisterPurchaseCallback(InnerPurchaseCallback purchaseCallback) {
        purchaseCallbacks.remove(purchaseCallback);
    }

    private static class InstanceHolder {
        private static final BillingManager instance = new BillingManager();
    }

    // Restores transactions when the app comes back from the background
    private class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
        /**
         * True when the app was in the background at the last check, so a resume can detect a
         * return to the foreground.
         */
        private boolean wasInBackground;
        /**
         * Name of the activity paused just before the current resume; reset to empty after each
         * resume.
         */
        private String lastActivityName;

        private ActivityLifecycleTracker() {
            // Starts from the app's current state, so the first resume after registration is
            // judged correctly.
            wasInBackground = IxriZaCore.isAppRunningOnBackground();
            lastActivityName = "";
        }

        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        public void onActivityDestroyed(Activity activity) {

        }

        public void onActivityPaused(Activity activity) {
            // Recording the paused activity lets the next resume check which screen the user came
            // from.
            lastActivityName = activity.getClass().getName();
        }

        public void onActivityResumed(Activity activity) {
            // A restore happens only when the app was in the background, is now in the foreground
            // and is online, and neither the previous nor the resumed activity's class name
            // contains the decoded marker. For example, after returning from the home screen to
            // the game with isOnline true, each flow whose enableRestoreWhenBackground() is true
            // queues a restore.
            if (wasInBackground) {
                if (!IxriZaCore.isAppRunningOnBackground()) {
                    if (!lastActivityName.contains(BillingStringTable.decode(""))
                        && !activity.getClass().getName().contains(BillingStringTable.decode(""))) {
                        if (isOnline) {
                            for (BaseBillingFlow flow : billingFlowList) {
                                if (!flow.enableRestoreWhenBackground()) {
                                    continue;
                                }
                                flow.doRestoreTransaction();
                            }
                        }
                    }
                }
            }
            // The state is refreshed on every resume, so only the first resume after a background
            // period can trigger a restore.
            wasInBackground = IxriZaCore.isAppRunningOnBackground();
            lastActivityName = "";
        }

        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        public void onActivityStarted(Activity activity) {

        }

        public void onActivityStopped(Activity activity) {
            // Stopping is when the app may move to the background, so the flag is refreshed here
            // for the next resume.
            wasInBackground = IxriZaCore.isAppRunningOnBackground();
        }
    }

    /**
     * One-shot listener: onBizInfoResponse removes it after its first call.
     */
    interface BizInfoCallback {
        void onBizInfoResponse(String bizInfo);
    }

    /**
     * Wraps payInfo once so both failure paths report the same wrapper. A missing server flow
     * service and any exception thrown while looking it up or purchasing each complete the
     * callback with code 3 and the exception's message.
     */
    public void purchase(PayInfo payInfo, IxriZaPayment.DomesticPurchaseCallback callback) {
        final PayInfoWrapper wrapper = new PayInfoWrapper(payInfo);
        ExtensionsKt.tryCatch(() -> {
            IServerBillingFlow billingFlow = ARouterUtil.navigation(BillingStringTable.decode(""), IServerBillingFlow.class);
            if (billingFlow != null) {
                billingFlow.purchase(wrapper, callback);
            } else {
                Exception exception = new Exception(BillingStringTable.decode(""));
                callback.onComplete(3, exception.getMessage(), wrapper);
            }
            return Unit.INSTANCE;
        }, e -> {
            callback.onComplete(3, e.getMessage(), wrapper);
            return Unit.INSTANCE;
        });
    }
}
