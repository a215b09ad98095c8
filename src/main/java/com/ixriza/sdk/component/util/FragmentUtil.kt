package com.ixriza.sdk.component.util

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

object FragmentUtil {

    /** Removes the fragment from its manager, if it is still added. */
    @JvmStatic
    fun remove(fragment: Fragment) {
        if (fragment.isAdded) {
            fragment.parentFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        }
    }

    /** Handles the back key while the owner is alive; onBack returns true to consume it. */
    @JvmStatic
    fun addOnBackPressed(activity: FragmentActivity, owner: LifecycleOwner, onBack: () -> Boolean): OnBackPressedCallback {
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (!onBack()) {
                    isEnabled = false
                    activity.onBackPressedDispatcher.onBackPressed()
                    isEnabled = true
                }
            }
        }
        activity.onBackPressedDispatcher.addCallback(owner, callback)
        return callback
    }
}
