/*
 * Shows a dialog-styled countdown page over the activity's content. show() replaces the
 * android.R.id.content container with a new page that carries a countdown in seconds.
 * onViewCreated registers the page with the default EventBus and turns those seconds into an
 * absolute end time. From then on, each CountDownEvent either pushes that time forward or closes
 * the page. setup, called once by the base class, sizes the dialog from screen-relative resources
 * and makes the confirm button close the page.
 */
package com.ixriza.sdk.component.idcard.pages

import android.os.Bundle
import android.text.Html
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.FragmentActivity
import com.ixriza.sdk.component.idcard.R
import com.ixriza.sdk.component.idcard.event.CountDownEvent
import com.ixriza.sdk.component.idcard.util.CountDownUtils
import com.ixriza.sdk.component.logger.IxriZaLogger
import com.ixriza.sdk.component.util.ScreenUtil
import com.ixriza.sdk.component.util.StringUtil
import com.ixriza.sdk.core.IxriZaCore
import kotlin.math.roundToInt
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class CountdownPage : BaseAuthPage() {
    /**
     * The dimen holds a fraction of the screen height. For example, a 2000 px screen with 0.8
     * gives 1600 px.
     */
    private val maxDialogHeight: Int by lazy {
        val tv = TypedValue()
        resources.getValue(R.dimen.auth_minor_dialog_maxHeight, tv, true)
        (ScreenUtil.getScreenHeight(requireContext()) * tv.float).roundToInt()
    }

    private val dialogWidth: Int by lazy {
        val tv = TypedValue()
        resources.getValue(R.dimen.auth_minor_dialog_width, tv, true)
        (ScreenUtil.getScreenWidth(requireContext()) * tv.float).roundToInt()
    }
    private val guideline80: Guideline? by lazy {
        view?.findViewById(R.id.guideline80)
    }
    private val clContainer: ConstraintLayout? by lazy {
        view?.findViewById(R.id.clContainer)
    }
    private val clButtonArea: ConstraintLayout? by lazy {
        view?.findViewById(R.id.clButtonArea)
    }
    private val tvCountDown: TextView? by lazy {
        view?.findViewById(R.id.tvCountdown)
    }
    private val tvHint: TextView? by lazy {
        view?.findViewById(R.id.tvHint)
    }
    /**
     * An absolute wall-clock time in milliseconds, recomputed from the current time whenever a
     * countdown arrives.
     */
    private var endTime = 0L
    private fun finish(){
        // Allows the commit even after state has been saved, at the cost of that removal possibly
        // not being kept in saved state.
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }
    private fun setCountDownTitle(){
        val times = CountDownUtils.minutesToTime(endTime)
        // CountDownUtils formats endTime, and the result is put into the localized countdown
        // template.
        tvCountDown?.text = StringUtil.documentReplace(getString(R.string.sdk_id_minor_countdown), times)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun countDownUpdated(countDown: CountDownEvent){
        // The close decision uses the minutes field, while the new end time comes from the seconds
        // field.
        if(countDown.countdownInMinutes <= 0){
            finish()
        }else{
            endTime = System.currentTimeMillis() + (countDown.countdownInSeconds  * 1000)
            setCountDownTitle()
        }
    }


    override fun layoutId(): Int {
        return R.layout.auth_countdown_page
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This pairs with the registration in onViewCreated, so no events are delivered while the
        // page has no view.
        EventBus.getDefault().unregister(this)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // EventBus throws if the same subscriber is registered twice, so this check is needed.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
        //init countdown time
        val countdown = arguments?.getInt(KEY_COUNTDOWN) ?: 0
        // The end time is set from the arguments each time the view is created, not only on the
        // first setup. For example, a countdown of 90 gives now plus 90000 ms.
        endTime = System.currentTimeMillis() + (countdown  * 1000)
        setCountDownTitle()
    }
    open fun getRatio(isLarge: Boolean): String {
        return if (isLarge) {
            resources.getString(R.string.auth_tips_dialog_ratio)
        } else {
            resources.getString(R.string.auth_tips_dialog_small_ratio)
        }
    }

    /**
     * Returns the float stored in whichever dimen is chosen, used as a fraction of the parent's
     * size.
     */
    open fun getGuideline80Percent(isLarge: Boolean): Float {
        val tv = TypedValue()
        if (isLarge) {
            resources.getValue(R.dimen.auth_tips_guide_button_top_percent, tv, true)
        } else {
            resources.getValue(R.dimen.auth_tips_guide_button_top_gone_percent, tv, true)
        }
        return tv.float
    }

    open fun setDialogSize() {
        // Both lookups pass false, so the default sizing always uses the small variants.
        // Subclasses can override the getters.
        val ratio = getRatio(false)
        val guide80Percent = getGuideline80Percent(false)
        val layoutParams = clButtonArea?.layoutParams as ConstraintLayout.LayoutParams?
        layoutParams?.dimensionRatio = resources.getString(R.string.auth_dialog_small_button_ratio)
        val containerParams = clContainer?.layoutParams as ConstraintLayout.LayoutParams?
        containerParams?.dimensionRatio = ratio
        guideline80?.setGuidelinePercent(guide80Percent)
        // The switch-account button is hidden on this page.
        btnSwitch?.visibility = View.GONE
        // The height is capped and the width is set after the ratios, so the ratio constraints
        // work within these bounds.
        clContainer?.maxHeight = maxDialogHeight
        clContainer?.layoutParams?.width = dialogWidth
    }
    open fun setupHint(){
        tvHint?.text = Html.fromHtml(getString(R.string.sdk_id_minor_countdown_hint))
    }
    override fun setup(view: View) {
        setupHint()
        btnSubmit?.text = getString(R.string.sdk_id_addiction_warning_comfirm_button)
        btnSubmit?.setOnClickListener {
            finish()
        }
        setDialogSize()
    }

    companion object {
        const val KEY_COUNTDOWN = "countdown"

        fun show(countDown: Int){
            try {
                // Nothing happens unless the game activity is a FragmentActivity. Any exception is
                // logged rather than thrown.
                val ac = IxriZaCore.getGameActivity()
                if(ac is FragmentActivity){
                    val bundle = Bundle()
                    bundle.putInt(KEY_COUNTDOWN, countDown)
                    // Replacing the content container takes out any fragment currently added to
                    // it.
                    ac.supportFragmentManager.beginTransaction().replace(android.R.id.content, CountdownPage().apply {
                        arguments = bundle
                    }).commitAllowingStateLoss()
                }
            }catch (e: Exception){
                IxriZaLogger.logError("common", e)
            }
        }

        fun show(activity: FragmentActivity, countDown: Int){
            try {
                val bundle = Bundle()
                bundle.putInt(KEY_COUNTDOWN, countDown)
                activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, CountdownPage().apply {
                    arguments = bundle
                }).commitAllowingStateLoss()
            }catch (e: Exception){
                IxriZaLogger.logError("common", e)
            }
        }
    }


}
