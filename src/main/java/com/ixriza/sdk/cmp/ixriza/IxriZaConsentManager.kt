/*
 * Keeps one consent record as JSON in the "cmp" preferences and decides, on each request, whether
 * to accept silently, show ConsentDialog or report the stored result. isReady and showPolicyTerms
 * read the record. If it is rejected, nothing was stored yet and IxriZaCore reports CMP granted,
 * they mark it accepted and save it. updateConsent is the shared exit: it saves, runs the consent
 * handlers, fires the pending onSuccess and notifies the registered agreement callback. onSuccess
 * and the callback are single slots, so a later value replaces an earlier one.
 */
package com.ixriza.sdk.cmp.ixriza

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.ixriza.sdk.cmp.base.IConsentManager
import com.ixriza.sdk.cmp.base.entity.Consent
import com.ixriza.sdk.cmp.ixriza.dialog.BaseConsentDialog
import com.ixriza.sdk.cmp.ixriza.dialog.ConsentDialog
import com.ixriza.sdk.cmp.ixriza.dialog.ConsentState
import com.ixriza.sdk.cmp.ixriza.handler.CrashlyticsConsentHandler
import com.ixriza.sdk.component.util.SharedPrefUtil
import com.ixriza.sdk.component.util.tryCatch
import com.ixriza.sdk.core.IxriZaCore
import com.ixriza.sdk.core.util.GsonUtil
import kotlin.jvm.JvmStatic

object IxriZaConsentManager : IConsentManager<IxriZaConsent> {

    private const val KEY_CONSENT = "consent"

    /**
     * Lazy, so IxriZaCore.getApplication() is first called when consent is first read or written,
     * not when this object loads.
     */
    private val sp by lazy {
        SharedPrefUtil(IxriZaCore.getApplication(), "cmp")
    }

    /**
     * Set by isReady and cleared only after an accepted update, so it runs at most once. A
     * rejected update leaves it pending for the next accepted one.
     */
    private var onSuccess: (() -> Unit)? = null

    private val CONSENT_HANDLERS = listOf(
        CrashlyticsConsentHandler()
    )

    override fun init(context: Context) {
    }

    override fun collectConsent(context: Context) {
    }

    @JvmStatic
    fun showPolicyTerms(force: Boolean) {
        tryCatch({
            val consent = getConsent()
            // force shows the dialog whatever is stored. Without force, an already decided consent
            // just notifies true without saving again.
            if (force) {
                BaseConsentDialog.show(ConsentDialog(), Bundle().apply {
                    putBoolean("CMP_DIALOG_HAS_CMP", IxriZaCore.isCmpEnabled())
                    putBoolean("CMP_DIALOG_IS_FORCE", force)
                })
            } else {
                if (consent.authedState != ConsentState.REJECTED) {
                    notifyTermsPrivacyAgreementCallback(true)
                } else if (isFirstRequest() && IxriZaCore.isCmpGranted()) {
                    consent.authedState = ConsentState.ACCEPTED_ALL
                    updateConsent(consent)
                } else {
                    BaseConsentDialog.show(ConsentDialog(), Bundle().apply {
                        putBoolean("CMP_DIALOG_HAS_CMP", IxriZaCore.isCmpEnabled())
                        putBoolean("CMP_DIALOG_IS_FORCE", force)
                    })
                }
            }
        })
    }

    /**
     * The size arguments are ignored; the dialog is always shown with the CMP flag on.
     */
    override fun showCmpLayer(context: Context, cmpWidth: Int, cmpHeight: Int) {
        BaseConsentDialog.show(ConsentDialog(), Bundle().apply {
            putBoolean("CMP_DIALOG_HAS_CMP", true)
        })
    }

    override fun applyConsent(consents: List<Consent<IxriZaConsent>>) {
    }

    override fun isReady(context: Context, onSuccess: () -> Unit, onFailure: () -> Unit) {
        // Any exception thrown here is reported to the agreement callback as false.
        tryCatch(applyCode = {
            this.onSuccess = onSuccess
            val consent = getConsent()
            if (consent.authedState == ConsentState.REJECTED) {
                if (isFirstRequest() && IxriZaCore.isCmpGranted()) {
                    consent.authedState = ConsentState.ACCEPTED_ALL
                    updateConsent(consent)
                } else {
                    BaseConsentDialog.show(ConsentDialog(), Bundle().apply {
                        putBoolean("CMP_DIALOG_HAS_CMP", true)
                    })
                }
            } else {
                // A stored non-rejected consent is saved again, so the handlers run and onSuccess
                // fires through updateConsent.
                updateConsent(consent)
            }
        }, catchCode = {
            notifyTermsPrivacyAgreementCallback(false)
        })
    }

    override fun isInEU(): Boolean {
        return false
    }

    fun updateConsent(consent: IxriZaConsent) {
        tryCatch({
            // The record is saved before any callback runs, so getConsent inside a callback
            // already returns the new state.
            sp.putString(KEY_CONSENT, GsonUtil.toJsonStr(consent))
            if (consent.authedState == ConsentState.REJECTED) {
                notifyTermsPrivacyAgreementCallback(false)
            } else {
                // Handlers run first, then onSuccess, then the agreement callback with true, and
                // only then is onSuccess cleared.
                applyConsent(consent)
                onSuccess?.let {
                    it()
                }
                notifyTermsPrivacyAgreementCallback(true)
                onSuccess = null
            }
        })
    }

    fun isFirstRequest(): Boolean {
        // Stays true until updateConsent first stores a record.
        return TextUtils.isEmpty(sp.getString(KEY_CONSENT, ""))
    }

    fun getConsent(): IxriZaConsent {
        // When GsonUtil returns null, a default record with REJECTED state is used, so callers
        // never get null.
        return GsonUtil.fromJsonStr(sp.getString(KEY_CONSENT, ""), IxriZaConsent::class.java) ?: IxriZaConsent()
    }

    private fun applyConsent(consent: IxriZaConsent) {
        CONSENT_HANDLERS.forEach {
            // Each handler gets its own wrapper around the same record and null as the second
            // argument.
            it.applyConsent(
                IxriZaConsentWrapper(consent),
                null,
            )
        }
    }

    /**
     * A single slot; registering again replaces the previous callback.
     */
    private var callback: ITermsPrivacyAgreementCallback? = null

    @JvmStatic
    fun registerTermsPrivacyAgreementCallback(iTermsPrivacyAgreementCallback: ITermsPrivacyAgreementCallback) {
        callback = iTermsPrivacyAgreementCallback
    }

    @JvmStatic
    fun notifyTermsPrivacyAgreementCallback(agree: Boolean) {
        callback?.onCallback(agree)
    }
}
