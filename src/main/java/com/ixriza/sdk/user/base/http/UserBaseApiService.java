/*
 * Retrofit declarations for the user-center API. Each method POSTs a caller-built RequestBody and
 * returns an Observable of SdkHttpResult, so nothing is sent until that Observable is subscribed.
 * Every method carries the UrlHostTagName tag userCenter for SdkUrlInterceptor, and nine of them
 * also add the header encrypt:1.
 */
package com.ixriza.sdk.user.base.http;

import com.ixriza.sdk.core.http.SdkUrlInterceptor;
import com.ixriza.sdk.core.http.model.SdkHttpResult;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface UserBaseApiService {

    @SdkUrlInterceptor.UrlHostTagName(hostTagName = "userCenter")
    @POST("/country/getCountries")
    Observable<SdkHttpResult> getCountries(@Body RequestBody body);

    /**
     * The encrypt:1 header is only declared here as a plain request header; whatever it changes is
     * handled outside this interface.
     */
    @SdkUrlInterceptor.UrlHostTagName(hostTagName = "userCenter")
    @Headers({"encrypt:1"})
    @POST("/device/collect")
    Observable<SdkHttpResult> collectDeviceInfo(@Body RequestBody body);

    /**
     * Mobile and email verification codes use separate paths, and only the mobile side has a
     * checkVerifycode path.
     */
    @SdkUrlInterceptor.UrlHostTagName(hostTagName = "userCenter")
    @POST("/mobile/verifycode")
    Observable<SdkHttpResult> getMobileVc(@Body RequestBody body);

    @SdkUrlInterceptor.UrlHostTagName(hostTagName = "userCenter")
    @POST("/email/verifycode")
    Observable<SdkHttpResult> getEmailVc(@Body RequestBody body);

    @SdkUrlInterceptor.UrlHostTagName(hostTagName = "userCenter")
    @POST("/mobile/checkVerifycode")
    Observable<SdkHttpResult> checkVerifycode(@Body RequestBody body);

    @SdkUrlInterceptor.UrlHostTagName(hostTagName = "userCenter")
    @POST("/v5/passport/checkIdentifyid")
    Observable<SdkHttpResult> checkIdentifyId(@Body RequestBody body);

    /**
     * register and both visitor calls send encrypt:1, while sync and passportCheck, declared next,
     * do not.
     */
    @SdkUrlInterceptor.UrlHostTagName(hostTagName = "userCenter")
    @Headers({"encrypt:1"})
    @POST("/v5/passport/reg")
    Observable<SdkHttpResult> register(@Body RequestBody body);


    @SdkUrlInterceptor.UrlHostTagName(hostTagName = "userCenter")
    @Headers({"encrypt:1"})
    @POST("/v5/visitor/regNew")
    Observable<SdkHttpResult> visitorRegister(@Body RequestBody body);

    @SdkUrlInterceptor.UrlHostTagName(hostTagName = "userCenter")
    @Headers({"encrypt:1"})
    @POST("/v5/visitor/loginOrReg")
    Observable<SdkHttpResult> visitorLoginOrRegister(@Body RequestBody body);

    @SdkUrlInterceptor.UrlHostTagName(hostTagName = "userCenter")
    @POST("/v5/passport/sync")
    Observable<SdkHttpResult> sync(@Body RequestBody body);

    @SdkUrlInterceptor.UrlHostTagName(hostTagName = "userCenter")
    @POST("/v5/passport/check")
    Observable<SdkHttpResult> passportCheck(@Body RequestBody body);


    /**
     * Password login sends encrypt:1 but bind does not; on the third-party side, thirdLogin and
     * thirdBind both send it.
     */
    @SdkUrlInterceptor.UrlHostTagName(hostTagName = "userCenter")
    @Headers({"encrypt:1"})
    @POST("/v5/passport/login")
    Observable<SdkHttpResult> login(@Body RequestBody body);

    @SdkUrlInterceptor.UrlHostTagName(hostTagName = "userCenter")
    @POST("/v5/passport/bind")
    Observable<SdkHttpResult> bind(@Body RequestBody body);

    @SdkUrlInterceptor.UrlHostTagName(hostTagName = "userCenter")
    @Headers({"encrypt:1"})
    @POST("/v5/thirdparty/login")
    Observable<SdkHttpResult> thirdLogin(@Body RequestBody body);

    @SdkUrlInterceptor.UrlHostTagName(hostTagName = "userCenter")
    @Headers({"encrypt:1"})
    @POST("/v5/thirdparty/bind")
    Observable<SdkHttpResult> thirdBind(@Body RequestBody body);

    /**
     * No leading slash, so Retrofit resolves this path against the base URL's own path, whereas
     * paths starting with a slash replace that path. The same holds for modifyPassword, emailBind
     * and autoLogin.
     */
    @SdkUrlInterceptor.UrlHostTagName(hostTagName = "userCenter")
    @POST("user/resetPassword")
    Observable<SdkHttpResult> resetPassword(@Body RequestBody body);

    @SdkUrlInterceptor.UrlHostTagName(hostTagName = "userCenter")
    @POST("user/modifyPassword")
    Observable<SdkHttpResult> modifyPassword(@Body RequestBody body);

    @SdkUrlInterceptor.UrlHostTagName(hostTagName = "userCenter")
    @POST("user/emailBind")
    Observable<SdkHttpResult> emailBind(@Body RequestBody body);

    /**
     * setPersonalInfo and getPersonalInfo share the /v5/passport prefix and send no encrypt
     * header.
     */
    @SdkUrlInterceptor.UrlHostTagName(hostTagName = "userCenter")
    @POST("/v5/passport/setInfo")
    Observable<SdkHttpResult> setPersonalInfo(@Body RequestBody body);

    @SdkUrlInterceptor.UrlHostTagName(hostTagName = "userCenter")
    @POST("/v5/passport/getInfo")
    Observable<SdkHttpResult> getPersonalInfo(@Body RequestBody body);

    /**
     * Differs from getPersonalInfo: this path sits under /v5/user rather than /v5/passport and
     * sends encrypt:1.
     */
    @SdkUrlInterceptor.UrlHostTagName(hostTagName = "userCenter")
    @Headers({"encrypt:1"})
    @POST("/v5/user/getInfo")
    Observable<SdkHttpResult> getInfo(@Body RequestBody body);

    /**
     * The only path under /v3; every other versioned path here uses v5.
     */
    @SdkUrlInterceptor.UrlHostTagName(hostTagName = "userCenter")
    @POST("/v3/channel/login")
    Observable<SdkHttpResult> loginWithChannel(@Body RequestBody body);

    /**
     * Unlike the other v5 paths, this one has no leading slash, so it resolves relative to the
     * base URL's path.
     */
    @SdkUrlInterceptor.UrlHostTagName(hostTagName = "userCenter")
    @Headers({"encrypt:1"})
    @POST("v5/core/login")
    Observable<SdkHttpResult> autoLogin(@Body RequestBody body);

    /**
     * The two deletion calls use the user prefix with a leading slash, unlike resetPassword and
     * its neighbours.
     */
    @SdkUrlInterceptor.UrlHostTagName(hostTagName = "userCenter")
    @POST("/user/getDeletionVerifyType")
    Observable<SdkHttpResult> getDeletionVerifyType(@Body RequestBody body);

    @SdkUrlInterceptor.UrlHostTagName(hostTagName = "userCenter")
    @POST("/user/checkDeletionPwd")
    Observable<SdkHttpResult> checkDeletionPwd(@Body RequestBody body);

}
