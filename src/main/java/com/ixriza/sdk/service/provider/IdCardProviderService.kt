/*
 * Declares the real-name ID-card verification contract that a module exposes as an ARouter
 * provider. It covers fetching and submitting verification data, deciding whether to show a
 * verification countdown and showing it, and querying status. It also takes a status listener and
 * an optional success handler.
 */
package com.ixriza.sdk.service.provider

import com.alibaba.android.arouter.facade.template.IProvider
import com.ixriza.sdk.callback.account.IdCardAuthListener

interface IdCardProviderService : IProvider {

    fun generateTraceId()

    /**
     * 获取实名认证信息
     */
    suspend fun getAuthenticationInfo(userId: String)

    /**
     * 身份认证
     */
    suspend fun submitAuthenticationInfo(name: String, certNo: String, token: String): Boolean

    /**
     * 是否需要展示实名认证倒计时
     */
    fun needShowIdCardAuthCountDown(): Boolean

    /**
     * 展示实名认证倒计时
     */
    fun showIdCardAuthCountDown()

    /**
     * Callers must handle IllegalAccessException. The meaning of the returned Int status is left
     * to the implementation.
     */
    @Throws(IllegalAccessException::class)
    fun authenticationStatus(userId: String): Int

    /**
     * 注册认证状态监听
     */
    fun registerIdCardAuthListener(listener: IdCardAuthListener)

    /**
     * 取消注册
     */
    fun unRegisterIdCardAuthListener()

    /**
     * 设置成功后的回调
     */
    fun setSuccessHandler(handler: (() -> Unit)?)
}
