/*
 * Holds the privacy switches the Pangolin SDK reads through a TTCustomController. Every switch
 * starts as true and can be changed with chainable setters before init. The optional mediation
 * privacy config is handed to the SDK as it is. The AdvertConfig hooks are overridden with empty
 * bodies, so calling them changes nothing here.
 */
package com.ixriza.sdk.component.advert.gromore

import com.bytedance.sdk.openadsdk.TTCustomController
import com.bytedance.sdk.openadsdk.mediation.init.IMediationPrivacyConfig
import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig
import com.ixriza.sdk.component.advert.base.config.AdvertConfig

class PangolinConfig : AdvertConfig() {

    /**
     * Stays null unless setPrivacyConfig is called; the controller then returns null for
     * getMediationPrivacyConfig.
     */
    private var privacyConfig: MediationPrivacyConfig? = null
    private var isCanUseLocation = true
    private var alist = true
    private var isCanUseAndroidId = true
    private var isCanUsePhoneState = true
    private var isCanUseWifiState = true
    private var isCanUseWriteExternal = true

    /**
     * Each setter returns this config through apply, so calls can be chained, for example
     * setCanUseLocation(false).setAlist(false).
     */
    fun setCanUseLocation(isCanUseLocation: Boolean) = apply { this.isCanUseLocation = isCanUseLocation }
    fun setAlist(alist: Boolean) = apply { this.alist = alist }
    fun setCanUseAndroidId(isCanUseAndroidId: Boolean) = apply { this.isCanUseAndroidId = isCanUseAndroidId }
    fun setCanUsePhoneState(isCanUsePhoneState: Boolean) = apply { this.isCanUsePhoneState = isCanUsePhoneState }
    fun setCanUseWifiState(isCanUseWifiState: Boolean) = apply { this.isCanUseWifiState = isCanUseWifiState }
    fun setCanUseWriteExternal(isCanUseWriteExternal: Boolean) = apply { this.isCanUseWriteExternal = isCanUseWriteExternal }
    fun setPrivacyConfig(privacyConfig: MediationPrivacyConfig) = apply { this.privacyConfig = privacyConfig }
    /**
     * These AdvertConfig hooks have empty bodies here, so muting, child-directed, under-age,
     * volume and content-rating settings have no effect for this platform.
     */
    override fun setAppMuted() {
    }
    override fun setTagForChildDirectedTreatment() {
    }

    override fun setTagForUnderAgeOfConsent() {

    }

    override fun setAppVolume() {

    }



    override fun setMaxAdContentRating() {
    }

    /**
     * The getter builds a new controller on each access. Each override reads the current field
     * value when the SDK calls it, so a setter called after the controller is created still
     * changes what the SDK sees.
     */
    val customController: TTCustomController get() = object : TTCustomController() {
        override fun alist() = this@PangolinConfig.alist
        override fun getMediationPrivacyConfig(): IMediationPrivacyConfig? = privacyConfig
        override fun isCanUseLocation() = this@PangolinConfig.isCanUseLocation
        override fun isCanUseAndroidId() = this@PangolinConfig.isCanUseAndroidId
        override fun isCanUsePhoneState() = this@PangolinConfig.isCanUsePhoneState
        override fun isCanUseWifiState() = this@PangolinConfig.isCanUseWifiState
        override fun isCanUseWriteExternal() = this@PangolinConfig.isCanUseWriteExternal

    }

}
