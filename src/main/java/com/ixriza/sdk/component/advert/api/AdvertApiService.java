package com.ixriza.sdk.component.advert.api;

import com.ixriza.sdk.core.http.SdkUrlInterceptor;
import com.ixriza.sdk.core.http.model.SdkHttpResult;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The SDK backend's advert endpoints.
 */
public interface AdvertApiService {

    /**
     * The union id that ties the ad reward verification to this device; the answer's data holds
     * "unionId".
     */
    String API_GET_UNION_ID = "v1/advert/getUnionId";

    @SdkUrlInterceptor.UrlHostTagName(hostTagName = "sdkCommon")
    @POST(API_GET_UNION_ID)
    Observable<SdkHttpResult> getUnionId(@Body RequestBody requestBody);
}
