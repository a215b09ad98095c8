package com.ixriza.sdk.component.util.keyboard

import android.graphics.Rect
import android.view.View

/**
 * Moves a page when the visible part of the window changes with the soft keyboard.
 */
interface KeyboardStateChangeHandler {
    fun onKeyboardStateChanged(rootView: View, visibleRect: Rect)
}
