/*
 * Picks one concrete IToast when constructed, then forwards show, cancel and rule queries to it
 * and remembers the last message shown. The choice reads the shared isTopResumed flag, which
 * callers update through onTopResumedActivityChanged. It also depends on the top activity, the
 * optional parent and, below Android 10, whether notifications are enabled.
 */
package com.ixriza.sdk.component.util.toast.impl

import android.content.Context
import android.os.Build
import android.util.Log
import android.view.ViewGroup
import androidx.core.app.NotificationManagerCompat
import com.ixriza.sdk.component.util.AppUtil
import com.ixriza.sdk.component.util.toast.IToast

class ToastProxy(val context: Context, val parent: ViewGroup?) : IToast {
    companion object {
        // 全局变量，记录当前所在的Activity状态，true表示当前Activity可见并与用户交互，false表示不可见或者不与用户交互
        @Volatile
        var isTopResumed = true
            private set

        /**
         * 提供一个方法给外部调用，更新当前Activity的状态
         * @param isTopResumed true表示当前Activity可见并与用户交互，false表示不可见或者不与用户交互
         * 使用JvmStatic注解修饰，是为了让该方法在Java中直接使用，而不用Companion
         */
        @JvmStatic
        fun onTopResumedActivityChanged(isTopResumed: Boolean) {
            ToastProxy.isTopResumed = isTopResumed
            Log.d("ToastProxy", "onTopResumedActivityChanged: $isTopResumed")
        }
    }

    private var toast: IToast? = null
    private var currentMsg: String? = null

    init {
        val activity = AppUtil.getTopActivity()
        // The choice is fixed for this proxy's lifetime, so a later change of isTopResumed only
        // affects proxies created afterwards.
        toast = if (activity == null || !isTopResumed) {
            // 系统Toast
            NativeToast(context)
        } else {
            // 一般提示
            if (parent != null || (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && !isNotificationEnabled(context))) {
                // 指定了parent或者需要兼容Android10以内的手机，这两种情况都用挂载到 DecorView 的提示
                SnackbarToast(context, parent)
            } else {
                // 如果没有指定提示挂载的parent，并且是Android 10.0以及更高的手机，直接使用添加到WindowManager的提示
                CustomLayoutToast(context)
            }
        }
    }

    override fun showToast(msg: String, time: Int) {
        // Kept so getMsg reports the last message passed here, or null before any call.
        currentMsg = msg
        toast?.showToast(msg, time)
    }

    override fun isCustomRules(): Boolean {
        return toast?.isCustomRules() ?: false
    }

    override fun cancelToast() {
        toast?.cancelToast()
    }

    override fun getMsg(): String? {
        return currentMsg
    }

    /**
     * 通知栏是否启用
     */
    private fun isNotificationEnabled(context: Context): Boolean {
        val manager = NotificationManagerCompat.from(context.applicationContext)
        return manager.areNotificationsEnabled()
    }
}
