package com.ixriza.sdk.cmp.ixriza.dialog

/**
 * The user's answer to the terms and privacy: REJECTED until accepted.
 */
enum class ConsentState {
    REJECTED,
    ACCEPTED_ALL
}
