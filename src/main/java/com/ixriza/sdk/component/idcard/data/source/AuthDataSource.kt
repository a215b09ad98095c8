/*
 * Declares the suspend contract for real-name authentication that the local cache and the remote
 * service both implement, with each fetch wrapping a RealNameAuthResult in an HttpResult.
 */
package com.ixriza.sdk.component.idcard.data.source

import com.ixriza.sdk.component.idcard.model.RealNameAuthResult
import com.ixriza.sdk.core.http.model.HttpResult

internal interface AuthDataSource {

    suspend fun submitAuthenticationInfo(
        userId: String?,
        realName: String?,
        idNum: String?
    ): HttpResult<RealNameAuthResult>

    suspend fun getAuthenticationInfo(
        userId: String?
    ): HttpResult<RealNameAuthResult>

    suspend fun requestAddictionInfo(
        userId: String?
    ): HttpResult<RealNameAuthResult>

    // 1：已认证，2：认证中，3：未认证
    @Throws(IllegalAccessException::class)
    fun authenticationStatus(userId: String?): Int

    /**
     * The default body does nothing, so an implementation that does not override it drops the
     * result.
     */
    fun saveAuthResult(userId: String,result: String?){

    }
}
