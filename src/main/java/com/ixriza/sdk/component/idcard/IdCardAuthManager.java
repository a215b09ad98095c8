/*
 * Runs the two identity-card HTTP calls, an authentication check and a status query, and reports
 * each outcome through a listener as a pair of code and message. Each public method builds a
 * request body from the params map, gets the API service from IdCardAuthApiServiceFactory, and
 * hands both to IxriZaHttp.execute with an observer. The observer turns network errors, server
 * errors, failures and successes into exactly one listener call. On success the JSON body is
 * parsed into IdCardAuthResult, and a missing or unreadable status becomes SYSTEM_ERROR. The
 * instance lives in SingletonHolder and holds no state besides the fixed SYSTEM_ERROR string.
 */
package com.ixriza.sdk.component.idcard;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.ixriza.sdk.component.http.IAsyncObservableGenerator;
import com.ixriza.sdk.component.http.IxriZaHttp;
import com.ixriza.sdk.component.idcard.http.api.IdCardAuthApiServiceFactory;
import com.ixriza.sdk.component.idcard.model.IdCardAuthRequestParamsMap;
import com.ixriza.sdk.component.idcard.model.IdCardAuthResult;
import com.ixriza.sdk.component.logger.IxriZaLogger;
import com.ixriza.sdk.core.http.SdkRequestBodyFactory;
import com.ixriza.sdk.core.http.model.SdkHttpResult;
import com.ixriza.sdk.core.http.observer.SdkHttpResultObserver;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

/**
 * Package-private, so code outside this package reaches it through IxriZaIdCard.
 */
class IdCardAuthManager {

    /**
     * Used as the listener code for every local failure, and as the message when no better detail
     * exists.
     */
    private final String SYSTEM_ERROR;

    public IdCardAuthManager() {
        this.SYSTEM_ERROR = "SYSTEM_ERROR";
    }

    /**
     * Overload for check listeners; a null listener means the result is silently dropped.
     */
    private void checkResultCallback(OnCheckIdCardListener listener, String errorCode, String errorMsg){
        if (listener != null){
            listener.onCheckResult(errorCode, errorMsg);
        }
    }

    /**
     * The instance is created once, when SingletonHolder is first loaded on the first call here.
     */
    public static IdCardAuthManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Returns null for a null, empty or "{}" body, and also when Gson throws. In that case the raw
     * body and stack trace are logged through IxriZaLogger instead of rethrown, so callers treat
     * null as a failure.
     */
    private IdCardAuthResult handleAuthResult(String result){
        IdCardAuthResult authResult = null;
        try {
            // Skipping "{}" avoids building a result whose status is null.
            if (!TextUtils.isEmpty(result) && !"{}".equals(result)) {
                authResult = new Gson().fromJson(result, IdCardAuthResult.class);
            }
        } catch (Exception e) {
            Map<String, String> extra = new HashMap<>();
            extra.put("where", "IdCardAuthManager|handleAuthResult|onSuccess");
            extra.put("what", result);
            extra.put("exception", Log.getStackTraceString(e));
            IxriZaLogger.logInfo("common", "IdCardAuth", extra);
        }
        return authResult;
    }

    /**
     * 身份证实名认证
     * @param paramsMap
     * @param listener
     */
    public void checkIdCard(final IdCardAuthRequestParamsMap paramsMap, final OnCheckIdCardListener listener){
        IxriZaHttp.execute(new IAsyncObservableGenerator<SdkHttpResult>() {
            @Override
            public Observable<SdkHttpResult> generateObservable() {
                return IdCardAuthApiServiceFactory
                        .getApiService()
                        .checkIdCard(SdkRequestBodyFactory.createRequestBody(paramsMap));
            }
        }, new SdkHttpResultObserver(false) {

            // Reports the stack trace as the message with code SYSTEM_ERROR.
            @Override
            public boolean handleNetworkUnavailableError(Throwable e) {
                checkResultCallback(listener, SYSTEM_ERROR, Log.getStackTraceString(e));
                return true;
            }

            @Override
            public boolean handleServerError(String sdkError, String errorMsgDetail) {
                // A LocalError code is folded into SYSTEM_ERROR, while other server codes reach
                // the caller unchanged. A null detail becomes SYSTEM_ERROR in the first case and
                // "" in the second.
                if ("LocalError".equals(sdkError)){
                    checkResultCallback(listener, SYSTEM_ERROR, errorMsgDetail == null ? SYSTEM_ERROR : errorMsgDetail);
                }else {
                    checkResultCallback(listener, sdkError, errorMsgDetail == null ? "" : errorMsgDetail);
                }
                return true;
            }

            @Override
            public void onFailed(Throwable e) {
                // The base class handling runs first, then the listener hears SYSTEM_ERROR with
                // the stack trace.
                super.onFailed(e);
                checkResultCallback(listener, SYSTEM_ERROR, Log.getStackTraceString(e));
            }

            @Override
            public void onSuccess(String result) {
                IdCardAuthResult authResult = handleAuthResult(result);
                String status = SYSTEM_ERROR;
                String desc = "";
                // Example: a body with status "X" gives ("X", ""), while a "{}" body or an empty
                // status gives ("SYSTEM_ERROR", "SYSTEM_ERROR").
                if (authResult == null || TextUtils.isEmpty(authResult.getStatus())) {
                    desc = SYSTEM_ERROR;
                } else {
                    status = authResult.getStatus();
                }
                checkResultCallback(listener, status, desc);
            }

            // Single-argument form that forwards with an empty detail, so the listener gets "" as
            // the message.
            public boolean handleServerError(String sdkError) {
                return handleServerError(sdkError, "");
            }

        });
    }

    /**
     * 查询身份证认证状态
     * @param paramsMap
     * @param listener
     */
    public void checkedIdCardStatus(final IdCardAuthRequestParamsMap paramsMap, final OnCheckedIdCardStatusListener listener){
        // Same flow as checkIdCard, but it calls the queryStatus endpoint and reports through the
        // status listener.
        IxriZaHttp.execute(new IAsyncObservableGenerator<SdkHttpResult>() {
            @Override
            public Observable<SdkHttpResult> generateObservable() {
                return IdCardAuthApiServiceFactory
                        .getApiService()
                        .queryCheckedIdCardStatus(SdkRequestBodyFactory.createRequestBody(paramsMap));
            }
        }, new SdkHttpResultObserver(false) {

            @Override
            public boolean handleNetworkUnavailableError(Throwable e) {
                checkResultCallback(listener, SYSTEM_ERROR, Log.getStackTraceString(e));
                return true;
            }

            @Override
            public boolean handleServerError(String sdkError, String errorMsgDetail) {
                if ("LocalError".equals(sdkError)){
                    checkResultCallback(listener, SYSTEM_ERROR, errorMsgDetail == null ? SYSTEM_ERROR : errorMsgDetail);
                }else {
                    checkResultCallback(listener, sdkError, errorMsgDetail == null ? "" : errorMsgDetail);
                }
                return true;
            }

            @Override
            public void onFailed(Throwable e) {
                super.onFailed(e);
                checkResultCallback(listener, SYSTEM_ERROR, Log.getStackTraceString(e));
            }

            @Override
            public void onSuccess(String result) {
                IdCardAuthResult authResult = handleAuthResult(result);
                String status = SYSTEM_ERROR;
                String desc = "";
                if (authResult == null || TextUtils.isEmpty(authResult.getStatus())) {
                    desc = SYSTEM_ERROR;
                } else {
                    status = authResult.getStatus();
                }
                checkResultCallback(listener, status, desc);
            }

            public boolean handleServerError(String sdkError) {
                return handleServerError(sdkError, "");
            }

        });
    }

    /**
     * Overload picked by listener type; it forwards to onCheckedStatus and ignores a null
     * listener.
     */
    private void checkResultCallback(OnCheckedIdCardStatusListener listener, String errorCode, String errorMsg){
        if (listener != null){
            listener.onCheckedStatus(errorCode, errorMsg);
        }
    }

    public static class SingletonHolder {
        private static IdCardAuthManager instance = new IdCardAuthManager();

        private SingletonHolder() {
        }
    }
}
