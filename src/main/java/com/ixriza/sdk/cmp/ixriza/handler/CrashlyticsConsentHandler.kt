/*
 * Forwards the consent's collect state to a crash-reporting module found by its router path, and
 * does nothing when no service is found there. When the consent, its origin or its collect state
 * is null, true is passed.
 */
package com.ixriza.sdk.cmp.ixriza.handler

import com.ixriza.sdk.cmp.base.ConsentHandler
import com.ixriza.sdk.cmp.base.entity.Consent
import com.ixriza.sdk.cmp.ixriza.IxriZaConsent
import com.ixriza.sdk.component.util.LogUtil
import com.ixriza.sdk.component.util.tryCatch
import com.ixriza.sdk.core.cmp.ICmpModuleService
import com.ixriza.sdk.service.provider.ARouterUtil

class CrashlyticsConsentHandler : ConsentHandler<IxriZaConsent, Any>() {
    override fun applyConsent(consent: Consent<IxriZaConsent>?, `object`: Any?) {
        tryCatch({
            LogUtil.d("CrashlyticsConsentHandler", "applyConsent:${consent?.origin}")
            ARouterUtil.navigation(
                "/omt_sdk_crashlytics_bugly/init",
                ICmpModuleService::class.java
            )?.applyConsent(consent?.origin?.collectState?:true)
        })
    }
}
