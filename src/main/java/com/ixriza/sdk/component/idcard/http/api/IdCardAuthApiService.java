/*
 * Declares the identity-card endpoints for Retrofit: each method POSTs a prepared RequestBody and
 * returns an RxJava Observable of SdkHttpResult. Each method carries a host tag for
 * SdkUrlInterceptor. The check and queryStatus calls used by IdCardAuthManager are tagged
 * "IdCardAuth", and the v2 calls are tagged "id".
 */
package com.ixriza.sdk.component.idcard.http.api;

import com.ixriza.sdk.core.http.SdkUrlInterceptor;
import com.ixriza.sdk.core.http.model.SdkHttpResult;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Relative paths such as v2/idcard/checkAuthentication resolve under the base URL's path. Paths
 * with a leading slash, such as /idcard/check, replace that path and start from the host root.
 */
public interface IdCardAuthApiService {

    /**
     * 身份证实名认证url
     */
    String API_CHECK_AUTHENTICATION = "v2/idcard/checkAuthentication";

    /**
     * 获取实名认证信息url
     */
    String API_GET_AUTHENTICATION_INFO = "v2/idcard/getAuthenticationInfo";

    /**
     * 获取防沉迷信息
     */
    String API_GET_ANTI_ADDICTION_INFO = "v2/idcard/getAntiAddictionInfo";


    /**
     * 新的实名验证
     * @param requestBody
     * @return
     */
    @SdkUrlInterceptor.UrlHostTagName(hostTagName = "IdCardAuth")
    @POST("/idcard/check")
    Observable<SdkHttpResult> checkIdCard(@Body RequestBody requestBody);


    /**
     *  v2/idcard/checkAuthentication
     * @param requestBody
     * @return
     */
    @SdkUrlInterceptor.UrlHostTagName(hostTagName = "id")
    @POST(API_CHECK_AUTHENTICATION)
    Observable<SdkHttpResult> checkAuthentication(@Body RequestBody requestBody);

    /**
     * v2/idcard/getAuthenticationInfo
     * @param requestBody
     * @return
     */
    @SdkUrlInterceptor.UrlHostTagName(hostTagName = "id")
    @POST(API_GET_AUTHENTICATION_INFO)
    Observable<SdkHttpResult> getAuthenticationInfo(@Body RequestBody requestBody);

    /**
     *  v2/idcard/getAntiAddictionInfo
     * @param requestBody
     * @return
     */
    @SdkUrlInterceptor.UrlHostTagName(hostTagName = "id")
    @POST(API_GET_ANTI_ADDICTION_INFO)
    Observable<SdkHttpResult> getAntiAddictionInfo(@Body RequestBody requestBody);

    /**
     * 查询验证状态
     *
     * @param requestBody
     * @return
     */
    @SdkUrlInterceptor.UrlHostTagName(hostTagName = "IdCardAuth")
    @POST("/idcard/queryStatus")
    Observable<SdkHttpResult> queryCheckedIdCardStatus(@Body RequestBody requestBody);

}
