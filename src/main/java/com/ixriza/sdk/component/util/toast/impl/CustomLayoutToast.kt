/*
 * Shows a message in a separate window added through the top activity's WindowManager, with its
 * view built by createToastView. All window work runs on the main looper through handler, and each
 * instance shows at most one view: a new message first removes the old one and cancels its pending
 * hide. The hide Runnable calls cancelToast after toastDuration.
 */
package com.ixriza.sdk.component.util.toast.impl

import android.content.Context
import android.graphics.PixelFormat
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.ixriza.sdk.component.util.AppUtil
import com.ixriza.sdk.component.util.toast.IToast

/**
 * A message in its own window of the top activity, above its pages and dialogs' content, that
 * takes no touches; removed after the toast time.
 */
class CustomLayoutToast(private val context: Context) : IToast {
    private val handler = Handler(Looper.getMainLooper())
    private var view: View? = null
    private var windowManager: WindowManager? = null
    private var msg: String? = null
    /**
     * One stored instance, so that removeCallbacks can find and cancel the pending hide.
     */
    private val hide = Runnable { cancelToast() }

    override fun showToast(msg: String, time: Int) {
        // Set at once, so getMsg reports the message even before the posted task runs, or when
        // nothing can be shown.
        this.msg = msg
        handler.post {
            cancelToast()
            // With no top activity, or one that is finishing, the message is dropped.
            val activity = AppUtil.getTopActivity() ?: return@post
            if (activity.isFinishing) return@post
            val params = WindowManager.LayoutParams().apply {
                width = WindowManager.LayoutParams.WRAP_CONTENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
                // An application window needs no overlay permission.
                type = WindowManager.LayoutParams.TYPE_APPLICATION
                format = PixelFormat.TRANSLUCENT
                flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                // With BOTTOM gravity, y is the distance from the bottom edge. Example: on a
                // display 2400 pixels high the toast sits 300 pixels above it.
                y = activity.resources.displayMetrics.heightPixels / 8
            }
            val toastView = createToastView(activity, msg)
            activity.windowManager.addView(toastView, params)
            view = toastView
            // The manager is kept with the view because cancelToast must remove the view through
            // the same activity's manager, even after another activity has come to the top.
            windowManager = activity.windowManager
            handler.postDelayed(hide, toastDuration(time))
        }
    }

    override fun isCustomRules(): Boolean = true

    override fun cancelToast() {
        handler.removeCallbacks(hide)
        // removeView can throw once the activity's window is gone; the error is ignored so that
        // the fields are still cleared.
        view?.let { runCatching { windowManager?.removeView(it) } }
        view = null
        windowManager = null
    }

    override fun getMsg(): String? = msg
}
