/*
 * First consent dialog. It starts a new report id, labels the refuse and agree buttons, and builds
 * the same four-link body as the confirmation dialog, reporting link taps and button choices to
 * the terms report with tag "mainconfirm". Showing the view reports startup event 1000107.
 * Agreeing runs the base positive handling, reports, and stores ACCEPTED_ALL. Refusing stores
 * nothing and instead opens ConfirmDialog, so a rejection takes effect only through the second
 * dialog.
 */
package com.ixriza.sdk.cmp.ixriza.dialog

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixriza.sdk.cmp.ixriza.R
import com.ixriza.sdk.cmp.ixriza.Report
import com.ixriza.sdk.component.util.StringUtil
import com.ixriza.sdk.core.provider.NonsensitiveReportProvider

class ConsentDialog : BaseConsentDialog() {

    override val dialogRatio: Float get() {
        return  0.7761194f
    }


    override fun withAdjustHeight(): Boolean {
        return true
    }


    /**
     * Turns off the base dialog's close button for this screen.
     */
    override fun withCloseBt(): Boolean {
        return false
    }

    override fun layoutId(): Int {
            return  R.layout.fragment_consent
    }

    /**
     * Only delegates to the base implementation.
     */
    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        return super.onCreateView(inflater, group, bundle)
    }

    override fun doBusiness() {
        // Called first, before this dialog sends any of its reports.
        Report.generatePid()
        refuseTx?.text = getString(R.string.sdk_refuse_button)
        confirmTx?.text = getString(R.string.sdk_agree_button)
        contentTv?.run {
            highlightColor = Color.TRANSPARENT
            // Uses the same placeholder substitution as the confirmation dialog, but with the
            // first-step template. Each of the four names must appear in the result for its link
            // to be placed.
            val cnStr = StringUtil.documentReplace(this.resources.getString(R.string.sdk_cmp_cn_content), user, privacy,child,share)
            val clickSpan = SpannableString(cnStr)
            val userStartInd = clickSpan.indexOf(user)
            val userEndInd = userStartInd + user.length
            clickSpan.setSpan(generateClickSpan {
                Report.reportTermsgf("terms")
                openTerms()
            }, userStartInd, userEndInd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            val privacyInd = clickSpan.indexOf(privacy)
            val privacyEnd = privacyInd + privacy.length
            clickSpan.setSpan(generateClickSpan {
                Report.reportTermsgf("policy")
                openPolicy()
            }, privacyInd, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            val ageIndex = clickSpan.indexOf(child)
            val ageEnd = ageIndex + child.length
            clickSpan.setSpan(generateClickSpan {
                Report.reportTermsgf("kidsterms")
                openChild()
            }, ageIndex, ageEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            val shareIndex = clickSpan.indexOf(share)
            val shareEnd = shareIndex + share.length
            clickSpan.setSpan(generateClickSpan {
                Report.reportTermsgf("thirdlist")
                openShare()
            }, shareIndex, shareEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            this.text = clickSpan
            // Without this movement method the click spans would not receive taps.
            this.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        NonsensitiveReportProvider.reportStartupEvent("1000107")

    }

    override fun onNegativeClick() {
        Report.reportTermsgf(action = "reject")
        NonsensitiveReportProvider.reportStartupEvent("1000109","mainconfirm")
        // Neither the base negative handler nor a consent update runs here. The choice is left to
        // ConfirmDialog, which is shown with an empty argument bundle.
        show(ConfirmDialog(),Bundle())
    }

    override fun onPositiveClick() {
        // The base handling runs before the agree report and the ACCEPTED_ALL update.
        super.onPositiveClick()
        Report.reportTermsgf(action = "agree")
        NonsensitiveReportProvider.reportStartupEvent("1000108","mainconfirm")
        consentViewModel.updateConsent(ConsentState.ACCEPTED_ALL)
    }

}
