/*
 * A non-cancellable dialog lists the names of the covered ad providers and offers two buttons, and
 * both buttons end in choose. choose works in a fixed order: it sets the status in the Consent
 * SDK, writes its int value to the preferences under AdHuaweiConsentManager's name and key,
 * dismisses the dialog, and then calls the callback.
 */
package com.ixriza.sdk.component.advert.huawei.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.huawei.hms.ads.consent.bean.AdProvider
import com.huawei.hms.ads.consent.constant.ConsentStatus
import com.huawei.hms.ads.consent.inter.Consent
import com.ixriza.sdk.R
import com.ixriza.sdk.component.advert.huawei.AdHuaweiConsentManager

/**
 * Asks the user whether Huawei ads may be personalized, naming the ad providers the consent
 * covers. The choice is given to the Consent SDK, stored in the consent preferences and handed to
 * the callback; the dialog then closes.
 */
class AdHuaweiConsentDialog(context: Context?, private val adProviders: List<AdProvider?>?) :
    Dialog(requireNotNull(context) { "AdHuaweiConsentDialog needs a context" }) {

    interface ConsentDialogCallback {
        fun updateConsentStatus(consentStatus: ConsentStatus)
    }

    private var callback: ConsentDialogCallback? = null

    fun setCallback(callback: ConsentDialogCallback) {
        this.callback = callback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ad_huawei_consent_dialog)
        // Back presses and outside touches cannot close the dialog, so it ends only through one of
        // the two buttons.
        setCancelable(false)
        // Null lists, null providers and null or empty names are dropped. For example, [A, null,
        // ""] shows "A", and no usable names fill an empty string into the text.
        val providerNames = adProviders?.mapNotNull { it?.name }?.filter { it.isNotEmpty() } ?: emptyList()
        findViewById<TextView>(R.id.adConsentProvidersTv)?.text =
            context.getString(R.string.sdk_ad_consent_providers, providerNames.joinToString(", "))
        findViewById<TextView>(R.id.adConsentAgreeTx)?.setOnClickListener {
            choose(ConsentStatus.PERSONALIZED)
        }
        findViewById<TextView>(R.id.adConsentRefuseTx)?.setOnClickListener {
            choose(ConsentStatus.NON_PERSONALIZED)
        }
    }

    private fun choose(consentStatus: ConsentStatus) {
        Consent.getInstance(context).setConsentStatus(consentStatus)
        context.getSharedPreferences(AdHuaweiConsentManager.SP_NAME, Context.MODE_PRIVATE)
            .edit().putInt(AdHuaweiConsentManager.SP_CONSENT_KEY, consentStatus.value).apply()
        dismiss()
        // The callback runs after dismiss. Without setCallback the choice is still stored, but no
        // one is told.
        callback?.updateConsentStatus(consentStatus)
    }
}
