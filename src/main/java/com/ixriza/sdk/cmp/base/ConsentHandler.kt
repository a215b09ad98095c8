package com.ixriza.sdk.cmp.base

import com.ixriza.sdk.cmp.base.entity.Consent

/**
 * Applies a consent to one part of the SDK (a module that collects data). O is an optional
 * argument of that part.
 */
abstract class ConsentHandler<T, O> {

    abstract fun applyConsent(consent: Consent<T>?, `object`: O?)
}
