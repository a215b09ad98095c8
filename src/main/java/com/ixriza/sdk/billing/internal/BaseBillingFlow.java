/*
 * Serves as the base class for one payment channel's billing flow. Subclasses do the platform work
 * of purchasing, querying products and restoring transactions. This class runs restore flows one
 * at a time through a one-slot blocking queue, which a background loop started in the constructor
 * drains. Producers add a flow and signal emptyCondition. The loop runs the head flow and, when
 * execute() returns true, waits on restoreCondition until processNext() is called before removing
 * it. purchase and subscribe set product type, user id and current user on the PayInfo before
 * doPurchase, and other helpers cache orders in BillingRepository and send reports.
 */
package com.ixriza.sdk.billing.internal;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.ixriza.sdk.billing.BillingReporter;
import com.ixriza.sdk.billing.BillingStringTable;
import com.ixriza.sdk.billing.IxriZaPayment;
import com.ixriza.sdk.billing.internal.repository.BillingRepository;
import com.ixriza.sdk.billing.model.PayInfo;
import com.ixriza.sdk.component.util.LogUtil;
import com.ixriza.sdk.core.IxriZaCore;
import com.ixriza.sdk.core.provider.AccountProvider;
import com.ixriza.sdk.core.util.GsonUtil;
import com.ixriza.sdk.core.util.ThreadPool;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public abstract class BaseBillingFlow<T> {
    private WeakReference<Activity> activityRef;
    /**
     * Capacity is 1 and the running flow stays in the queue until it is done, so at most one
     * restore flow exists at a time. offer() drops any extra request and put() blocks until the
     * slot frees.
     */
    private BlockingQueue<BaseRestoreFlow<T>> restoreQueue = new LinkedBlockingQueue<>(1);
    private Lock lock = new ReentrantLock();
    /**
     * Wakes the loop when a flow is queued, while restoreCondition wakes it when the running flow
     * signals completion through processNext().
     */
    private Condition emptyCondition = lock.newCondition();
    private Condition restoreCondition = lock.newCondition();

    protected PurchaseCallbackProxy purchaseCallback;

    /**
     * BillingManager.init re-runs init() with the new activity and callback only when this returns
     * true; otherwise a repeated init just reports success.
     */
    protected boolean allowReInit() {
        return false;
    }

    protected abstract void doPurchase(PayInfo payInfo);

    protected abstract void openSubsManagePage(Activity activity);

    abstract void requestProductList(List<String> productList,
                                     IxriZaPayment.ProductCallback callback);

    abstract void requestSubscriptionList(List<String> subscriptionList,
                                          IxriZaPayment.ProductCallback callback);

    protected abstract void processReward();

    protected abstract void getSubscriptionStatus(String productType);

    abstract BaseRestoreFlow<T> createRestoreFlow(PayInfo payInfo, boolean resumeMode);

    abstract BaseConsumeFlow<T> createConsumeFlow();

    public BaseBillingFlow() {
        // Each instance starts its own endless loop task, so a flow begins consuming restore
        // requests as soon as it is constructed.
        startLoop();
    }

    /**
     * signalAll must be called while holding the lock that owns the Condition, or it throws
     * IllegalMonitorStateException.
     */
    private void notifyRestore() {
        lock.lock();
        try {
            emptyCondition.signalAll();
            LogUtil.e(BillingStringTable.decode("") + restoreQueue.size());
        } finally {
            lock.unlock();
        }
    }

    // Runs the head restore flow; waits for a new flow when the queue is empty,
    // or for processNext() while the running flow has not finished.
    private void processRestore() throws InterruptedException {
        lock.lock();
        try {
            // peek rather than poll keeps the flow in the one slot while it runs, blocking new
            // submissions until it finishes.
            BaseRestoreFlow<T> head = restoreQueue.peek();
            LogUtil.e(BillingStringTable.decode("") + restoreQueue.size());
            if (head == null) {
                // await releases the lock while waiting, and startLoop calls this method again
                // afterwards, so a wakeup with nothing queued just waits again.
                emptyCondition.await();
            } else {
                // true means the flow keeps working asynchronously and will call processNext();
                // false means it finished at once, so cached reports are flushed.
                if (head.execute()) {
                    LogUtil.e(BillingStringTable.decode("") + restoreQueue.size());
                    // processNext() takes this same lock, so a call from another thread during
                    // execute() cannot run until this await has released it.
                    restoreCondition.await();
                } else {
                    reportCache();
                }
                // Runs after either branch; if await is interrupted this line is skipped, and the
                // same head flow is executed again on the next pass.
                restoreQueue.poll();
                LogUtil.e(BillingStringTable.decode("") + restoreQueue.size());
            }
        } finally {
            lock.unlock();
        }
    }

    private void reportCache() {
        BillingRepository.getInstance().reportCache();
    }

    protected void autoClearCache() {
        BillingRepository.getInstance().autoClear();
    }

    private void startLoop() {
        ThreadPool.ioScheduler().execute(new Runnable() {
            @Override
            public void run() {
                // The loop never ends; an interrupt only restarts it with the next
                // processRestore() call.
                while (true) {
                    try {
                        BaseBillingFlow.this.processRestore();
                    } catch (InterruptedException e) {
                        continue;
                    }
                }
            }
        });
    }

    BillingValidateFlow<T> createValidateFlow(BaseRestoreFlow<T> restoreFlow) {
        return new BillingValidateFlow(this, restoreFlow);
    }

    protected void deleteCache(String orderSn) {
        BillingRepository.getInstance().delete(orderSn);
    }

    /**
     * The restore flow is built with no PayInfo and resume mode off. If a flow already holds the
     * slot, the offer fails and this request is dropped without signalling the loop.
     */
    protected void doRestoreTransaction() {

        ThreadPool.newNamedThread(BillingStringTable.decode(""), new Runnable() {
            public void run() {
                if (restoreQueue.offer(createRestoreFlow(null, false))) {
                    LogUtil.e(BillingStringTable.decode("") + restoreQueue.size());
                    notifyRestore();
                }
            }
        }).start();
    }

    /**
     * BillingManager's lifecycle tracker checks this before restoring when the app returns to the
     * foreground.
     */
    protected boolean enableRestoreWhenBackground() {
        return true;
    }

    protected void reportProductNotFound(String productId, String errorCode,
                                         String errorMsg, BasePurchaseWrapper<T> basePurchaseWrapper) {
        Map<String, Object> params = BillingReporter
                .assembleBasicParams(basePurchaseWrapper, errorCode, errorMsg, false);
        params.put(BillingStringTable.decode(""), productId);
        BillingReporter.reportFatal(BillingStringTable.decode(""), params);
    }

    protected void reportPlatformError(String errorCode,
                                       String errorMsg,
                                       BasePurchaseWrapper<T> basePurchaseWrapper) {
        Map<String, Object> params = BillingReporter.assembleBasicParams(basePurchaseWrapper, errorCode,
                errorMsg, false);
        BillingReporter.reportFatal(BillingStringTable.decode(""), params);
    }

    protected void reportGetProductInfoResult(List<String> granted, String errorCode,
                                              String errorMsg, BasePurchaseWrapper<T> basePurchaseWrapper,
                                              int productType, boolean isSuccess) {
        // The product type is set on the wrapper first so that assembleBasicParams includes it in
        // the report.
        basePurchaseWrapper.setProductType(productType);
        Map<String, Object> params = BillingReporter.assembleBasicParams(basePurchaseWrapper, errorCode,
                errorMsg, isSuccess);
        // A null granted list is reported as an empty string instead of throwing.
        params.put(BillingStringTable.decode(""), granted == null ? "" : granted.toString());
        BillingReporter.reportInfo(BillingStringTable.decode(""), params);
    }

    protected void reportPurchaseResult(String errorCode,
                                        String errorMsg,
                                        BasePurchaseWrapper<T> basePurchaseWrapper,
                                        boolean isSuccess) {

        Map<String, Object> params = BillingReporter.assembleBasicParams(basePurchaseWrapper, errorCode,
                errorMsg, isSuccess);
        // A wrapper without PayInfo reports an empty game order number.
        params.put(BillingStringTable.decode(""), basePurchaseWrapper.getPayInfo() == null ? "" : basePurchaseWrapper.getPayInfo().getGameOrderSn());
        params.put(BillingStringTable.decode(""), basePurchaseWrapper.getOrderId());
        params.put(BillingStringTable.decode(""), basePurchaseWrapper.getPurchaseState());
        BillingReporter.reportInfo(BillingStringTable.decode(""), params);
    }

    public BillingRepository getBillingRepository() {
        return BillingRepository.getInstance();
    }

    protected String getPaySdkVersion() {
        return IxriZaCore.getSdkVersion();
    }

    /**
     * Nothing is stored when the wrapper or its PayInfo is null, or when the order number or the
     * JSON form of the PayInfo is empty. The record is keyed by the game order number.
     */
    protected void saveCache(BasePurchaseWrapper<T> basePurchaseWrapper) {
        if (basePurchaseWrapper == null || basePurchaseWrapper.getPayInfo() == null) {
            return;
        }
        String orderId = basePurchaseWrapper.getGameOrderSn();
        String purchase = GsonUtil.toJsonStr(basePurchaseWrapper.getPayInfo());
        if (!TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(purchase)) {
            BillingRepository.getInstance().saveToDb(orderId, purchase);
        }
    }

    /**
     * Stores a product/order pair; both values must be non-empty or the call does nothing.
     */
    protected void saveCache(String productId, String orderId) {
        if (TextUtils.isEmpty(productId) || TextUtils.isEmpty(orderId)) {
            return;
        }
        BillingRepository.getInstance().save(productId, orderId);
    }

    protected void init(Activity activity, PurchaseCallbackProxy purchaseCallback) {
        // The activity is held weakly so the flow does not keep it alive after it is destroyed.
        this.activityRef = new WeakReference(activity);
        this.purchaseCallback = purchaseCallback;
    }

    /**
     * Called when the running restore flow finishes asynchronously; it releases the loop from its
     * restoreCondition wait so the flow is removed and the next one can run.
     */
    void processNext() {
        lock.lock();
        try {
            restoreCondition.signalAll();
        } catch (Exception exception) {
        } finally {
            lock.unlock();
        }
    }

    void purchase(PayInfo payload) {
        // Product type 0 marks a one-time purchase, where subscribe uses 1. A null payload or one
        // without a product id skips doPurchase and completes with code 1, passing the payload
        // through even if null.
        if (payload != null && !TextUtils.isEmpty(payload.getProductId())) {
            payload.setProductType(0);
            payload.setUserId(AccountProvider.getUserId());
            payload.setCurUser(payload.getBizInfo());
            doPurchase(payload);
        } else {
            purchaseCallback.onComplete(payload, 1);
        }
    }

    void submitRestoreFlow(final BaseRestoreFlow<T> restoreFlow) {
        // put() can block until the running flow frees the slot, so it is done on an io thread
        // rather than the caller's.
        ThreadPool.ioScheduler().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    restoreQueue.put(restoreFlow);
                    notifyRestore();
                } catch (InterruptedException exception) {
                    // When put() is interrupted the flow is not queued, but the loop is still
                    // signalled.
                    notifyRestore();
                }
                LogUtil.e(BillingStringTable.decode("") + restoreQueue.size());
            }
        });
    }

    protected void subscribe(PayInfo payload) {
        if (payload != null && !TextUtils.isEmpty(payload.getProductId())) {
            payload.setProductType(1);
            payload.setUserId(AccountProvider.getUserId());
            payload.setCurUser(payload.getBizInfo());
            doPurchase(payload);
        } else {
            purchaseCallback.onComplete(payload, 1);
        }
    }

    /**
     * Default no-op; subclasses that launch an activity for a result override it.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
