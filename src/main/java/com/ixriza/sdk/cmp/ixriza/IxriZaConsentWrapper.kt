/*
 * Adapts IxriZaConsent to the Consent base type for the consent handlers. Only getStatus carries
 * data, taken from collectState, and it returns true when the wrapped value is null.
 */
package com.ixriza.sdk.cmp.ixriza

import com.ixriza.sdk.cmp.base.entity.Consent

class IxriZaConsentWrapper(consent: IxriZaConsent) : Consent<IxriZaConsent>(consent) {
    override fun getId(): String = ""

    override fun getType(): Int = 0

    override fun getVersion(): String = ""

    override fun getStatus(): Boolean = origin?.collectState ?: true

    override fun getDataProcessor(): String = ""
}
