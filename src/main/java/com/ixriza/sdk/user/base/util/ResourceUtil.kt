/*
 * Extension helpers for activities, fragments and contexts: orientation checks, screen size
 * through ScreenUtil, string lookups that fall back instead of throwing, view-id lookup by name,
 * and reading or writing the autofill importance of the content root's first child. The two
 * autofill helpers work as a pair: read the value first, then pass it back later to restore it.
 */
package com.ixriza.sdk.user.base.util

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.view.View
import android.view.ViewGroup

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

import com.ixriza.sdk.component.util.ScreenUtil
import com.ixriza.sdk.core.IxriZaCore

/**
 * Returns null below API 26 or when the content view or its first child is missing or not a
 * ViewGroup.
 */
fun Activity.getDefaultImportantForAutofill(): Int? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val content: ViewGroup? =
            findViewById<View>(android.R.id.content) as? ViewGroup
        val rootView: ViewGroup? = content?.getChildAt(0) as? ViewGroup
        rootView?.importantForAutofill
    } else {
        null
    }
}

fun Context.isLandscape(): Boolean {
    return resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
}

fun Activity.isLandscape(): Boolean {
    return this.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
}

fun Fragment.isLandscape(): Boolean {
    // a detached fragment falls back to the game activity's resources
    val configuration = if (context == null) IxriZaCore.getGameActivity().resources else resources
    return configuration.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
}

fun Activity.setImportantForAutofillNo(defaultImportantForAutofill: Int?) {
    // A null argument or an API level below 26 makes this a no-op.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && defaultImportantForAutofill != null) {
        val content: ViewGroup? =
            findViewById<View>(android.R.id.content) as? ViewGroup
        val rootView: ViewGroup? = content?.getChildAt(0) as? ViewGroup
        rootView?.importantForAutofill = defaultImportantForAutofill
    }
}

fun Activity.getScreenWidth(): Int {
    return ScreenUtil.getScreenWidth(this)
}

fun Activity.getScreenHeight(): Int {
    return ScreenUtil.getScreenHeight(this)
}

fun Context.getStringById(@StringRes id: Int): String {
    return try {
        // Any failure, such as an unknown id, yields an empty string.
        this.resources.getString(id)
    } catch (e: Exception) {
        ""
    }
}

fun Fragment.getStringById(@StringRes id: Int): String {
    return try {
        // An unattached fragment throws IllegalStateException here, so the game activity's
        // resources are used instead; an exception from that fallback is not caught by the next
        // clause and reaches the caller.
        this.resources.getString(id)
    } catch (e: IllegalStateException) {
        IxriZaCore.getGameActivity().resources.getString(id)
    } catch (e: Exception) {
        ""
    }
}

fun Context.getWidgetId(name: String): Int? {
    // getIdentifier returns 0 when no id of that name exists in the app package, so the result is
    // never actually null.
    return this.resources.getIdentifier(name, "id", this.packageName)
}
