/*
 * Caches authentication results per user id as JSON strings in a shared-preferences file and reads
 * them back. Status and info lookups both go through getAuthResultFromSp. Submitting and
 * anti-addiction queries have no local source and return an error result.
 */
package com.ixriza.sdk.component.idcard.data.source.local

import com.ixriza.sdk.component.idcard.data.source.AuthDataSource
import com.ixriza.sdk.component.idcard.model.RealNameAuthResult
import com.ixriza.sdk.component.idcard.model.RespCodes
import com.ixriza.sdk.component.util.SharedPrefUtil
import com.ixriza.sdk.core.IxriZaCore
import com.ixriza.sdk.core.http.model.HttpResult
import com.ixriza.sdk.core.util.GsonUtil

internal class AuthLocalDataSource : AuthDataSource {
    /**
     * Built on first use, so the application from IxriZaCore is only needed once a result is read
     * or written.
     */
    private val spUtil: SharedPrefUtil by lazy {
        SharedPrefUtil(IxriZaCore.getApplication(), "sp_ra")
    }

    override suspend fun submitAuthenticationInfo(
        userId: String?,
        realName: String?,
        idNum: String?
    ): HttpResult<RealNameAuthResult> {
        return HttpResult.Error();
    }

    private fun getAuthResultFromSp(userId: String?): RealNameAuthResult? {
        val resultString = spUtil.getString(userId, "{}")
        // "{}" holds no result (Gson would make one with status 0, verified): nothing is cached
        if (resultString == "{}") return null
        return GsonUtil.fromJsonStr(resultString, RealNameAuthResult::class.java)?.apply {
            // Every cached result reports countdown 0, whatever value was stored.
            countdown = 0
        }
    }

    override fun authenticationStatus(userId: String?): Int {
        if (!userId.isNullOrEmpty()) {
            // A missing record or a null status becomes "", which matches neither code below and
            // so yields 3.
            val status = getAuthResultFromSp(userId)?.status ?: ""
            if (status == RespCodes.BUSINESS_AUTH_SUCCESS) {
                return 1
            }
            if (status == RespCodes.BUSINESS_AUTH_PENDING){
                return 2;
            }
//            当有认证信息，但是状态为None时，也会走到这里
        }
        return 3
    }

    /**
     * This succeeds even when nothing is cached, carrying a null result, so callers must check the
     * payload.
     */
    override suspend fun getAuthenticationInfo(userId: String?): HttpResult<RealNameAuthResult> {
        val authResult = getAuthResultFromSp(userId)
        return HttpResult.Success(authResult)
    }

    override suspend fun requestAddictionInfo(userId: String?): HttpResult<RealNameAuthResult> {
        return HttpResult.Error();
    }

    override fun saveAuthResult(userId: String, result: String?) {
        // Stores the raw string under the user id as key, without checking that it is JSON.
        spUtil.putString(userId, result)
    }
}
