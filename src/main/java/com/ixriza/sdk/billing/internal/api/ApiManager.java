/*
 * Builds and sends the billing requests of the SDK: order creation, order status polling,
 * subscription lookup and purchase validation, plus a pay-event report. One lazily created
 * instance owns two Retrofit services made by BillingApiFactory over separate OkHttp clients. One
 * client has 20-second timeouts and domain failover and serves most calls; the other has 5-second
 * timeouts, no failover, and serves only order status. Each request method fills a HashMap from
 * PayInfo, account, core and identifier lookups, encodes it with RequestParamEncoder and passes it
 * to IxriZaHttp.execute, whose observer turns the reply into a callback. requestValidate instead
 * returns the Observable for the caller to subscribe, and IxriZaCore must have its application set
 * before getInstance is first called.
 */
package com.ixriza.sdk.billing.internal.api;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixriza.sdk.billing.BillingReporter;
import com.ixriza.sdk.billing.BillingStringTable;
import com.ixriza.sdk.billing.IxriZaPayment;
import com.ixriza.sdk.billing.internal.BasePurchaseWrapper;
import com.ixriza.sdk.billing.internal.BillingManager;
import com.ixriza.sdk.billing.model.PayInfo;
import com.ixriza.sdk.billing.model.SubscriptionInfo;
import com.ixriza.sdk.component.http.IAsyncObservableGenerator;
import com.ixriza.sdk.component.http.IxriZaHttp;
import com.ixriza.sdk.component.http.interceptor.UserAgentInterceptor;
import com.ixriza.sdk.component.util.AppUtil;
import com.ixriza.sdk.core.IxriZaCore;
import com.ixriza.sdk.core.http.HttpEventListener;
import com.ixriza.sdk.core.http.NetworkAnalysisInterceptor;
import com.ixriza.sdk.core.http.SdkHttpUtil;
import com.ixriza.sdk.core.http.model.SdkHttpResult;
import com.ixriza.sdk.core.http.observer.BillingHttpResultObserver;
import com.ixriza.sdk.core.http.observer.SdkHttpResultObserver;
import com.ixriza.sdk.core.provider.AccountProvider;
import com.ixriza.sdk.core.provider.ReportProvider;
import com.ixriza.sdk.core.util.GsonUtil;
import com.ixriza.sdk.identifier.IxriZaIdentifierV2;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

public class ApiManager {
    /**
     * Platform tag sent in both the createOrder and the requestValidate parameters.
     */
    private static final String PLATFORM_ANDROID = BillingStringTable.decode("");
    /**
     * Fallback base URLs that BillingApiFactory reads when neither the URL manager nor the SDK
     * config supplies one; they are package-private and non-final, so other classes in this
     * package can read or replace them.
     */
    static String RELEASE_URL = BillingStringTable.decode("");
    static String DEBUG_URL = BillingStringTable.decode("");
    static String BETA_URL = BillingStringTable.decode("");
    static String REVIEW_URL = BillingStringTable.decode("");
    static String REVIEW_URL_CN = BillingStringTable.decode("");
    /**
     * Connect, read and write timeout of the main client in milliseconds: 20 * 1000 = 20000 ms.
     */
    private static final long DEFAULT_TIMEOUT = 20 * 1000L;
    /**
     * Service on the 20-second client with domain failover, used by every request here except
     * queryOrderStatus.
     */
    private final BillingApiService billingApiService;
    /**
     * Service on the 5-second client without DomainFailoverInterceptor, used only by
     * queryOrderStatus, so a status poll fails within seconds instead of sleeping and retrying
     * across hosts.
     */
    private final BillingApiService queryOrderStatusApiService;

    /**
     * Packs the store receipt and signature into one JSON string that requestValidate sends as a
     * single parameter. The receipt bytes, taken in the platform default charset, are Base64
     * encoded without line breaks, and the signature is passed as is. A null or empty input
     * becomes an empty string rather than being left out, so both keys are always present.
     */
    private String generateReceiptData(String receipt, String signature) {
        Map<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(receipt)) {
            params.put(BillingStringTable.decode(""), Base64.encodeToString(receipt.getBytes(), Base64.NO_WRAP));
        } else {
            params.put(BillingStringTable.decode(""), "");
        }
        if (!TextUtils.isEmpty(signature)) {
            params.put(BillingStringTable.decode(""), signature);
        } else {
            params.put(BillingStringTable.decode(""), "");
        }
        return SdkHttpUtil.mapToJsonStr(params);
    }

    /**
     * Holder idiom: the JVM creates INSTANCE on first access to this class, so construction is
     * lazy and runs once without explicit locking.
     */
    private static class InstanceHolder {
        private static final ApiManager INSTANCE = new ApiManager();
    }

    /**
     * The first call runs the constructor. If that throws, the JVM reports an
     * ExceptionInInitializerError, and the holder class stays unusable for every later call.
     */
    public static ApiManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private ApiManager() {
        // Fails before any client is built when the SDK core has no application.
        if (IxriZaCore.getApplication() == null) {
            throw new IllegalArgumentException(BillingStringTable.decode(""));
        }

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);

        // Interceptors run in the order added. Failover sits before the header and
        // network-analysis interceptors, so each retried host passes through those two again.
        builder.addInterceptor(new UserAgentInterceptor());
        builder.addInterceptor(new DomainFailoverInterceptor());
        builder.addInterceptor(new HeaderInterceptor());
        builder.addInterceptor(new NetworkAnalysisInterceptor());
        builder.eventListener(new HttpEventListener(BillingStringTable.decode("")));

        OkHttpClient okHttpClient = builder.build();
        billingApiService = BillingApiFactory.createBillingApi(okHttpClient);

        // Second client: 5-second timeouts and the same interceptors, minus failover.
        OkHttpClient.Builder queryOrderStatusBuilder = new OkHttpClient.Builder();

        queryOrderStatusBuilder.connectTimeout(5 * 1000L, TimeUnit.MILLISECONDS)
                .readTimeout(5 * 1000L, TimeUnit.MILLISECONDS)
                .writeTimeout(5 * 1000L, TimeUnit.MILLISECONDS);

        queryOrderStatusBuilder.addInterceptor(new UserAgentInterceptor());
        queryOrderStatusBuilder.addInterceptor(new HeaderInterceptor());
        queryOrderStatusBuilder.addInterceptor(new NetworkAnalysisInterceptor());
        queryOrderStatusBuilder.eventListener(new HttpEventListener(BillingStringTable.decode("")));

        queryOrderStatusApiService = BillingApiFactory.createBillingApi(queryOrderStatusBuilder.build());
    }

    /**
     * Returns defaultStr when edv is null or empty; for example, getOrDefault("", "x") gives "x".
     */
    private String getOrDefault(String edv, String defaultStr) {
        return TextUtils.isEmpty(edv) ? defaultStr : edv;
    }

    /**
     * Maps null to an empty string, so a value wrapped by this is never null in the parameter map.
     */
    private String getOrEmpty(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }

    /**
     * Creates a server order for payInfo and reports through callback(success, body, error). On
     * success the raw result is parsed as a JSONObject, and a parse error is reported as a failure
     * carrying that exception. Transport failures arrive through onFailed. payInfo must be
     * non-null, since its getters are called directly.
     */
    public void createOrder(final PayInfo payInfo, final int productType, final Function3<Boolean, JSONObject, Throwable, Unit> callback) {
        final Map<String, Object> params = new HashMap<>();
        /**
         * request params
         */
        params.put(BillingStringTable.decode(""), payInfo.getGameOrderSn());
        params.put(BillingStringTable.decode(""), payInfo.getOrderCreated());
        params.put(BillingStringTable.decode(""), getOrEmpty(AccountProvider.getUserId()));
        params.put(BillingStringTable.decode(""), getOrEmpty(IxriZaIdentifierV2.getInstance().getSdIdSync()));
        params.put(BillingStringTable.decode(""), getOrEmpty(payInfo.getProductId()));
        params.put(BillingStringTable.decode(""), payInfo.getProductQuantity());
        params.put(BillingStringTable.decode(""), payInfo.getGoodsId());
        params.put(BillingStringTable.decode(""), payInfo.getGoodsName());
        params.put(BillingStringTable.decode(""), payInfo.getGoodsQuantity());
        params.put(BillingStringTable.decode(""), payInfo.getGoodsAmount());
        params.put(BillingStringTable.decode(""), PLATFORM_ANDROID);
        params.put(BillingStringTable.decode(""), productType);
        params.put(BillingStringTable.decode(""), BillingManager.getInstance().getChannel());
        params.put(BillingStringTable.decode(""), getOrEmpty(IxriZaCore.getGameVersion()));
        params.put(BillingStringTable.decode(""), getOrEmpty(IxriZaCore.getSdkVersion()));
        params.put(BillingStringTable.decode(""), getOrEmpty(IxriZaCore.getSdkVersion()));
        params.put(BillingStringTable.decode(""), getOrEmpty(AppUtil.getPackageName(IxriZaCore.getApplicationContext())));

        params.put(BillingStringTable.decode(""), getOrEmpty(payInfo.getBizInfo()));
        params.put(BillingStringTable.decode(""), getOrEmpty(payInfo.getExtensionInfo()));

        // The generator captures params and encodes it only when the Observable is generated, so
        // the map must not be changed after this call.
        IxriZaHttp.execute(new IAsyncObservableGenerator<SdkHttpResult>() {
            @Override
            public Observable<SdkHttpResult> generateObservable() {
                return billingApiService.createOrder(RequestParamEncoder.encode(params));
            }
        }, new BillingHttpResultObserver(false) {
            @Override
            protected void onFailed(Throwable e) {
                callback.invoke(false, null, e);
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    callback.invoke(true, object, null);
                } catch (Exception e) {
                    callback.invoke(false, null, e);
                }
            }
        });
    }

    /**
     * Polls order status on the short-timeout service. callback gets (true, order data) when the
     * reply's success flag is true, and otherwise (false, fail message); a missing flag counts as
     * false and a missing message as empty. Transport or parse errors give (false, "", error).
     */
    public void queryOrderStatus(final String orderSn, final int productType, final Function3<Boolean, String, Throwable, Unit> callback) {
        final Map<String, Object> params = new HashMap<>();
        /**
         * request params
         */
        params.put(BillingStringTable.decode(""), orderSn);
        params.put(BillingStringTable.decode(""), productType);

        IxriZaHttp.execute(new IAsyncObservableGenerator<SdkHttpResult>() {
            @Override
            public Observable<SdkHttpResult> generateObservable() {
                return queryOrderStatusApiService.queryOrderStatus(RequestParamEncoder.encode(params));
            }
        }, new BillingHttpResultObserver(false) {
            @Override
            protected void onFailed(Throwable e) {
                callback.invoke(false, "", e);
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    String orderData = object.optString(BillingStringTable.decode(""));
                    boolean success = object.optBoolean(BillingStringTable.decode(""), false);
                    String failMessage = object.optString(BillingStringTable.decode(""), "");
                    callback.invoke(success, success ? orderData : failMessage, null);
                } catch (Exception e) {
                    callback.invoke(false, "", e);
                }
            }
        });
    }

    @Deprecated
    public void querySubs(final List<String> subIds, final int productType, final IxriZaPayment.SubscriptionsCallback callback) {
        // Capacity 5 with load factor 1 lets the four entries below fit without a resize.
        final Map<String, Object> params = new HashMap<>(5, 1f);
        params.put(BillingStringTable.decode(""), getOrEmpty(AccountProvider.getUserId()));
        params.put(BillingStringTable.decode(""), getOrEmpty(IxriZaCore.getGamePlayerId()));
        params.put(BillingStringTable.decode(""), subIds);
        params.put(BillingStringTable.decode(""), productType);

        // The reply is parsed with Gson as a list of SubscriptionInfo. A transport or parse
        // failure gives onSubscribedList(false, null), and a null callback simply drops the
        // result.
        IxriZaHttp.execute(new IAsyncObservableGenerator<SdkHttpResult>() {
            @Override
            public Observable<SdkHttpResult> generateObservable() {
                return billingApiService.querySubs(RequestParamEncoder.encode(params));
            }
        }, new SdkHttpResultObserver(false) {
            @Override
            protected void onFailed(Throwable e) {
                if (callback != null) {
                    callback.onSubscribedList(false, null);
                }
            }

            @Override
            protected void onSuccess(String result) throws Exception {
                try {
                    Gson gson = new Gson();
                    List<SubscriptionInfo> subscriptionInfos = gson.fromJson(result, new TypeToken<List<SubscriptionInfo>>() {
                    }.getType());
                    if (callback != null) {
                        callback.onSubscribedList(true, subscriptionInfos);
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onSubscribedList(false, null);
                    }
                }
            }
        });
    }

    /**
     * Sends a pay event to Kafka through ReportProvider and calls callback.onSuccess at once,
     * without waiting for delivery. The zone id is sent as text whenever payInfo exists, while the
     * role id is sent only when above zero, so roleId 0 gives "".
     */
    public void report(String eventName, Map<String, Object> params, PayInfo payInfo,
                       BillingReporter.Callback callback) {
        ReportProvider.reportPayDataToKafka(BillingStringTable.decode(""), eventName, params,
                (payInfo != null ? String.valueOf(payInfo.getZoneId()) : ""), (payInfo != null && payInfo.getRoleId() > 0 ?
                        String.valueOf(payInfo.getRoleId()) : ""));

        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * Builds the validation request for a finished store purchase and returns the Observable
     * without subscribing, so nothing is sent until the caller subscribes. Product type 0 goes to
     * the reward or normal validate endpoint, chosen by isRewardOrder; any other value goes to the
     * subscription endpoint with three extra parameters.
     */
    public <T> Observable<SdkHttpResult> requestValidate(
            final BasePurchaseWrapper<T> purchaseWrapper, PayInfo payInfo,
            String transactionState, int productType) {
        Map<String, Object> params = new HashMap<>();
        // A null payInfo is replaced by PayInfo.empty(), so the getters below can be called.
        if (payInfo == null) {
            payInfo = PayInfo.empty();
        }
        // Reference comparison: only when payInfo is the very object returned by PayInfo.empty()
        // does it receive the wrapper's pay channel.
        if (payInfo == PayInfo.empty()) {
            payInfo.setPayChannel(purchaseWrapper.getPayChannel());
        }

        params.put(BillingStringTable.decode(""), getOrEmpty(purchaseWrapper.getOrderId()));
        params.put(BillingStringTable.decode(""), getOrEmpty(payInfo.getGameOrderSn()));
        params.put(BillingStringTable.decode(""), payInfo.getGoodsId());
        params.put(BillingStringTable.decode(""), getOrDefault(payInfo.getGoodsCurrency(), BillingStringTable.decode("")));
        params.put(BillingStringTable.decode(""), payInfo.getGoodsQuantity());
        params.put(BillingStringTable.decode(""), getOrEmpty(payInfo.getGoodsAmount()));
        params.put(BillingStringTable.decode(""), getOrEmpty(purchaseWrapper.getProductId()));
        // The id list is sent as its toString() text, so getProductIds() must not return null.
        params.put(BillingStringTable.decode(""), getOrEmpty(purchaseWrapper.getProductIds().toString()));
        params.put(BillingStringTable.decode(""), payInfo.getProductQuantity());
        params.put(BillingStringTable.decode(""), getOrEmpty(payInfo.getPaidAmount()));
        params.put(BillingStringTable.decode(""), getOrDefault(payInfo.getPaidCurrency(), BillingStringTable.decode("")));
        params.put(BillingStringTable.decode(""), payInfo.getOrderCreated());
        params.put(BillingStringTable.decode(""), purchaseWrapper.getPayChannel());
        params.put(BillingStringTable.decode(""), getOrEmpty(payInfo.getBizInfo()));
        params.put(BillingStringTable.decode(""), getOrEmpty(payInfo.getCurUser()));
        params.put(BillingStringTable.decode(""), getOrEmpty(payInfo.getExtensionInfo()));

        params.put(BillingStringTable.decode(""), generateReceiptData(purchaseWrapper.getReceiptData(), purchaseWrapper.getSignature()));
        params.put(BillingStringTable.decode(""), PLATFORM_ANDROID);
        // The user id from payInfo is used first, and the account's user id only when that is
        // empty.
        params.put(BillingStringTable.decode(""), getOrDefault(payInfo.getUserId(), AccountProvider.getUserId()));
        params.put(BillingStringTable.decode(""), getOrEmpty(IxriZaCore.getGameVersion()));
        params.put(BillingStringTable.decode(""), getOrEmpty(IxriZaCore.getAppVersion()));
        params.put(BillingStringTable.decode(""), getOrEmpty(transactionState));
        params.put(BillingStringTable.decode(""), getOrEmpty(IxriZaCore.getSdkVersion()));
        params.put(BillingStringTable.decode(""), BillingManager.getInstance().getChannel());
        params.put(BillingStringTable.decode(""), getOrEmpty(AppUtil.getPackageName(IxriZaCore.getApplicationContext())));
        params.put(BillingStringTable.decode(""), getOrEmpty(IxriZaIdentifierV2.getInstance().getSdIdSync()));
        if (productType == 0) {
            if (purchaseWrapper.isRewardOrder()) {
                return billingApiService.requestValidateForReward(RequestParamEncoder.encode(params));
            } else {
                return billingApiService.requestValidate(RequestParamEncoder.encode(params));
            }
        } else {
            params.put(BillingStringTable.decode(""), getOrEmpty(purchaseWrapper.getOrderId()));
            params.put(BillingStringTable.decode(""), 1);
            // GsonUtil serializes the pricing list to a JSON string, which is sent as one
            // parameter.
            params.put(BillingStringTable.decode(""), getOrEmpty(GsonUtil.toJsonStr(payInfo.getPricingList())));
            return billingApiService.requestValidateForSubs(RequestParamEncoder.encode(params));
        }
    }
}
