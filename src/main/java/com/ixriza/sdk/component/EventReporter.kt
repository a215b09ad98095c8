package com.ixriza.sdk.component

/**
 * Where the OAID parts send their events: business events by id, log entries by message.
 */
interface EventReporter {
    fun onReportBiz(eventId: String, params: Map<String, Any?>)

    fun onReportLog(message: String, params: Map<String, Any?>)
}
