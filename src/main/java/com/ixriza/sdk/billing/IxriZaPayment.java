package com.ixriza.sdk.billing;

import com.ixriza.sdk.billing.internal.BillingManager;
import com.ixriza.sdk.billing.internal.InnerPurchaseCallback;
import com.ixriza.sdk.billing.internal.PurchaseCallbackProxy;
import com.ixriza.sdk.billing.model.PayInfo;
import com.ixriza.sdk.billing.model.PayInfoWrapper;
import com.ixriza.sdk.billing.model.SubscriptionInfo;
import com.ixriza.sdk.service.provider.ARouterUtil;
import com.ixriza.sdk.service.provider.RouterPathConstants;

import java.util.List;

/**
 * The purchase API. A purchase goes to the joint-operation channel (QuickSDK, route
 * ModulesInit.PAY_JOINT) when that module is present, else to the store billing of BillingManager
 * once it is initialised. Result codes: 0 paid, 2 cancelled, 3 failed; the QuickSDK flow also
 * sends 1000 (payment started) three seconds after the call. Callbacks registered with
 * registerPurchaseCallback receive every final result (not 1000) with its PayInfo.
 */
public final class IxriZaPayment {
    /** Not a result: the QuickSDK flow's "payment under way" signal. */
    public static final int CODE_PAYMENT_STARTED = 1000;

    private IxriZaPayment() {
    }

    public interface PurchaseCallback {
        void onComplete(int code, String msg);
    }

    public interface DomesticPurchaseCallback {
        void onComplete(int code, String msg, PayInfoWrapper payInfoWrapper);
    }

    public interface ProductCallback {
        void onProductList(boolean isSuccess, String productListJson);
    }

    public interface SubscriptionsCallback {
        void onSubscribedList(boolean isSuccess, List<SubscriptionInfo> subscriptions);
    }

    private static JointOperationBillingService getJointBillingService() {
        return ARouterUtil.navigation(RouterPathConstants.ModulesInit.PAY_JOINT, JointOperationBillingService.class);
    }

    public static void purchase(PayInfo payInfo) {
        purchase(payInfo, null);
    }

    public static void purchase(final PayInfo payInfo, final PurchaseCallback callback) {
        JointOperationBillingService jointService = getJointBillingService();
        if (jointService != null) {
            final PurchaseCallbackProxy receivers = new PurchaseCallbackProxy(null);
            jointService.purchase(payInfo, (code, msg) -> {
                if (callback != null) {
                    callback.onComplete(code, msg);
                }
                if (code != CODE_PAYMENT_STARTED) {
                    receivers.onComplete(payInfo, code, msg);
                }
            });
        } else if (BillingManager.getInstance().isInit()) {
            if (callback != null) {
                registerPurchaseCallback(new OneResultCallback(payInfo, callback));
            }
            BillingManager.getInstance().purchase(payInfo);
        } else {
            String msg = "no billing service";
            if (callback != null) {
                callback.onComplete(3, msg);
            }
            new PurchaseCallbackProxy(null).onComplete(payInfo, 3, msg);
        }
    }

    /**
     * Registers a receiver of purchase results; its onInit tells at once whether purchases can be
     * made.
     */
    public static void registerPurchaseCallback(InnerPurchaseCallback callback) {
        BillingManager manager = BillingManager.getInstance();
        manager.registerPurchaseCallback(callback);
        if (!manager.isInit()) {
            callback.onInit(getJointBillingService() != null);
        }
    }

    public static void unregisterPurchaseCallback(InnerPurchaseCallback callback) {
        BillingManager.getInstance().unregisterPurchaseCallback(callback);
    }

    /** Hands the store billing result of one purchase to a PurchaseCallback, then unregisters. */
    private static final class OneResultCallback extends InnerPurchaseCallback {
        private final PayInfo payInfo;
        private final PurchaseCallback callback;

        OneResultCallback(PayInfo payInfo, PurchaseCallback callback) {
            this.payInfo = payInfo;
            this.callback = callback;
        }

        @Override
        public void requestBizInfo() {
        }

        @Override
        public void onInit(boolean isSuccess) {
        }

        @Override
        public void onComplete(PayInfo result, int code, String message) {
            if (result == payInfo) {
                unregisterPurchaseCallback(this);
                callback.onComplete(code, message);
            }
        }
    }
}
