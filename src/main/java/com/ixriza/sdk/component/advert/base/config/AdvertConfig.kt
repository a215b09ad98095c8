package com.ixriza.sdk.component.advert.base.config

import com.ixriza.sdk.component.advert.IxriZaAdvert

/**
 * The game's ad settings (IxriZaAdvert.KEY_*), read from the init configuration. A key that is
 * absent or unreadable leaves its value null, and the platform then leaves that setting alone.
 * Numbers may arrive as Double (Gson), Int or String; booleans as Boolean, number or String.
 */
abstract class AdvertConfig {

    var applicationVolume: Float? = null
    var applicationMute: Boolean? = null
    var maxAdContentRating: Int? = null
    var tagForChildDirectedTreatment: Int? = null
    var tagForUnderAgeOfConsent: Int? = null

    fun initConfig(config: Map<String, Any?>?) {
        if (config == null) return
        applicationVolume = toNumber(config[IxriZaAdvert.KEY_APPLICATION_VOLUME])?.toFloat()
        applicationMute = toBoolean(config[IxriZaAdvert.KEY_APPLICATION_MUTE])
        maxAdContentRating = toNumber(config[IxriZaAdvert.KEY_MAX_CONTENT_RATING])?.toInt()
        tagForChildDirectedTreatment = toNumber(config[IxriZaAdvert.KEY_CHILD_DIRECTED_TREATMENT])?.toInt()
        tagForUnderAgeOfConsent = toNumber(config[IxriZaAdvert.KEY_UNDER_AGE_CONSENT])?.toInt()
    }

    private fun toNumber(value: Any?): Number? = when (value) {
        is Number -> value
        is String -> value.trim().toDoubleOrNull()
        else -> null
    }

    private fun toBoolean(value: Any?): Boolean? = when (value) {
        is Boolean -> value
        is Number -> value.toInt() != 0
        is String -> value.trim().toBooleanStrictOrNull() ?: value.trim().toIntOrNull()?.let { it != 0 }
        else -> null
    }

    /**
     * Settings the platform needs before its SDK starts.
     */
    open fun setConfigBeforeInit() {}

    /**
     * Applies the volume and mute settings once the platform SDK is up.
     */
    open fun setConfigAfterInit() {
        setAppVolume()
        setAppMuted()
    }

    abstract fun setAppVolume()

    abstract fun setAppMuted()

    abstract fun setMaxAdContentRating()

    abstract fun setTagForChildDirectedTreatment()

    abstract fun setTagForUnderAgeOfConsent()
}
