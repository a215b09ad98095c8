package com.ixriza.sdk.cmp.base.entity

/**
 * One consent as the consent handlers see it, wrapping the platform's own record (origin).
 */
abstract class Consent<T>(origin: T) {

    val origin: T? = origin

    abstract fun getId(): String

    abstract fun getType(): Int

    abstract fun getVersion(): String

    /**
     * Whether the consent is granted.
     */
    abstract fun getStatus(): Boolean

    abstract fun getDataProcessor(): String
}
