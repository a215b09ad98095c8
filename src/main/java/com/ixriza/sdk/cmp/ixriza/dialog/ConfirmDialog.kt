/*
 * Second-step confirmation dialog, shown after a first refusal. It labels the base dialog's two
 * buttons and builds the body text, turning four document names in it into tappable links; each
 * link reports its key to the reverify report and then opens its document. Refusing here reports
 * event 1000109 with tag "secondconfirm", stores a REJECTED consent that keeps the current collect
 * state, and then runs the base negative handling. Agreeing runs the base positive handling first,
 * then reports event 1000108 and stores ACCEPTED_ALL.
 */
package com.ixriza.sdk.cmp.ixriza.dialog

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import com.ixriza.sdk.cmp.ixriza.R
import com.ixriza.sdk.cmp.ixriza.Report
import com.ixriza.sdk.component.util.StringUtil
import com.ixriza.sdk.core.provider.NonsensitiveReportProvider

class ConfirmDialog : BaseConsentDialog() {
    override fun withAdjustHeight():Boolean{
        return true
    }

    override val edgeRatio: Float get() {
        return  0.82133335f
    }

    override fun layoutId(): Int = R.layout.fragment_confirm


    override fun doBusiness() {
        refuseTx?.text = getString(R.string.sdk_uc_restrict_quit)
        confirmTx?.text = getString(R.string.sdk_cmp_cn_confirm)
        contentTv?.run {
            highlightColor = Color.TRANSPARENT
            // The four names are put into the template and then found again with indexOf. Only the
            // first occurrence of each name gets a link, and each name is expected to appear in
            // the result, because indexOf gives -1 when a name is absent.
            val cnStr = StringUtil.documentReplace(this.resources.getString(R.string.sdk_cmp_cn_confirm_content), user, privacy,child,share)
            val clickSpan = SpannableString(cnStr)
            val userStartInd = clickSpan.indexOf(user)
            // The end index is exclusive. With the text "Read A and B" and user "A", the span
            // covers positions 5 to 6.
            val userEndInd = userStartInd + user.length
            clickSpan.setSpan(generateClickSpan {
                Report.reportTermsreverify("terms")
                openTerms()
            }, userStartInd, userEndInd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            val privacyInd = clickSpan.indexOf(privacy)
            val privacyEnd = privacyInd + privacy.length
            clickSpan.setSpan(generateClickSpan {
                Report.reportTermsreverify("policy")
                openPolicy()
            }, privacyInd, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            val ageIndex = clickSpan.indexOf(child)
            val ageEnd = ageIndex + child.length
            clickSpan.setSpan(generateClickSpan {
                Report.reportTermsreverify("kidsterms")
                openChild()
            }, ageIndex, ageEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            val shareIndex = clickSpan.indexOf(share)
            val shareEnd = shareIndex + share.length
            clickSpan.setSpan(generateClickSpan {
                Report.reportTermsreverify("thirdlist")
                openShare()
            }, shareIndex, shareEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            // Setting the movement method lets taps on the click spans reach their handlers.
            // Without it the links would still show but would not respond.
            this.text = clickSpan
            this.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    override fun onNegativeClick() {
        NonsensitiveReportProvider.reportStartupEvent("1000109","secondconfirm")
        Report.reportTermsreverify(action = "reject")
        // The collectState passed here is the one already held in the view model's consent, so the
        // rejection does not replace it with a new value.
        consentViewModel.updateConsent(ConsentState.REJECTED,false,consentViewModel.consent.collectState)
        super.onNegativeClick()
    }

    override fun onPositiveClick() {
        super.onPositiveClick()
        NonsensitiveReportProvider.reportStartupEvent("1000108","secondconfirm")
        Report.reportTermsreverify(action = "agree")
        consentViewModel.updateConsent(ConsentState.ACCEPTED_ALL)
    }

}
