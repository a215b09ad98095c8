/*
 * Shows a hint page over the game activity's content whose button asks the user to log in again.
 */
package com.ixriza.sdk.component.idcard.pages

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.ixriza.sdk.component.idcard.R
import com.ixriza.sdk.component.logger.IxriZaLogger
import com.ixriza.sdk.core.IxriZaCore

class AuthNetHintPage : BaseAuthPage() {
    override fun layoutId(): Int {
        return R.layout.auth_net_hint_page
    }

    override fun setup(view: View) {
        if (btnSubmit != null) {
            btnSubmit!!.setText(getString(R.string.sdk_id_login_again_button))
            // ucService is checked when the button is clicked, so the click does nothing if it is
            // null then.
            btnSubmit!!.setOnClickListener { if (ucService != null) ucService!!.reLogin() }
        }
    }

    companion object {
        fun show() {
            try {
                val activity = IxriZaCore.getGameActivity()
                if (activity != null && activity is FragmentActivity) {
                    // Replacing android.R.id.content drops whichever page was shown before;
                    // commitAllowingStateLoss avoids an exception if the activity's state was
                    // already saved.
                    activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, AuthNetHintPage())
                        .commitAllowingStateLoss()
                }
            } catch (e: Exception) {
                IxriZaLogger.logError("common", e)
            }
        }
    }
}
