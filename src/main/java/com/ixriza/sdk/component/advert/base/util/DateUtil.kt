package com.ixriza.sdk.component.advert.base.util

/**
 * Times of the ad reports, in epoch seconds. Callers use both the property and the function form.
 */
object DateUtil {

    @get:JvmName("currentTimeBySeconds")
    val currentTimeBySeconds: Long
        get() = getCurrentTimeBySeconds()

    @JvmStatic
    fun getCurrentTimeBySeconds(): Long = System.currentTimeMillis() / 1000
}
