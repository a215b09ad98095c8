/*
 * Shows a message as a child view of a container: the given parent, or else the top activity's
 * decor view. All view work runs on the main looper, each instance shows at most one view, and a
 * delayed hide calls cancelToast after toastDuration.
 */
package com.ixriza.sdk.component.util.toast.impl

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.ixriza.sdk.component.util.AppUtil
import com.ixriza.sdk.component.util.toast.IToast

/**
 * A message laid over the page: added to parent, or to the top activity's DecorView, near the
 * bottom, and removed after the toast time.
 */
class SnackbarToast(private val context: Context, private val parent: ViewGroup?) : IToast {
    private val handler = Handler(Looper.getMainLooper())
    private var view: View? = null
    private var msg: String? = null
    private val hide = Runnable { cancelToast() }

    override fun showToast(msg: String, time: Int) {
        // Set at once, so getMsg reports the message even when no container is found.
        this.msg = msg
        handler.post {
            cancelToast()
            // With no parent and no top activity, or a decor view that is not a ViewGroup, the
            // message is dropped.
            val container = parent ?: AppUtil.getTopActivity()?.window?.decorView as? ViewGroup ?: return@post
            val toastView = createToastView(container.context, msg)
            // Gravity and the margin take effect in a FrameLayout such as the decor view. Example:
            // a container 2000 pixels high puts the box 250 pixels above its bottom; one not yet
            // laid out has height 0 and so no margin.
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
            ).apply { bottomMargin = container.height / 8 }
            container.addView(toastView, params)
            view = toastView
            handler.postDelayed(hide, toastDuration(time))
        }
    }

    override fun isCustomRules(): Boolean = true

    override fun cancelToast() {
        handler.removeCallbacks(hide)
        // Removal goes through the view's current parent, so it works for either kind of container
        // and does nothing once the view is detached.
        view?.let { (it.parent as? ViewGroup)?.removeView(it) }
        view = null
    }

    override fun getMsg(): String? = msg
}
