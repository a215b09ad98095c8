/*
 * Holds the persisted consent choice; defaults are rejected terms, privacy and collection on.
 */
package com.ixriza.sdk.cmp.ixriza

import com.ixriza.sdk.cmp.ixriza.dialog.ConsentState

data class IxriZaConsent(
    var authedState: ConsentState = ConsentState.REJECTED,
    var privacyState: Boolean = true,
    var collectState: Boolean = true
)
