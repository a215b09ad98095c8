/*
 * Builds consent dialogs as fragments that sit over the game activity's content view and remove
 * themselves when done. show attaches a dialog and its bundle on the UI thread. onCreateView
 * inflates a shared frame, and onViewCreated puts the subclass layout inside it, sizes the dialog
 * from the screen's short edge, wires the close, confirm and refuse buttons, then calls
 * doBusiness. Subclasses adjust behaviour through the with* hooks, the ratio properties and the
 * click and report hooks. finish removes the dialog; it is reached through the default button
 * paths and whenever a new consent state is posted to the activity-scoped ConsentViewModel.
 */
package com.ixriza.sdk.cmp.ixriza.dialog

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.graphics.Color
import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels

import com.ixriza.sdk.cmp.ixriza.R
import com.ixriza.sdk.cmp.ixriza.view.FontParseUtils
import com.ixriza.sdk.cmp.ixriza.viewmodel.ConsentViewModel
import com.ixriza.sdk.component.util.FindViewLazy
import com.ixriza.sdk.component.util.ScreenUtil
import com.ixriza.sdk.component.util.tryCatch
import com.ixriza.sdk.core.IxriZaCore
import com.ixriza.sdk.core.config.SDKConfig
import com.ixriza.sdk.core.config.SDKConfigManager
import com.ixriza.sdk.report.base.ReportManager

import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Subclasses must supply layoutId for the inner content and doBusiness for their own setup;
 * everything else has a default.
 */
abstract class BaseConsentDialog : Fragment() {

    companion object {
        /**
         * Does nothing when there is no game activity or it is not a FragmentActivity.
         * commitAllowingStateLoss lets the add go through even after the activity has saved its
         * state, and the whole call runs inside tryCatch.
         */
        fun show(dialog: BaseConsentDialog, bundle: Bundle = Bundle()) {
            tryCatch {
                val gameActivity = IxriZaCore.getGameActivity()
                gameActivity?.runOnUiThread {
                    if (gameActivity is FragmentActivity) {
                        gameActivity.supportFragmentManager.beginTransaction().apply {
                            // Arguments are set before the add, so isForce can read
                            // CMP_DIALOG_IS_FORCE from them.
                            dialog.arguments = bundle
                            add(android.R.id.content, dialog)
                        }.commitAllowingStateLoss()
                    }
                }
            }
        }
    }

    /**
     * Caches the inflated frame so a later onCreateView call returns the same view instead of
     * inflating again.
     */
    private var rootView: View? = null

    /**
     * These views are nullable and every use goes through ?., so a missing view just skips the
     * step that needs it.
     */
    private val content: FrameLayout? by FindViewLazy<FrameLayout>(this, R.id.contentFl)
    private val close: View? by FindViewLazy<View>(this, R.id.closeIv)
    val confirmTx: TextView? by FindViewLazy<TextView>(this, R.id.confirmTx)
    val refuseTx: TextView? by FindViewLazy<TextView>(this, R.id.refuseTx)
    private val dialogLl: ConstraintLayout? by FindViewLazy<ConstraintLayout>(this, R.id.dialogLl)
    val spacer: View? by FindViewLazy<View>(this, R.id.spacer)
    val btLl: LinearLayout? by FindViewLazy<LinearLayout>(this, R.id.btLl)
    val contentTv: TextView? by FindViewLazy<TextView>(this, R.id.contentTv)

    private val appInfo: SDKConfig.AppInfoConfig? by lazy { SDKConfigManager.getSDKConfig()?.appInfo }
    val user by lazy { resources.getString(R.string.sdk_cmp_cn_user) }
    val privacy by lazy { resources.getString(R.string.sdk_cmp_cn_privacy) }
    val child by lazy { resources.getString(R.string.sdk_cmp_cn_child) }
    val share by lazy { resources.getString(R.string.sdk_cmp_cn_share) }
    /**
     * Falls back to false when there are no arguments or the key is absent.
     */
    val isForce by lazy { arguments?.getBoolean("CMP_DIALOG_IS_FORCE", false) ?: false }

    open fun withMask() = true

    open fun withCloseBt() = true

    open fun withEnterAnimation() = true

    open fun withAdjustHeight() = false

    /**
     * Scoped to the activity, so this dialog shares one ConsentViewModel with other fragments
     * there; a consent state set elsewhere reaches the observer in onViewCreated.
     */
    val consentViewModel: ConsentViewModel by viewModels(ownerProducer = { requireActivity() })

    /**
     * Gives "1" for a normal dialog and "2" for a forced one.
     */
    val optTime by lazy {
        if (!isForce) {
            "1"
        } else {
            "2"
        }
    }

    /**
     * Computed once from the smaller screen side, for example 1080 on a 1080x2400 screen.
     */
    val shortEdge by lazy {
        min(ScreenUtil.getScreenWidth(requireContext()), ScreenUtil.getScreenHeight(requireContext()))
    }

    /**
     * In portrait, height equals width times dialogRatio. In landscape, width equals height
     * divided by it, so 0.7692308 makes the dialog about 1.3 times wider than tall.
     */
    open val dialogRatio: Float get() = if (ScreenUtil.isLandscape(requireContext())) 0.7692308f else 1.1522388f
    open val edgeRatio: Float get() = if (ScreenUtil.isLandscape(requireContext())) 0.8f else 0.8933333f

    @LayoutRes
    abstract fun layoutId(): Int

    /**
     * Parsed once on first use; Color.parseColor throws on a malformed string, which the tryCatch
     * in updateDrawState contains.
     */
    private val hyperlinkColor by lazy { Color.parseColor(FontParseUtils.getHyperlinkColor()) }

    /**
     * Reports before closing; onPositiveClick and onNegativeClick close without this report.
     */
    open fun onClose() {
        reportClose()
        finish()
    }

    open fun reportClose() {}

    /**
     * Forced dialogs report nothing. The extras map holds a "page" entry only when a buttonId is
     * given.
     */
    open fun reportStartupEvent(event: String, buttonId: String? = null) {
        if (isForce) return
        val reportManager = ReportManager.getInstance()
        val extras = HashMap<String, String>(1, 1f)
        if (buttonId != null) {
            extras["page"] = buttonId
        }
        reportManager.reportEvent(event, extras)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets the game language to the value it already reports, before any view of this fragment
        // is built.
        IxriZaCore.setGameLanguage(IxriZaCore.getGameLanguage())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_base, container, false)
        }
        return rootView
    }

    /**
     * Uses plain commit, so removing after state is saved throws; tryCatch contains that.
     */
    private fun finish() {
        tryCatch {
            parentFragmentManager.beginTransaction().apply {
                remove(this@BaseConsentDialog)
            }.commit()
        }
    }

    fun generateClickSpan(
        clickEvent: (() -> Unit)? = null,
    ): ClickableSpan {
        return object : ClickableSpan() {
            /**
             * Each span keeps its own click time, starting at 0 so the first click always passes.
             * Clicks at 1000, 1300 and 1600 ms: 1000 fires, 1300 is dropped (300 ≤ 500), and 1600
             * fires (600 > 500 after 1000).
             */
            private var lastClickTime: Long = 0
            private val debounceInterval = 500L // 防抖间隔（毫秒）
            override fun onClick(widget: View) {
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastClickTime > debounceInterval) {
                    lastClickTime = currentTime
                    clickEvent?.invoke()
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                tryCatch {
                    ds.isUnderlineText = false
                    ds.color = hyperlinkColor
                    // Looks up a color resource named clickSpanBg at runtime. It returns 0 when
                    // the resource is absent, and then the span gets no background.
                    val clickSpanBg = resources.getIdentifier(
                        "clickSpanBg",
                        "color",
                        requireContext().packageName
                    )
                    if (clickSpanBg > 0) {
                        val bgColor = resources.getColor(clickSpanBg)
                        ds.bgColor = bgColor
                    }
                }
            }
        }
    }

    /**
     * The URL is null when the SDK config, its appInfo or the chosen field is missing; the view
     * model receives it as is.
     */
    private fun openH5(url: String?) {
        consentViewModel.openH5(url)
    }

    fun openTerms() {
        openH5(appInfo?.terms)
    }

    fun openPolicy() {
        openH5(appInfo?.policy)
    }

    fun openChild() {
        openH5(appInfo?.childrenPrivacy)
    }

    fun openShare() {
        openH5(appInfo?.thirdPartyInfo)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tryCatch {
            // Inflating with a null parent drops the root's layout_ attributes; addView then gives
            // the view the container's default params.
            val contentView = LayoutInflater.from(context).inflate(layoutId(), null)
            contentView?.let {
                content?.addView(contentView)
            }
            if (withEnterAnimation()) {
                dialogLl?.let {
                    // Scales the dialog from nothing to full size on both axes over 300 ms.
                    ObjectAnimator.ofPropertyValuesHolder(
                        it,
                        PropertyValuesHolder.ofFloat("scaleX", 0f, 1f),
                        PropertyValuesHolder.ofFloat("scaleY", 0f, 1f)
                    ).apply {
                        duration = 300
                        start()
                    }
                }
            }
            dialogLl?.let {
                it.layoutParams?.let { layoutParams ->
                    if (ScreenUtil.isLandscape(requireContext())) {
                        // Landscape: with shortEdge 1080 and edgeRatio 0.8, height is 864 and
                        // width is 864 / 0.7692308, which is 1123. With withAdjustHeight, the
                        // dialog height is left as is and only the content wraps.
                        val dialogHeight = (shortEdge * edgeRatio).toInt()
                        layoutParams.width = (dialogHeight / dialogRatio).toInt()
                        if (withAdjustHeight()) {
                            content?.let { contentFl ->
                                contentFl.layoutParams?.let { contentFlParam ->
                                    contentFlParam.height = ViewGroup.LayoutParams.WRAP_CONTENT
                                }
                            }
                        } else {
                            layoutParams.height = dialogHeight
                        }
                    } else {
                        // Portrait: 1080 × 0.8933333 rounds to a width of 965, and a fixed height
                        // is 965 × 1.1522388, which rounds to 1112.
                        layoutParams.width = (shortEdge * edgeRatio).roundToInt()
                        if (!withAdjustHeight()) {
                            layoutParams.height = (layoutParams.width * dialogRatio).roundToInt()
                        } else {
                            content?.let { contentFl ->
                                contentFl.layoutParams?.let { contentFlParam ->
                                    contentFlParam.height = ViewGroup.LayoutParams.WRAP_CONTENT
                                }
                            }
                        }
                    }
                }
            }
            close?.let {
                if (IxriZaCore.isRTL()) {
                    // Turns the close icon for right-to-left layouts.
                    it.rotation = 270f
                }
                // INVISIBLE keeps the button's space in the layout, so hiding it does not shift
                // other views. The click listener is still attached.
                it.visibility = if (withCloseBt()) View.VISIBLE else View.INVISIBLE
                it.setOnClickListenerWithAnimation(
                    scaleAnimation = R.animator.animation_icon_scale,
                    scaleRestoreAnimation = R.animator.animation_icon_scale_restore,
                )
                {
                    onClose()
                }
            }
            confirmTx?.setOnClickListenerWithAnimation(
                scaleAnimation = R.animator.animation_button_scale,
                scaleRestoreAnimation = R.animator.animation_button_scale_restore,
            )
            {
                onPositiveClick()
            }
            refuseTx?.setOnClickListenerWithAnimation(
                scaleAnimation = R.animator.animation_button_scale,
                scaleRestoreAnimation = R.animator.animation_button_scale_restore,
            )
            {
                onNegativeClick()
            }
            // With the mask on, the frame keeps the background given in its layout.
            if (!withMask()) {
                rootView?.setBackgroundColor(Color.TRANSPARENT)
            }
            // Runs after the content is inflated, sized and wired, so subclass code can find its
            // views here.
            doBusiness()

            // Any consent state set after this point closes the dialog. A value already held is
            // not replayed (NoStickyLiveData).
            consentViewModel.consentStateLiveData.observe(viewLifecycleOwner) {
                finish()
            }
        }
    }

    /**
     * By default both buttons only close the dialog; subclasses override these to record the
     * choice.
     */
    open fun onPositiveClick() {
        finish()
    }

    open fun onNegativeClick() {
        finish()
    }

    /**
     * Subclass setup hook, called once per view creation at the end of onViewCreated.
     */
    abstract fun doBusiness()

}
