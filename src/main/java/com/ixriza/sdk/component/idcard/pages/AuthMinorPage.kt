/*
 * Shows the restricted page for minors over the game activity's content view, filling its hint
 * from an HTML string resource.
 */
package com.ixriza.sdk.component.idcard.pages

import android.os.Bundle
import android.text.Html
import androidx.fragment.app.FragmentActivity
import com.ixriza.sdk.component.idcard.R
import com.ixriza.sdk.component.logger.IxriZaLogger
import com.ixriza.sdk.core.IxriZaCore

class AuthMinorPage : RestrictedPage() {
    override fun layoutId(): Int {
        return R.layout.auth_minor_page
    }

    override fun setupHint() {
        try {
            if (tvHint != null) {
                tvHint!!.text = Html.fromHtml(getString(R.string.sdk_id_auth_minor_tips))
            }
        } catch (e: Exception) {
            if (tvHint != null) tvHint!!.text = ""
        }
    }

    companion object {
        fun show(showSwitchButton: Boolean=false) {
            try {
                val activity = IxriZaCore.getGameActivity()
                // Nothing is shown when there is no game activity or it is not a FragmentActivity.
                if (activity != null && activity is FragmentActivity) {
                    val args =  Bundle()
                    // The flag travels in the fragment arguments under the exact key
                    // showSwitchButton.
                    args.putBoolean("showSwitchButton", showSwitchButton)

                    val fragment: AuthMinorPage = AuthMinorPage()
                    fragment.arguments = args
                    activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commitAllowingStateLoss()
                }
            } catch (e: Exception) {
                IxriZaLogger.logError("common", e)
            }
        }
    }
}
