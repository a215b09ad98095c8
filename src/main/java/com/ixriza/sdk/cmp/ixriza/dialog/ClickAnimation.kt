package com.ixriza.sdk.cmp.ixriza.dialog

import android.animation.AnimatorInflater
import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import androidx.annotation.AnimatorRes

/**
 * Clicks with a press feedback: scaleAnimation runs on the view while it is pressed and
 * scaleRestoreAnimation when it is released; onClick runs on the click.
 */
@SuppressLint("ClickableViewAccessibility")
fun View.setOnClickListenerWithAnimation(
    @AnimatorRes scaleAnimation: Int,
    @AnimatorRes scaleRestoreAnimation: Int,
    onClick: () -> Unit
) {
    setOnTouchListener { view, event ->
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> startAnimator(view, scaleAnimation)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> startAnimator(view, scaleRestoreAnimation)
        }
        false
    }
    setOnClickListener { onClick() }
}

private fun startAnimator(view: View, @AnimatorRes animatorRes: Int) {
    AnimatorInflater.loadAnimator(view.context, animatorRes).apply {
        setTarget(view)
        start()
    }
}
