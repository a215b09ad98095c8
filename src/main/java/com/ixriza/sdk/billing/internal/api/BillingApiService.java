package com.ixriza.sdk.billing.internal.api;

import com.ixriza.sdk.core.http.model.SdkHttpResult;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The billing backend (base URL from BillingApiFactory). Each request body is
 * RequestParamEncoder's JSON of the parameters ApiManager puts. The backend's own paths are not in
 * the tree; these name each call plainly.
 */
public interface BillingApiService {

    @POST("pay/createOrder")
    Observable<SdkHttpResult> createOrder(@Body RequestBody body);

    @POST("pay/queryOrderStatus")
    Observable<SdkHttpResult> queryOrderStatus(@Body RequestBody body);

    @POST("pay/querySubs")
    Observable<SdkHttpResult> querySubs(@Body RequestBody body);

    @POST("pay/validate")
    Observable<SdkHttpResult> requestValidate(@Body RequestBody body);

    @POST("pay/validateReward")
    Observable<SdkHttpResult> requestValidateForReward(@Body RequestBody body);

    @POST("pay/validateSubs")
    Observable<SdkHttpResult> requestValidateForSubs(@Body RequestBody body);
}
