package com.ixriza.sdk.cmp.base

import android.content.Context
import com.ixriza.sdk.cmp.base.entity.Consent

/**
 * A consent management platform: collects the user's consent, shows its consent layer and hands
 * the consents on. T is the platform's own consent record.
 */
interface IConsentManager<T> {

    fun init(context: Context)

    fun collectConsent(context: Context)

    fun showCmpLayer(context: Context, cmpWidth: Int, cmpHeight: Int)

    fun applyConsent(consents: List<Consent<T>>)

    /**
     * onSuccess runs once the user's consent allows the SDK to go on; onFailure otherwise.
     */
    fun isReady(context: Context, onSuccess: () -> Unit, onFailure: () -> Unit)

    fun isInEU(): Boolean
}
