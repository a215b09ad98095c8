/*
 * Validates a batch of store purchases with the backend, consumes the ones that pass, and reports
 * one combined outcome. validate() starts one request chain per purchase wrapper.
 * requestValidate() fills in pay info and the current user before the API call, ResultConsumer or
 * ErrorConsumer handles the reply, and doConsumeFlow() consumes validated purchases. Each ending
 * branch calls notifyComplete() with 0 or 100, which appends to the shared resultList and counts
 * down taskCount. At zero, the purchase callback is driven on the main handler, and processNext()
 * runs when a restore flow was supplied.
 */
package com.ixriza.sdk.billing.internal;

import android.text.TextUtils;
import android.util.Log;

import com.ixriza.sdk.billing.BillingReporter;
import com.ixriza.sdk.billing.BillingStringTable;
import com.ixriza.sdk.billing.internal.api.ApiManager;
import com.ixriza.sdk.billing.internal.api.RetryHandler;
import com.ixriza.sdk.billing.internal.exception.BillingHttpException;
import com.ixriza.sdk.billing.internal.repository.BillingRepository;
import com.ixriza.sdk.billing.model.BillingHttpResult;
import com.ixriza.sdk.billing.model.OrderCache;
import com.ixriza.sdk.billing.model.PayInfo;
import com.ixriza.sdk.component.http.util.RxUtil;
import com.ixriza.sdk.component.util.LogUtil;
import com.ixriza.sdk.core.http.model.SdkHttpResult;
import com.ixriza.sdk.core.util.GsonUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

final class BillingValidateFlow<T> {

    private final BaseBillingFlow<T> billingFlow;
    private final BaseRestoreFlow<T> restoreFlow;
    /**
     * Final states of finished purchases in completion order: 0 for a completed consume, 100 for
     * any failure. It is appended under notifyComplete's lock and read later on the main thread by
     * callbackOnUiThread.
     */
    private final List<Integer> resultList = new ArrayList<>();
    /**
     * Purchases still outstanding in the current batch. validate() sets it to the list size, and
     * each notifyComplete() call decrements it once.
     */
    private AtomicInteger taskCount;
    /**
     * Pay request passed to validate(); callbackOnUiThread() either continues it or reports its
     * result.
     */
    private PayInfo currentPayInfo;
    /**
     * hasPay from validate(); when it is false, the batch finishes without calling the purchase
     * callback.
     */
    private boolean launchPay;
    /**
     * Handles a reply that got past the retry step, on the main thread because of io_main. A
     * failed reply, an unparsable body or status 3 ends the purchase with 100. Status 1, 2 or 4
     * moves to consumption. Any other status ends with 100 and sends no report.
     */
    private class ResultConsumer implements Consumer<SdkHttpResult> {

        private final BasePurchaseWrapper<T> purchaseWrapper;

        private ResultConsumer(BasePurchaseWrapper<T> purchaseWrapper) {
            this.purchaseWrapper = purchaseWrapper;
        }

        @Override
        public void accept(SdkHttpResult result) throws Exception {
            if (result.isSuccess()) {
                // The response data is serialized back to JSON and parsed as BillingHttpResult; an
                // empty serialization is normalized to "" before parsing.
                String rspStr = GsonUtil.toJsonStr(result.getRspData());
                if (TextUtils.isEmpty(rspStr)) {
                    rspStr = "";
                }
                BillingHttpResult rtnInfo = GsonUtil.fromJsonStr(rspStr, BillingHttpResult.class);
                if (rtnInfo == null) {
                    Map<String, Object> params = BillingReporter.assembleBasicParams(purchaseWrapper, result.getRtnCode(),
                            BillingStringTable.get(""), false);
                    BillingReporter.reportFatal(BillingStringTable.get(""), params);
                    notifyComplete(100);
                } else {
                    switch (rtnInfo.getStatus()) {
                        case 3:
                            Map<String, Object> params = BillingReporter.assembleBasicParams(purchaseWrapper, result.getRtnCode(),
                                BillingStringTable.get(""), false);
                            BillingReporter.reportFatal(BillingStringTable.get(""), params);
                            notifyComplete(100);
                            break;
                        case 1:
                        case 2:
                        case 4:
                            // Only status 1 sends a pay report, and only for product type 0
                            // replies not flagged as repeat verification.
                            if (rtnInfo.getStatus() == 1) {
                                PayInfo payInfo = purchaseWrapper.getPayInfo();
                                if (payInfo != null) {
                                    if (payInfo.getProductType() == 0
                                        && !rtnInfo.isRepeatVerify()) {
                                        BillingReporter.reportPay(payInfo, purchaseWrapper.getOrderId(), "", "");
                                    }
                                }
                            }
                            // Each validated purchase gets a fresh consume flow from billingFlow
                            // and starts at retry counter 0.
                            BaseConsumeFlow consumeFlow = billingFlow.createConsumeFlow();
                            doConsumeFlow(consumeFlow, purchaseWrapper, 0);
                            break;
                        default:
                            notifyComplete(100);
                    }
                }
            } else {
                Map<String, Object> params = BillingReporter.assembleBasicParams(purchaseWrapper, result.getRtnCode(),
                        BillingStringTable.get(""), false);
                BillingReporter.reportFatal(BillingStringTable.get(""), params);
                notifyComplete(100);
            }
        }
    }

    /**
     * Retries consumption once. A first failure at counter 0 calls this method again with 1, and a
     * failure at counter 1 reports fatal and ends the purchase with 100, so at most two attempts
     * run.
     */
    private void doConsumeFlow(BaseConsumeFlow<T> consumeFlow, BasePurchaseWrapper<T> purchaseWrapper, int retryCounter) {
        consumeFlow.consume(purchaseWrapper, purchaseWrapper.getProductType(), new ConsumeCallback() {
            @Override
            public void onComplete(boolean success, String errCode, String errMsg) {
                // Every attempt is reported, successful or not, before the next step is chosen.
                reportConsumeResult(purchaseWrapper, errCode, errMsg, success);
                if (success) {
                    // Success records state 0, then removes the cached order under both its order
                    // id and its game order sn, skipping whichever is empty.
                    notifyComplete(0);
                    if (!TextUtils.isEmpty(purchaseWrapper.getOrderId())) {
                        billingFlow.deleteCache(purchaseWrapper.getOrderId());
                    }
                    if (!TextUtils.isEmpty(purchaseWrapper.getGameOrderSn())) {
                        billingFlow.deleteCache(purchaseWrapper.getGameOrderSn());
                    }
                } else {
                    Map<String, Object> params = new HashMap<>(3, 1);
                    params.put(BillingStringTable.get(""), purchaseWrapper.getOrderId());
                    params.put(BillingStringTable.get(""), retryCounter);
                    params.put(BillingStringTable.get(""), errCode);
                    BillingReporter.reportInfo(BillingStringTable.get(""), params);
                    if (retryCounter < 1) {
                        doConsumeFlow(consumeFlow, purchaseWrapper, retryCounter + 1);
                    } else {
                        // Retries are spent; the fatal report adds the game order sn from the pay
                        // info, or "" when there is none.
                        params = BillingReporter.assembleBasicParams(purchaseWrapper, String.valueOf(errCode),
                                errMsg, false);
                        String gameOrderSn = "";
                        if (purchaseWrapper.getPayInfo() != null) {
                            gameOrderSn = purchaseWrapper.getPayInfo().getGameOrderSn();
                        }
                        params.put(BillingStringTable.get(""), gameOrderSn);
                        params.put(BillingStringTable.get(""), purchaseWrapper.getOrderId());
                        BillingReporter.reportFatal(BillingStringTable.get(""), params);
                        notifyComplete(100);
                    }
                }
            }
        });
    }

    private void reportConsumeResult(BasePurchaseWrapper<T> purchaseWrapper, String errCode, String errMsg, boolean success) {
        Map<String, Object> params = BillingReporter.assembleBasicParams(purchaseWrapper, errCode, errMsg, success);
        String gameOrderSn = "";
        if (purchaseWrapper.getPayInfo() != null) {
            gameOrderSn = purchaseWrapper.getPayInfo().getGameOrderSn();
        }
        params.put(BillingStringTable.get(""), gameOrderSn);
        params.put(BillingStringTable.get(""), purchaseWrapper.getOrderId());
        BillingReporter.reportInfo(BillingStringTable.get(""), params);
    }

    /**
     * Runs on the calling thread before the Observable exists, so fillCurUser() may hold it for up
     * to 2000 ms. A wrapper whose pay info is not the PayInfo.empty() instance uses that pay info
     * directly. Otherwise the pay info cached under the order id is reloaded.
     */
    private Observable<SdkHttpResult> requestValidate(final BasePurchaseWrapper<T> purchaseWrapper) {
        if (purchaseWrapper.getPayInfo() != PayInfo.empty()) {
            // Caching is fire-and-forget on the io scheduler and is skipped for an empty order id;
            // the request below does not wait for it.
            if (purchaseWrapper.shouldCache()) {
                Observable.just(purchaseWrapper.getOrderId())
                        .map(new Function<String, Object>() {
                            @Override
                            public Object apply(String orderId) throws Exception {
                                if (!TextUtils.isEmpty(orderId)) {
                                    billingFlow.saveCache(orderId, OrderCache.toJson(purchaseWrapper.getPayInfo()));
                                }
                                return orderId;
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .subscribe();
            }
            // Here the current user is fetched only when missing; on the cached path below it is
            // always fetched.
            if (TextUtils.isEmpty(purchaseWrapper.getPayInfo().getCurUser())) {
                fillCurUser(purchaseWrapper.getPayInfo());
            }
            return ApiManager.getInstance().requestValidate(purchaseWrapper, purchaseWrapper.getPayInfo(),
                    billingFlow.getPaySdkVersion(), purchaseWrapper.getProductType());
        } else {
            PayInfo payInfo = null;
            if (!TextUtils.isEmpty(purchaseWrapper.getOrderId())) {
                // Synchronous lookup by order id; when the id is empty or parsing yields null,
                // PayInfo.empty() is used.
                String json = BillingRepository.getInstance().querySync(purchaseWrapper.getOrderId());
                payInfo = GsonUtil.fromJsonStr(json, PayInfo.class);
            }
            if (payInfo == null) {
                payInfo = PayInfo.empty();
            }
            fillCurUser(payInfo);
            return ApiManager.getInstance().requestValidate(purchaseWrapper, payInfo, billingFlow.getPaySdkVersion(),
                    purchaseWrapper.getProductType());
        }
    }

    BillingValidateFlow(final BaseBillingFlow<T> billingFlow, final BaseRestoreFlow<T> restoreFlow) {
        this.billingFlow = billingFlow;
        this.restoreFlow = restoreFlow;
    }

    /**
     * Stores hasPay and payInfo for the final callback and assigns taskCount before any chain
     * starts. With a null or empty list no chain runs and notifyComplete() is never reached, so
     * the else branch settles the pay request itself.
     */
    void validate(List<BasePurchaseWrapper<T>> purchaseWrapperList, final PayInfo payInfo, boolean hasPay) {
        launchPay = hasPay;
        currentPayInfo = payInfo;
        if (purchaseWrapperList != null && purchaseWrapperList.size() > 0){
            taskCount = new AtomicInteger(purchaseWrapperList.size());
            for (final BasePurchaseWrapper<T> purchaseWrapper : purchaseWrapperList) {
                Observable<SdkHttpResult> observable = requestValidate(purchaseWrapper);
                // A null reply, or a non-success reply whose URL-decoded body parses to status 3,
                // becomes a BillingHttpException so retryWhen with RetryHandler can resubscribe.
                // Any other reply, including a success with status 3, passes on to ResultConsumer.
                observable.flatMap(new Function<SdkHttpResult, ObservableSource<SdkHttpResult>>() {
                    @Override
                    public ObservableSource<SdkHttpResult> apply(SdkHttpResult sdkHttpResult) throws Exception {
                        if (null == sdkHttpResult) {
                            return Observable.error(new BillingHttpException(BillingStringTable.get("")));
                        } else {
                            String decodeString = "";
                            if (null != sdkHttpResult.getRspData()) {
                                decodeString = String.valueOf(sdkHttpResult.getRspData());
                            }
                            if (!TextUtils.isEmpty(decodeString))
                            {
                                // The charset name comes from the string table; a decoding
                                // exception thrown here travels down the chain as an error.
                                decodeString = URLDecoder.decode(decodeString, BillingStringTable.get(""));
                            }
                            BillingHttpResult billingHttpResult = GsonUtil.fromJsonStr(decodeString, BillingHttpResult.class);
                            if ((sdkHttpResult.isSuccess()) || (null == billingHttpResult) || (billingHttpResult.getStatus() != 3)) {
                                return Observable.just(sdkHttpResult);
                            } else {
                                return Observable.error(new BillingHttpException(BillingStringTable.get("")));
                            }
                        }
                    }
                }).retryWhen(new RetryHandler())
                        .compose(RxUtil.<SdkHttpResult>io_main())
                        .subscribe(new ResultConsumer(purchaseWrapper), new ErrorConsumer(purchaseWrapper));
            }
        } else {
            // With nothing to validate, a product type 1 request is answered on the main thread
            // with state 8, which ResourceUtil maps to the already-owned subscription message. Any
            // other request, including a null payInfo, goes straight to billingFlow.purchase().
            if (hasPay) {
                if (payInfo != null && payInfo.getProductType() == 1) {
                    BillingManager.getInstance().getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (billingFlow.purchaseCallback != null) {
                                billingFlow.purchaseCallback.onComplete(payInfo, 8);
                            }
                        }
                    });
                }
                else {
                    billingFlow.purchase(payInfo);
                }
            }
        }

    }

    /**
     * Runs when an error gets past retryWhen. The purchase ends as 100 and is reported fatal with
     * code 6 and the stack trace.
     */
    private class ErrorConsumer implements Consumer<Throwable> {

        private final BasePurchaseWrapper<T> purchaseWrapper;

        public ErrorConsumer(BasePurchaseWrapper<T> purchaseWrapper) {
            this.purchaseWrapper = purchaseWrapper;
        }

        @Override
        public void accept(Throwable throwable) throws Exception {
            notifyComplete(100);
            Map<String, Object> params = BillingReporter.assembleBasicParams(purchaseWrapper, String.valueOf(6),
                    Log.getStackTraceString(throwable), false);
            BillingReporter.reportFatal(BillingStringTable.get(""), params);
        }
    }

    /**
     * Blocks the calling thread for at most 2000 ms until BillingManager's biz info callback
     * stores the URL-encoded value as the current user. The callback is registered before
     * requestBizInfo() so a reply delivered during that call still counts down the latch. On
     * timeout or interrupt the user is left unchanged, and the cost is still reported.
     */
    private void fillCurUser(final PayInfo payInfo) {
        final long startTs = System.currentTimeMillis();
        final CountDownLatch latch = new CountDownLatch(1);
        BillingManager.getInstance().addBizInfoCallback(new BillingManager.BizInfoCallback() {
            @Override
            public void onBizInfoResponse(String bizInfo) {
                LogUtil.e(BillingStringTable.get("") + bizInfo);
                try {
                    payInfo.setCurUser(URLEncoder.encode(bizInfo, BillingStringTable.get("")));
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Counting down in finally releases the waiting thread even when encoding
                    // fails.
                    latch.countDown();
                }
            }
        });
        BillingManager.getInstance().requestBizInfo();
        try {
            latch.await(2000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            BillingReporter.reportInfo(e);
        }
        reportBizInfoCost(payInfo, startTs);
    }

    /**
     * Any Throwable is swallowed, so this timing report cannot break validation.
     */
    private void reportBizInfoCost(PayInfo payInfo, long startTs) {
        try {
            long duration = System.currentTimeMillis() - startTs;
            LogUtil.e(BillingStringTable.get("") + duration);
            Map<String, Object> map = new HashMap<>(5);
            map.put(BillingStringTable.get(""), startTs);
            map.put(BillingStringTable.get(""), duration);
            map.put(BillingStringTable.get(""), payInfo.getBizInfo());
            map.put(BillingStringTable.get(""), payInfo.getCurUser());
            BillingReporter.reportInfo(BillingStringTable.get(""), map);
        } catch (Throwable t) {
            //ignore
        }
    }

    /**
     * Synchronized so each append stays paired with its decrement. The completion that brings the
     * count to 0 decides the outcome: success means every recorded state is 0. Example: states 0,
     * 100, 0 set hasError, and callbackOnUiThread(false) reports 100.
     */
    private synchronized void notifyComplete(int flowState) {
        resultList.add(flowState);
        int count = taskCount.decrementAndGet();
        LogUtil.e(BillingStringTable.get("") + count);
        if (count <= 0) {
            if (billingFlow.purchaseCallback != null && launchPay) {
                boolean hasError = false;
                for (Integer result : resultList) {
                    if (result != 0) {
                        hasError = true;
                        break;
                    }
                }
                callbackOnUiThread(!hasError);
            }
            // Runs regardless of outcome and of launchPay whenever a restore flow was supplied.
            if (restoreFlow != null) {
                billingFlow.processNext();
            }
        }
    }

    /**
     * Success continues the original request: product type 1 gets state 8, and anything else is
     * purchased. Failure passes the single recorded state for a one-purchase batch and 100
     * otherwise. Since only 0 and 100 are recorded, a failure reports 100 either way.
     */
    private void callbackOnUiThread(final boolean isSuccess) {
        BillingManager.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (isSuccess) {
                    if (currentPayInfo != null && currentPayInfo.getProductType() == 1) {
                        //subscription, consumption complete, callback existing subscription product already have
                        if (billingFlow.purchaseCallback != null) {
                            billingFlow.purchaseCallback.onComplete(currentPayInfo, 8);
                        }
                    } else {
                        billingFlow.purchase(currentPayInfo);
                    }
                } else {
                    if (resultList.size() == 1) {
                        if (billingFlow.purchaseCallback != null) {
                            billingFlow.purchaseCallback.onComplete(currentPayInfo, resultList.get(0));
                        }
                    } else {
                        if (billingFlow.purchaseCallback != null) {
                            billingFlow.purchaseCallback.onComplete(currentPayInfo, 100);
                        }
                    }
                }
            }
        });
    }


}
