/*
 * Applies a key-value ad configuration to the Huawei ads SDK: volume and mute go straight to
 * HwAds, while the content rating, the child-directed tag and the under-age tag are each written
 * into the HwAds request options. setConfigAfterInit is meant to run after HwAds.init and applies
 * the three request-option settings in turn. Each one reads the current options, changes one field
 * and writes them back, so later settings keep what earlier ones set.
 */
package com.ixriza.sdk.component.advert.huawei

import com.huawei.hms.ads.HwAds
import com.huawei.hms.ads.RequestOptions
import com.ixriza.sdk.component.advert.base.config.AdvertConfig

class AdHuaweiConfig : AdvertConfig() {

    /**
     * Nothing needs setting before HwAds.init for this platform.
     */
    override fun setConfigBeforeInit() {
    }

    override fun setConfigAfterInit() {
        super.setConfigAfterInit()
        setMaxAdContentRating()
        setTagForChildDirectedTreatment()
        setTagForUnderAgeOfConsent()
    }

    /**
     * Only acts when a volume has been set; a null value leaves the SDK volume as it is.
     */
    override fun setAppVolume() {
        applicationVolume?.toFloat()?.let {
            HwAds.setVideoVolume(applicationVolume!!)
        }
    }

    override fun setAppMuted() {
        applicationMute?.let {
            HwAds.setVideoMuted(applicationMute!!)
        }
    }

    override fun setMaxAdContentRating() {
        maxAdContentRating?.toInt()?.let {
            // Starts from the options already on HwAds, or from an empty set if there are none, so
            // tags set elsewhere are kept.
            val builder: RequestOptions.Builder = if (HwAds.getRequestOptions() == null) {
                RequestOptions().toBuilder()
            } else {
                HwAds.getRequestOptions().toBuilder()
            }
            // Map the rating level to Huawei's ad content classification
            when (maxAdContentRating) {
                // Values 1 to 4 pick one of four classifications. A value of -1 leaves through
                // return@let, so no options are written. Any other value writes back the current
                // options unchanged.
                1 -> builder.setAdContentClassification("W")
                2 -> builder.setAdContentClassification("PI")
                3 -> builder.setAdContentClassification("J")
                4 -> builder.setAdContentClassification("A")
                -1 -> return@let
            }
            HwAds.setRequestOptions(builder.build())
        }
    }

    override fun setTagForChildDirectedTreatment() {
        tagForChildDirectedTreatment?.toInt()?.let {
            val builder: RequestOptions.Builder = if (HwAds.getRequestOptions() == null) {
                RequestOptions().toBuilder()
            } else {
                HwAds.getRequestOptions().toBuilder()
            }
            // Values 0, 1 and -1 pass straight through to child protection; any other value just
            // writes back the unchanged options.
            when (tagForChildDirectedTreatment) {
                0 -> builder.setTagForChildProtection(0)
                1 -> builder.setTagForChildProtection(
                    1
                )
                -1 -> builder.setTagForChildProtection(
                    -1
                )
            }
            HwAds.setRequestOptions(builder.build())
        }
    }

    override fun setTagForUnderAgeOfConsent() {
        tagForUnderAgeOfConsent?.toInt()?.let {
            val builder: RequestOptions.Builder = if (HwAds.getRequestOptions() == null) {
                RequestOptions().toBuilder()
            } else {
                HwAds.getRequestOptions().toBuilder()
            }
            when (tagForUnderAgeOfConsent) {
                0 -> builder.setTagForUnderAgeOfPromise(
                    0
                )
                1 -> builder.setTagForUnderAgeOfPromise(
                    1
                )
                -1 -> builder.setTagForUnderAgeOfPromise(
                    -1
                )
            }
            HwAds.setRequestOptions(builder.build())
        }
    }
}
