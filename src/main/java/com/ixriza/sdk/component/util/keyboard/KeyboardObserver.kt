/*
 * Scrolls a root view so the focused EditText stays above the soft keyboard. Each observe call
 * first checks the screen orientation against the mode, then stores an optional handler. It then
 * switches the activity window to SOFT_INPUT_ADJUST_NOTHING and creates a KeyboardMonitorWindow.
 * That monitor's height callbacks go to the stored handler, or to the built-in default when none
 * is given. When the root view detaches, the monitor's listener is removed and the saved soft
 * input mode is put back.
 */
package com.ixriza.sdk.component.util.keyboard

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.ixriza.sdk.component.util.ScreenUtil

class KeyboardObserver {

    private var monitorWindow: KeyboardMonitorWindow? = null
    private var keyboardStateChangeHandler: KeyboardStateChangeHandler? = null
    private val defaultKeyboardStateChangeHandler by lazy {
        DefaultKeyboardStateChangeHandler()
    }

    /**
     * Soft input mode to restore on detach. It is captured only while no monitor exists yet, so a
     * second observe does not save the ADJUST_NOTHING this class set itself.
     */
    private var originSoftInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING

    /**
     * 是否在横竖屏中使用
     * mode 1：仅竖屏，mode 2：仅横屏，其他值：不限制
     */
    private fun checkMode(context: Context, mode: Int): Boolean {
        if (mode == 1 && ScreenUtil.isLandscape(context)) {
            return false
        }
        // Mode 2 passes only in landscape, and mode 1 only when not landscape. Any other mode
        // always passes, e.g. mode 0 in portrait returns true.
        return mode != 2 || ScreenUtil.isLandscape(context)
    }

    /**
     * 监听键盘高度，完成自定义的行为处理
     */
    fun observe(
        fragment: Fragment,
        rootView: View,
        keyboardStateChangeHandler: KeyboardStateChangeHandler? = null,
        mode: Int = 2
    ) {
        if (!checkMode(rootView.context, mode)) return

        this.keyboardStateChangeHandler = keyboardStateChangeHandler

        fragment.activity?.let {
            doObserve(it, rootView)
        }
    }

    /**
     * 监听键盘高度，完成自定义的行为处理
     */
    fun observe(
        host: Activity,
        rootView: View,
        keyboardStateChangeHandler: KeyboardStateChangeHandler? = null,
        mode: Int = 2
    ) {
        if (!checkMode(rootView.context, mode)) return

        this.keyboardStateChangeHandler = keyboardStateChangeHandler

        doObserve(host, rootView)
    }

    private fun doObserve(activity: Activity, rootView: View) {
        rootView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // empty
            }

            override fun onViewDetachedFromWindow(v: View) {
                Log.d("keyboard", "页面销毁")
                monitorWindow?.removeListener()

                activity.window.setSoftInputMode(originSoftInputMode)
            }
        })

        if (monitorWindow == null) {
            originSoftInputMode = activity.window.attributes.softInputMode
        }
        // Drops the previous monitor's listener before a new monitor is built, so only the newest
        // one drives scrolling.
        monitorWindow?.removeListener()
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

        monitorWindow = KeyboardMonitorWindow(activity).apply {
            setHeightListener(object :KeyboardMonitorWindow.HeightListener{
                override fun onHeightChanged(
                    height: Int,
                    viewRect: Rect,
                    viewVisibilityChanged: Boolean
                ) {
                    keyboardStateChangeHandler?.onKeyboardStateChanged(rootView, viewRect) ?: defaultKeyboardStateChangeHandler.onKeyboardStateChanged(
                        rootView,
                        viewRect
                    )
                }
            })
        }
    }

    private class DefaultKeyboardStateChangeHandler
        : KeyboardStateChangeHandler {

        // Baseline bottom of the visible area, taken from the first callback whose bottom is not
        // negative. A later callback with this same bottom resets the scroll to 0.
        private var visibleBottom = -1

        override fun onKeyboardStateChanged(rootView: View, visibleRect: Rect) {
            if (visibleRect.bottom < 0) {
                return
            }

            if (visibleBottom == -1) {
                visibleBottom = visibleRect.bottom
            }

            val view = rootView.findFocus()
            if (view is EditText) {
                val location = IntArray(2)
                view.getLocationOnScreen(location)

                val y = location[1] + view.height
                Log.d("keyboard", view.toString() + " Y:" + location[1] + " + " + view.height + " = " + y)
                Log.d("keyboard", visibleRect.toShortString())

                // The focused field's bottom is below the visible area, so scroll up by the
                // overlap, e.g. y 1500 and bottom 1200 add 300 to scrollY.
                if (y > visibleRect.bottom) {
                    val value = y - visibleRect.bottom
                    if (rootView.scrollY != 0) {
                        rootView.scrollY = rootView.scrollY + value
                    } else {
                        rootView.scrollY = value
                    }
                } else if (visibleBottom == visibleRect.bottom) {
                    rootView.scrollY = 0
                } else {
                    if (rootView.scrollY != 0) {
                        rootView.scrollY = rootView.scrollY - (visibleRect.bottom - y)
                    }
                }
            }
        }
    }


}
