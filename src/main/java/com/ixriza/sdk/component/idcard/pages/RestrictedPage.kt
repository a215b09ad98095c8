/*
 * Shows a full-screen restriction dialog as a fragment and sizes it from resources and the screen
 * size. Both show functions build the page with one boolean argument and swap it into the
 * activity's content view. setup reads that argument again to pick the hint, the button label, the
 * click action and the layout proportions. The page has two stages: without the flag, its button
 * replaces it with a flagged copy; in the flagged copy the switch button is visible and the button
 * calls exit on ucService.
 */
package com.ixriza.sdk.component.idcard.pages

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Html
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.FragmentActivity
import com.ixriza.sdk.component.idcard.R
import com.ixriza.sdk.component.idcard.event.AuthEventAnalytics
import com.ixriza.sdk.component.logger.IxriZaLogger
import com.ixriza.sdk.component.util.ScreenUtil
import com.ixriza.sdk.core.IxriZaCore
import kotlin.math.roundToInt

open class RestrictedPage: BaseAuthPage() {

    companion object {
        /**
         * Argument key shared by the show functions and every reader below; a missing key reads as
         * false, which gives the first stage.
         */
        private const val KEY_SHOW_SWITCH_BUTTON = "showSwitchButton"
        /**
         * Does nothing when the game activity is null or not a FragmentActivity.
         * commitAllowingStateLoss lets the commit go through even after the activity has saved its
         * state, and any exception is logged instead of reaching the caller.
         */
        @SuppressLint("CommitTransaction")
        fun show(showSwitchButton: Boolean = false) {
            try {
                val activity = IxriZaCore.getGameActivity()
                activity?.takeIf { it is FragmentActivity }?.let { it ->
                    val extras = Bundle()
                    extras.putBoolean(KEY_SHOW_SWITCH_BUTTON, showSwitchButton)
                    (it as FragmentActivity).supportFragmentManager.beginTransaction()
                        .replace(
                            android.R.id.content,
                            RestrictedPage().apply { arguments = extras }
                        )
                        .commitAllowingStateLoss()
                }
            } catch  (e: Exception) {
                IxriZaLogger.logError("common", e)
            }
        }

        @SuppressLint("CommitTransaction")
        fun show(fragmentActivity: FragmentActivity, showSwitchButton: Boolean = false) {
            try {
                val extras = Bundle()
                extras.putBoolean(KEY_SHOW_SWITCH_BUTTON, showSwitchButton)
                fragmentActivity.supportFragmentManager.beginTransaction()
                    .replace(
                        android.R.id.content,
                        RestrictedPage().apply { arguments = extras }
                    )
                    .commitAllowingStateLoss()
            } catch  (e: Exception) {
                IxriZaLogger.logError("common", e)
            }
        }
    }

    /**
     * Maximum dialog height in pixels: a dimen read as a float fraction, times the screen height,
     * rounded. For example, a 2000-pixel screen and 0.8 give 1600. It is computed once, on first
     * use.
     */
    private val maxDialogHeight by lazy {
        val typedValue = TypedValue()
        resources.getValue(R.dimen.auth_minor_dialog_maxHeight, typedValue, true)
        val dialogMaxPercentHeight = typedValue.float
        (ScreenUtil.getScreenHeight(requireContext()) * dialogMaxPercentHeight).roundToInt()
    }

    /**
     * Computed the same way from the screen width: 0.9 on a 1080-pixel screen gives 972.
     */
    private val dialogWidth by lazy {
        val typedValue = TypedValue()
        resources.getValue(R.dimen.auth_minor_dialog_width, typedValue, true)
        val dialogWidthRatio = typedValue.float
        (ScreenUtil.getScreenWidth(requireContext()) * dialogWidthRatio).roundToInt()
    }

    /**
     * Each lookup keeps the result of its first read, so it must first be read once the view
     * exists; reading earlier stores null for good, and every later call through it is skipped.
     */
    val tvHint by lazy {
        view?.findViewById<TextView>(R.id.tvHint)
    }

    private val guideline80 by lazy {
        view?.findViewById<Guideline>(R.id.guideline80)
    }

    private val guidelineBottom by lazy {
        view?.findViewById<Guideline>(R.id.guidelineBottom)
    }

    private val clContainer by lazy {
        view?.findViewById<ConstraintLayout>(R.id.clContainer)
    }

    private val clButtonArea by lazy {
        view?.findViewById<ConstraintLayout>(R.id.clButtonArea)
    }

    override fun layoutId(): Int {
        return R.layout.auth_restricted_page
    }

    override fun setup(view: View) {
        setupHint()
        val showSwitchButton = arguments?.getBoolean(KEY_SHOW_SWITCH_BUTTON) ?: false
        if (showSwitchButton) {
            btnSubmit?.text = getString(R.string.sdk_id_addiction_warning_comfirm_button)
        } else {
            btnSubmit?.text = getString(R.string.sdk_id_confirm_button)
        }
        // The flagged page exits through ucService, while the unflagged page shows a new flagged
        // page in its place.
        btnSubmit?.setOnClickListener {
            AuthEventAnalytics.recordRestrictedLogin("isee")
            if (showSwitchButton) {
                ucService?.exit()
            } else {
                // Calls the companion show, which gets the activity again through IxriZaCore
                // rather than using this fragment's host.
                show(true)
            }
        }
        setDialogSize()
    }

    override fun switchAccount() {
        super.switchAccount()
        AuthEventAnalytics.recordRestrictedLogin("changeaccount")
    }

    /**
     * The flagged stage takes the container ratio and guideline position from resources and clears
     * the button area ratio; the other stage uses fixed values. Ratios are ConstraintLayout
     * width:height strings, so 335:305 on a container 670 pixels wide gives a height of 610.
     */
    open fun setDialogSize() {
        val showSwitchButton = arguments?.getBoolean(KEY_SHOW_SWITCH_BUTTON) ?: false
        val ratio = getRatio(showSwitchButton)
        val guideline80Percent = getGuideline80Percent(showSwitchButton)
        if (showSwitchButton) {
            (clButtonArea?.layoutParams as ConstraintLayout.LayoutParams?)?.dimensionRatio = null
            (clContainer?.layoutParams as ConstraintLayout.LayoutParams?)?.dimensionRatio = ratio
            guideline80?.setGuidelinePercent(guideline80Percent)
            btnSwitch?.visibility = View.VISIBLE
        } else {
            (clButtonArea?.layoutParams as ConstraintLayout.LayoutParams?)?.dimensionRatio =
                resources.getString(R.string.auth_dialog_small_button_ratio)
            (clContainer?.layoutParams as ConstraintLayout.LayoutParams?)?.dimensionRatio = "335:305"
            guideline80?.setGuidelinePercent(0.7f)
            guidelineBottom?.setGuidelinePercent(0.83f)
            btnSwitch?.visibility = View.GONE
        }

        // Both stages apply the width and the height cap; the cap limits the height the ratio
        // would otherwise produce.
        clContainer?.let {
            it.maxHeight = maxDialogHeight
            it.layoutParams.width = dialogWidth
        }
    }

    /**
     * Reads one of two dimens as a raw float, chosen by the flag, for use as a guideline fraction.
     */
    open fun getGuideline80Percent(showHuaWeiButton: Boolean): Float {
        val typedValue = TypedValue()
        if (showHuaWeiButton) {
            resources.getValue(R.dimen.auth_tips_guide_button_top_percent, typedValue, true)
        } else {
            resources.getValue(R.dimen.auth_tips_guide_button_top_gone_percent, typedValue, true)
        }
        return typedValue.float
    }

    open fun getRatio(showHuaWeiButton: Boolean): String {
        return if (showHuaWeiButton) {
            resources.getString(R.string.auth_tips_dialog_ratio)
        } else {
            resources.getString(R.string.auth_tips_dialog_small_ratio)
        }
    }

    /**
     * Parses the chosen string as HTML so that markup in the resource renders as styled text.
     */
    open fun setupHint() {
        val showSwitchButton = arguments?.getBoolean(KEY_SHOW_SWITCH_BUTTON) ?: false
        if (showSwitchButton) {
            tvHint?.text = Html.fromHtml(getString(R.string.sdk_id_auth_warning_info))
        } else {
            tvHint?.text = Html.fromHtml(getString(R.string.sdk_id_minor_countdown_end))
        }
    }
}
