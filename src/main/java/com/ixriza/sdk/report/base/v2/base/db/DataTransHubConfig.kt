/*
 * Holds upload-batching settings that Gson fills from the keys named in SerializedName. The
 * getters read the raw fields but fall back to the companion defaults or a fixed value when a
 * stored number is out of range. Equality and hashing use the raw fields.
 */
package com.ixriza.sdk.report.base.v2.base.db

import com.google.gson.annotations.SerializedName

class DataTransHubConfig {

    companion object {
        const val DEFAULT_MAX_SIZE = 20
        const val DEFAULT_PERIOD = 180
    }

    var updateTime: Long = 0

    @SerializedName(value = "max_size")
    internal var maxSize = DEFAULT_MAX_SIZE

    /**
     * If maxSize is outside 1..100 the getter returns 20. For example, 0 or 150 yields 20, while
     * 50 stays 50.
     */
    fun getMaxSize(): Int = maxSize.takeIf { it in 1..100 } ?: DEFAULT_MAX_SIZE

    @SerializedName(value = "period")
    internal var period = DEFAULT_PERIOD

    /**
     * If period is outside 60..600 the getter returns 180. For example, 30 yields 180.
     */
    fun getPeriod(): Int = period.takeIf { it in 60..600 } ?: DEFAULT_PERIOD

    /**
     * @see TriggerWay
     */
    @SerializedName(value = "policy")
    var policy: Int = 1

    @SerializedName(value = "name")
    var name = ""

    @SerializedName(value = "max_remain")
    var maxRemain = 3500

    /**
     * If maxRemain is outside 100..20000 the getter returns 3500. For example, 50 yields 3500.
     */
    @Suppress("SpellCheckingInspection")
    val DBMaxRemain: Int
        get() = maxRemain.takeIf { it in 100..20000 } ?: 3500

    /**
     * Equality ignores updateTime, so two configs that differ only in updateTime compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DataTransHubConfig

        if (maxSize != other.maxSize) return false
        if (period != other.period) return false
        if (policy != other.policy) return false
        if (name != other.name) return false
        return maxRemain == other.maxRemain
    }

    override fun hashCode(): Int {
        var result = maxSize
        result = 31 * result + period
        result = 31 * result + policy
        result = 31 * result + name.hashCode()
        result = 31 * result + maxRemain
        return result
    }

    /**
     * Any policy other than the INTERVAL type counts as real-time.
     */
    val isRealTime: Boolean
        get() = policy != TriggerWay.INTERVAL.type
}
