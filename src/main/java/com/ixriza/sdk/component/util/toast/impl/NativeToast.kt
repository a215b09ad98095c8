package com.ixriza.sdk.component.util.toast.impl

import android.content.Context
import android.widget.Toast
import com.ixriza.sdk.component.util.toast.IToast

/**
 * The system toast; it shows even when no activity of the app is in front.
 */
class NativeToast(private val context: Context) : IToast {
    private var toast: Toast? = null
    private var msg: String? = null

    override fun showToast(msg: String, time: Int) {
        this.msg = msg
        toast?.cancel()
        toast = Toast.makeText(context.applicationContext, msg, time).apply { show() }
    }

    override fun isCustomRules(): Boolean = false

    override fun cancelToast() {
        toast?.cancel()
        toast = null
    }

    override fun getMsg(): String? = msg
}
