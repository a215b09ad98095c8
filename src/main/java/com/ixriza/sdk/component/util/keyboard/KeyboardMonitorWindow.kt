package com.ixriza.sdk.component.util.keyboard

import android.app.Activity
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.PopupWindow

/**
 * An invisible, full-height popup that resizes with the soft keyboard while the activity's own
 * window does not (ADJUST_NOTHING). Its visible frame gives the keyboard height.
 */
class KeyboardMonitorWindow(private val activity: Activity) : PopupWindow(activity) {

    interface HeightListener {
        fun onHeightChanged(height: Int, viewRect: Rect, viewVisibilityChanged: Boolean)
    }

    private var heightListener: HeightListener? = null
    private var lastHeight = -1
    private val monitorView = View(activity)
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener { onLayout() }

    init {
        contentView = monitorView
        width = 0
        height = ViewGroup.LayoutParams.MATCH_PARENT
        setBackgroundDrawable(ColorDrawable(0))
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
    }

    private fun onLayout() {
        val rect = Rect()
        monitorView.getWindowVisibleDisplayFrame(rect)
        val screenHeight = activity.window.decorView.rootView.height
        val keyboardHeight = (screenHeight - rect.bottom).coerceAtLeast(0)
        if (keyboardHeight == lastHeight) return
        // True when the keyboard appeared or disappeared, false when it only changed height.
        val visibilityChanged = (lastHeight <= 0) != (keyboardHeight <= 0)
        lastHeight = keyboardHeight
        heightListener?.onHeightChanged(keyboardHeight, rect, visibilityChanged)
    }

    /**
     * Shows the popup once the activity's window is attached and reports every change from then
     * on.
     */
    fun setHeightListener(listener: HeightListener) {
        heightListener = listener
        monitorView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        val decorView = activity.window.decorView
        decorView.post {
            if (!isShowing && decorView.windowToken != null && !activity.isFinishing) {
                showAtLocation(decorView, Gravity.NO_GRAVITY, 0, 0)
            }
        }
    }

    fun removeListener() {
        heightListener = null
        monitorView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        dismiss()
    }
}
