/*
 * Callbacks for authentication results, each of which opens a dialog or starts anti-addiction.
 */
package com.ixriza.sdk.component.idcard

interface IAuthResultHandler {

    // 显示未成年人弹窗
    fun showAuthMinorsDialog()

    // 开始认证流程
    fun startAuthFlow()

    // 接口返回错误
    fun showApiErrorDialog()

    // 显示倒计时下线弹窗
    fun showAuthMinorsCountDownDialog(seconds: Int)


    /**
     * Shows the dialog used when the user is taken offline.
     */
    fun showOfflineDialog()

    // 启动所有防沉迷策略
    fun startAntiAddiction(userId: String, canLogin: Boolean, logoutDelayTime: Int)

}
