/*
 * Sends nonsensitive reporting events through a service looked up with ARouterUtil, using fixed
 * event codes and page names. The service is resolved lazily on the first report, and every report
 * is skipped when the lookup yields null.
 */
package com.ixriza.sdk.core.provider

import com.ixriza.sdk.service.provider.ARouterUtil
import com.ixriza.sdk.service.provider.NonsensitiveReportProviderService

object NonsensitiveReportProvider {

    class Event {
        companion object {
            const val EVENT_PREPARE = "1000115"

            const val EVENT_SHOW_TERMS = "1000107"

            const val EVENT_TERMS_AGREE = "1000108"

            const val EVENT_TERMS_REJECT = "1000109"
        }
    }

    class Page {
        companion object {
            const val PAGE_MAIN = "mainconfirm"

            const val PAGE_SECOND = "secondconfirm"
        }
    }

    private val service by lazy {
        ARouterUtil.navigation(NonsensitiveReportProviderService::class.java)
    }

    @JvmStatic
    fun reportPrepare(){
        service?.reportNonsensitive(Event.EVENT_PREPARE, null)
    }

    @JvmStatic
    fun reportStartupEvent(event: String, page: String? = null){
        // The map stays empty when page is null, so the event is still reported, just without a
        // "page" entry.
        val ext = hashMapOf<String, Any>().apply {
            page?.let {
                put("page", it)
            }
        }
        service?.reportNonsensitive(event, ext)
    }
}
