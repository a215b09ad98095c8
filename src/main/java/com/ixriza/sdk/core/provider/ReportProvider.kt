/*
 * Forwards each report call, arguments unchanged, to the ReportProviderService that ARouterUtil
 * finds; when none is found, the call returns without doing anything.
 */
package com.ixriza.sdk.core.provider

import com.ixriza.sdk.service.provider.ARouterUtil
import com.ixriza.sdk.service.provider.ReportProviderService

/**
 * Reports through the report module (ReportProviderService). Without that module in the build
 * the reports are dropped.
 */
object ReportProvider {

    /**
     * The service is looked up anew on every access rather than cached, so each report asks the
     * router again.
     */
    private val service: ReportProviderService?
        get() = ARouterUtil.navigation(ReportProviderService::class.java)

    @JvmStatic
    fun reportBusinessDataToKafka(topic: String, eventName: String, params: Map<String, Any?>?) {
        // The null-safe call drops the report silently when the module is absent, logging nothing.
        service?.reportBusinessDataToKafka(topic, eventName, params)
    }

    @JvmStatic
    fun reportPayDataToKafka(topic: String, eventName: String, params: Map<String, Any?>?, zoneId: String?, roleId: String?) {
        // zoneId and roleId pass through as given, nulls included.
        service?.reportPayDataToKafka(topic, eventName, params, zoneId, roleId)
    }

    @JvmStatic
    fun reportRegisterCN(channel: String?, gainADID: Boolean) {
        service?.reportRegisterCN(channel, gainADID)
    }

    @JvmStatic
    fun reportLogin() {
        service?.reportLogin()
    }

    @JvmStatic
    fun reportPerformance(eventId: String, params: Map<String, Any?>?, where: String?) {
        service?.reportPerformance(eventId, params, where)
    }

    @JvmStatic
    fun reportSession() {
        service?.reportSession()
    }

    @JvmStatic
    fun reportAdRevenue(params: Map<String, Any?>?) {
        service?.reportAdRevenue(params)
    }
}
