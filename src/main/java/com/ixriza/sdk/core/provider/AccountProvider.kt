package com.ixriza.sdk.core.provider

import com.ixriza.sdk.service.provider.AccountProviderService
import com.ixriza.sdk.service.provider.ARouterUtil

/**
 * The signed-in user as the account module (AccountProviderService) knows it; null without that
 * module or before login.
 */
object AccountProvider {

    private val service: AccountProviderService?
        get() = ARouterUtil.navigation(AccountProviderService::class.java)

    @JvmStatic
    fun getUserId(): String? = service?.userId

    @JvmStatic
    fun getSessionId(): String? = service?.sessionId
}
