package com.ixriza.sdk.core.http.api;

import com.ixriza.sdk.core.http.model.SdkHttpResult;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Asks the SDK backend where the OAID certificate for an environment is (rspData: CertData).
 */
public interface CertApiService {

    @POST("oaid/cert/{env}")
    Observable<SdkHttpResult> getCertUrl(@Path("env") String env, @Body RequestBody body);
}
