package com.ixriza.sdk.component.util.toast.impl

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast

/**
 * The view the custom toasts show: white text on a dark rounded box.
 */
internal fun createToastView(context: Context, msg: String): TextView {
    fun dp(value: Float) = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, value, context.resources.displayMetrics
    ).toInt()
    return TextView(context).apply {
        text = msg
        setTextColor(Color.WHITE)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        gravity = Gravity.CENTER
        setPadding(dp(16f), dp(10f), dp(16f), dp(10f))
        background = GradientDrawable().apply {
            setColor(Color.parseColor("#CC333333"))
            cornerRadius = dp(8f).toFloat()
        }
    }
}

/**
 * The display time of the system toast for LENGTH_LONG and LENGTH_SHORT.
 */
internal fun toastDuration(time: Int): Long = if (time == Toast.LENGTH_LONG) 3500L else 2000L
