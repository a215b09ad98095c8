package com.ixriza.sdk.component.util.toast

/**
 * One way of showing a short message. time is Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
 */
interface IToast {
    fun showToast(msg: String, time: Int)

    /**
     * True when the toast draws and times its own view instead of the system toast.
     */
    fun isCustomRules(): Boolean

    fun cancelToast()

    fun getMsg(): String?
}
