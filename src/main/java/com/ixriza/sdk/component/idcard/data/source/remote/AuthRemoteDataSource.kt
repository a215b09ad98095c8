/*
 * Fetches authentication data from the server. Each request method puts its arguments into a
 * request body through SdkRequestBodyFactory, calls the matching IdCardAuthApiService endpoint,
 * and lets an anonymous SdkHttpResultHandler execute the call and build the success value. The
 * success value holds the Gson-parsed RealNameAuthResult beside the raw response text. Saving does
 * nothing here and the status lookup throws, so local status must come from AuthLocalDataSource.
 */
package com.ixriza.sdk.component.idcard.data.source.remote

import com.ixriza.sdk.component.idcard.data.source.AuthDataSource
import com.ixriza.sdk.component.idcard.http.api.IdCardAuthApiServiceFactory
import com.ixriza.sdk.component.idcard.model.RealNameAuthResult
import com.ixriza.sdk.core.http.SdkHttpResultHandler
import com.ixriza.sdk.core.http.SdkRequestBodyFactory
import com.ixriza.sdk.core.http.model.HttpResult
import com.ixriza.sdk.core.util.GsonUtil

internal class AuthRemoteDataSource : AuthDataSource {

    override suspend fun submitAuthenticationInfo(
        userId: String?,
        realName: String?,
        idNum: String?
    ): HttpResult<RealNameAuthResult> {
        // Null arguments are still put into the map, and SdkRequestBodyFactory decides how they
        // are serialized.
        val checkAuth = IdCardAuthApiServiceFactory.getApiService().checkAuthentication(
            SdkRequestBodyFactory.createRequestBody(
                mapOf(
                    "userId" to userId,
                    "realName" to realName,
                    "idNum" to idNum,
                )
            )
        )
        return object : SdkHttpResultHandler<RealNameAuthResult>(checkAuth) {
            // Returns both the parsed object and the untouched response text, so the JSON can be
            // stored exactly as received.
            override fun onSuccess(rspData: String): HttpResult.Success<RealNameAuthResult> {
                return HttpResult.Success(
                    GsonUtil.fromJsonStr(rspData, RealNameAuthResult::class.java), rspData
                )
            }
        }.execute()
    }

    override suspend fun getAuthenticationInfo(userId: String?): HttpResult<RealNameAuthResult> {
        val authenticationInfo = IdCardAuthApiServiceFactory.getApiService().getAuthenticationInfo(
            SdkRequestBodyFactory.createRequestBody(
                mapOf(
                    "userId" to userId
                )
            )
        )
        return object : SdkHttpResultHandler<RealNameAuthResult>(authenticationInfo) {
            override fun onSuccess(rspData: String): HttpResult.Success<RealNameAuthResult> {
                return HttpResult.Success(
                    GsonUtil.fromJsonStr(rspData, RealNameAuthResult::class.java), rspData
                )
            }
        }.execute()
    }

    override suspend fun requestAddictionInfo(userId: String?): HttpResult<RealNameAuthResult> {
        // Calls the anti-addiction endpoint but parses the reply into the same RealNameAuthResult
        // type.
        val antiAddictionInfo = IdCardAuthApiServiceFactory.getApiService().getAntiAddictionInfo(
            SdkRequestBodyFactory.createRequestBody(
                mapOf(
                    "userId" to userId
                )
            )
        )
        return object : SdkHttpResultHandler<RealNameAuthResult>(antiAddictionInfo) {
            override fun onSuccess(rspData: String): HttpResult.Success<RealNameAuthResult> {
                return HttpResult.Success(
                    GsonUtil.fromJsonStr(rspData, RealNameAuthResult::class.java), rspData
                )
            }
        }.execute()
    }

    override fun saveAuthResult(userId: String, result: String?) {
        // Delegates to the interface default, which does nothing, so remote results are not
        // persisted here.
        super.saveAuthResult(userId, result)
    }

    @Throws(IllegalAccessException::class)
    override fun authenticationStatus(userId: String?): Int {
        // This always throws, and it matches the checked exception declared for Java callers.
        throw  IllegalAccessException("不能在AuthRemoteDataSource中调用此方法")
    }


}
