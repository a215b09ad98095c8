/*
 * Answers which login types the SDK config enables, reading the ucLoginType name list from
 * SDKConfigManager afresh on every call. The Boolean checks work on the raw name list. The
 * info-returning methods map each name through loginTypeOrder and sort by order, so a name with no
 * entry in that map is missing from their results. "email" and "mobile" count as passport logins,
 * and every other name counts as third party.
 */
package com.ixriza.sdk.user.base

import com.ixriza.sdk.core.config.SDKConfigManager
import com.ixriza.sdk.user.base.model.LoginTypeInfo

internal object LoginTypeMananger {
    /**
     * Lookup from a configured login-type name to its display info; only names found here become
     * LoginTypeInfo results.
     */
    private val loginTypeOrder = emptyMap<String, LoginTypeInfo>()

    /**
     * 获取已经对接的账号类型
     */
    fun getIntegratedLoginTypeInfoList(): List<LoginTypeInfo> {
        val loginTypeList = SDKConfigManager.getSDKConfig().ucLoginType
        val loginTypeInfoList = mutableListOf<LoginTypeInfo>()
        // A null config list gives an empty result, and a name listed twice adds its info twice.
        loginTypeList?.forEach {
            loginTypeOrder[it]?.let { loginTypeInfo -> loginTypeInfoList.add(loginTypeInfo) }
        }
        return loginTypeInfoList.sortedBy { it.order }
    }

    /**
     * 获取已经对接的第三方账号类型
     */
    fun getIntegratedThirdParties(): List<LoginTypeInfo> {
        val loginTypeInfoList = getIntegratedLoginTypeInfoList()
        // Matches on the info's platform field, not the configured name, so the result depends on
        // how the map entries set platform.
        val thirdLoginList = loginTypeInfoList.filter { it.platform != "email" && it.platform != "mobile" }
        return thirdLoginList.sortedBy { it.order }
    }

    /**
     * 是否有对接邮箱账号登录
     */
    fun hasEmailIntegrated(): Boolean =
        SDKConfigManager.getSDKConfig().ucLoginType?.find { it == "email" } != null

    /**
     * 是否有对接手机号码登录
     */
    fun hasMobileIntegrated(): Boolean =
        SDKConfigManager.getSDKConfig().ucLoginType?.find { it == "mobile" } != null

    /**
     * 是否有对接邮箱或手机号码登录
     */
    fun hasPassportIntegrated(): Boolean =
        SDKConfigManager.getSDKConfig().ucLoginType?.find { it == "email" || it == "mobile" } != null

    /**
     * 是否有对接第三方登录
     */
    fun hasThirdPartyIntegrated(): Boolean {
        val loginTypeList = SDKConfigManager.getSDKConfig().ucLoginType
        // A null list, or one holding only "email" and "mobile", gives false.
        val list = loginTypeList?.filter { it != "email" && it != "mobile" }
        return !list.isNullOrEmpty()
    }

    /**
     * 获取指定登录方式的信息
     */
    fun getIntegratedLoginTypeByName(loginType: String): LoginTypeInfo? {
        val loginTypeList = getIntegratedLoginTypeInfoList()
        // Returns the first mapped entry whose platform matches, or null when the type is not
        // configured or has no map entry.
        return loginTypeList.find { it.platform == loginType }
    }
}
