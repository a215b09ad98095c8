/*
 * Sends ad events for reporting, with each public method pairing its params with one fixed event
 * name. All events go through reportKafka under a single topic, and the params map is passed on as
 * given. One instance is created eagerly and shared through getInstance.
 */
package com.ixriza.sdk.component.advert.base

import com.ixriza.sdk.core.provider.ReportProvider

class AdvertReportManager private constructor() {

    companion object {

        /**
         * Built when the companion loads, so getInstance never returns null.
         */
        private val manager = AdvertReportManager()

        // 数据上报
        private const val KAFKA_TOPIC = "sdk_basic"

        // 预加载
        private const val EVENT_AD_PRELOAD = "Adpreload"

        /**
         * 广告播放事件
         */
        private const val EVENT_AD_PLAY = "Adplay"

        /**
         * 取消广告播放
         */
        private const val EVENT_AD_CANCEL_PLAY = "Canceladplay"

        /**
         * 广告同意状态
         */
        private const val EVENT_AD_CMP_CONSENTSTATUS = "consentstatus"

        /**
         * CMP选项
         */
        private const val EVENT_AD_CMP_OPTION = "cmpoption"

        /**
         * 激励到达
         */
        private const val EVENT_AD_REWARD = "Adrewardsarrived"

        /**
         * 跳过广告操作
         */
        private const val EVENT_AD_SKIP = "skip"

        @JvmStatic
        fun getInstance(): AdvertReportManager {
            return manager
        }

    }

    fun reportAdPreload(params: Map<String, Any?>) {
        reportKafka(EVENT_AD_PRELOAD, params)
    }

    fun reportAdPlay(params: Map<String, Any?>) {
        reportKafka(EVENT_AD_PLAY, params)
    }

    fun reportAdCancelPlay(params: Map<String, Any?>) {
        reportKafka(EVENT_AD_CANCEL_PLAY, params)
    }

    fun reportAdConsentStatus(params: Map<String, Any?>) {
        reportKafka(EVENT_AD_CMP_CONSENTSTATUS, params)
    }

    fun reportAdCmpOption(params: Map<String, Any?>) {
        reportKafka(EVENT_AD_CMP_OPTION, params)
    }

    fun reportAdReward(params: Map<String, Any?>) {
        reportKafka(EVENT_AD_REWARD, params)
    }

    fun reportAdSkip(params: Map<String, Any?>) {
        reportKafka(EVENT_AD_SKIP, params)
    }

    /**
     * Every event uses KAFKA_TOPIC; only the event name differs between the public methods.
     */
    private fun reportKafka(eventName: String, params: Map<String, Any?>) {
        ReportProvider.reportBusinessDataToKafka(KAFKA_TOPIC, eventName, params)
    }

}
