/*
 * Holds the single Huawei consent checker. It asks the Huawei consent SDK for an update, decides
 * whether to show a consent dialog, and reports the result through sendCallback, which also passes
 * it to AdHuaweiReportES. queryConsentUpdate first copies the under-age tag from the HwAds request
 * options into Consent, then requests the update. The outcome, or the user's choice in the dialog,
 * is kept in checkConsentStatus and read back by getConsentStatus, while setConsentStatus and
 * openConsentTestModel let callers override the stored status directly.
 */
package com.ixriza.sdk.component.advert.huawei

import android.content.Context
import android.os.Looper
import com.huawei.hms.ads.HwAds
import com.huawei.hms.ads.RequestOptions
import com.huawei.hms.ads.consent.bean.AdProvider
import com.huawei.hms.ads.consent.constant.ConsentStatus
import com.huawei.hms.ads.consent.constant.DebugNeedConsent
import com.huawei.hms.ads.consent.inter.Consent
import com.huawei.hms.ads.consent.inter.ConsentUpdateListener
import com.ixriza.sdk.component.advert.base.AbsAdvertCheckConsent
import com.ixriza.sdk.component.advert.base.AdvertManager
import com.ixriza.sdk.component.advert.base.consent.AbsConsent
import com.ixriza.sdk.component.advert.huawei.dialog.AdHuaweiConsentDialog
import com.ixriza.sdk.component.util.LogUtil
import java.util.concurrent.CountDownLatch

class AdHuaweiConsentManager private constructor() : AbsAdvertCheckConsent() {

    companion object {
        const val SP_NAME = "HuaweiAdsSdkSharedPreferences"
        const val SP_CONSENT_KEY = "consent"
        private val manager = AdHuaweiConsentManager()

        @JvmStatic
        fun getInstance(): AdHuaweiConsentManager {
            return manager
        }
    }

    /**
     * The caller waits on the latch. Both listener branches count it down first, so the wait ends
     * even while a dialog is still to be shown.
     */
    override fun queryConsentUpdate(context: Context, countDownLatch: CountDownLatch) {
        val consentInfo: Consent = Consent.getInstance(context)
        setUnderAgeOfPromise(consentInfo)
        consentInfo.requestConsentUpdate(object : ConsentUpdateListener {
            override fun onSuccess(
                consentStatus: ConsentStatus, isNeedConsent: Boolean, adProviders: List<AdProvider>
            ) {
                countDownLatch.countDown()
                LogUtil.d("advert", "ConsentStatus: $consentStatus, isNeedConsent: $isNeedConsent")

                // There are three outcomes. If consent is needed and unknown, the dialog is shown
                // and no callback is sent until the user picks. If consent is needed and known, it
                // is reported. If consent is not needed, the result is reported as personalized.
                if (isNeedConsent) {
                    if (consentStatus == ConsentStatus.UNKNOWN) {
                        // User's consent status is unknown. Requesting consent.
                        if (Thread.currentThread() == Looper.getMainLooper().thread) {
                            showConsentDialog(context, adProviders)
                        } else {
                            val mainHandler = AdvertManager.getInstance().mainHandler
                            mainHandler.post {
                                showConsentDialog(context, adProviders)
                            }
                        }
                    } else {
                        // Not showing a request window
                        checkConsentStatus = consentStatus.value
                        // Any known status other than PERSONALIZED is reported as
                        // non-personalized.
                        val status =
                            if (consentStatus == ConsentStatus.PERSONALIZED)
                                AbsConsent.STATUS_PERSONALIZED
                            else
                                AbsConsent.STATUS_NON_PERSONALIZED

                        sendCallback(true, false, status)
                    }
                } else {
                    LogUtil.d("advert", "User is NOT need Consent")
                    checkConsentStatus = ConsentStatus.PERSONALIZED.value
                    sendCallback(true, false, AbsConsent.STATUS_PERSONALIZED)
                }
            }

            // A failed update falls back to non-personalized and passes the error text on.
            override fun onFail(errorDescription: String) {
                countDownLatch.countDown()
                LogUtil.e("advert", "User's consent status failed to update: $errorDescription")
                checkConsentStatus = ConsentStatus.NON_PERSONALIZED.value
                sendCallback(false, false, AbsConsent.STATUS_NON_PERSONALIZED, errorDescription)
            }
        })
    }

    override fun sendCallback(isSuccess: Boolean, isTimeout: Boolean, status: Int, errorMsg: String?) {
        super.sendCallback(isSuccess, isTimeout, status, errorMsg)
        AdHuaweiReportES.reportAdConsentStatus(isSuccess, isTimeout, status, errorMsg)
    }

    /**
     * Resets consent to UNKNOWN, registers this device as a test device and forces the
     * need-consent flag, so the next queryConsentUpdate takes the dialog path.
     */
    override fun openConsentTestModel(context: Context) {
        val consentInfo = Consent.getInstance(context)
        consentInfo.setConsentStatus(ConsentStatus.UNKNOWN)
        consentInfo.addTestDeviceId(consentInfo.testDeviceId)
        consentInfo.setDebugNeedConsent(DebugNeedConsent.DEBUG_NEED_CONSENT)
    }

    /**
     * A status other than the three listed is stored but not passed to Consent.
     */
    internal fun setConsentStatus(context: Context, status: Int) {
        checkConsentStatus = status
        when (status) {
            AbsConsent.STATUS_PERSONALIZED -> Consent.getInstance(context).setConsentStatus(ConsentStatus.PERSONALIZED)
            AbsConsent.STATUS_NON_PERSONALIZED -> Consent.getInstance(context).setConsentStatus(ConsentStatus.NON_PERSONALIZED)
            AbsConsent.STATUS_UNKNOWN -> Consent.getInstance(context).setConsentStatus(ConsentStatus.UNKNOWN)
        }
    }

    /**
     * Falls back to STATUS_UNKNOWN while no status has been stored yet.
     */
    internal fun getConsentStatus(): Int {
        return checkConsentStatus ?: AbsConsent.STATUS_UNKNOWN
    }

    /**
     * Copies the under-age tag: 1 sets true and 0 sets false. Null options or any other tag leave
     * Consent unchanged. AdHuaweiConfig writes this tag after init, so the tag is only seen here
     * if that config step ran first.
     */
    private fun setUnderAgeOfPromise(consentInfo: Consent) {
        val requestOptions: RequestOptions? = HwAds.getRequestOptions()
        requestOptions?.getTagForUnderAgeOfPromise().also {
            when (it) {
                1 -> {
                    consentInfo.setUnderAgeOfPromise(true)
                }
                0 -> {
                    consentInfo.setUnderAgeOfPromise(false)
                }
            }
        }
    }

    /**
     * Pop-up window Consent content
     */
    internal fun showConsentDialog(context: Context?, adProviders: List<AdProvider?>?) {
        val consentDialog = AdHuaweiConsentDialog(context, adProviders)
        consentDialog.setCallback(object : AdHuaweiConsentDialog.ConsentDialogCallback {
            // Receives the user's choice; anything other than PERSONALIZED or NON_PERSONALIZED is
            // reported as unknown.
            override fun updateConsentStatus(consentStatus: ConsentStatus) {
                checkConsentStatus = consentStatus.value
                val status = when (consentStatus) {
                    ConsentStatus.PERSONALIZED -> AbsConsent.STATUS_PERSONALIZED
                    ConsentStatus.NON_PERSONALIZED -> AbsConsent.STATUS_NON_PERSONALIZED
                    else -> AbsConsent.STATUS_UNKNOWN
                }
                sendCallback(true, false, status)
            }
        })
        // Touching outside does not close the dialog, so the user has to pick an option.
        consentDialog.setCanceledOnTouchOutside(false)
        consentDialog.show()
    }
}
