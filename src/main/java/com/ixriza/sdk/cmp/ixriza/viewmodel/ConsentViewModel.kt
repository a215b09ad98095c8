/*
 * Keeps one lazily loaded consent object for the consent screen, opens an H5 page with app details
 * added as query parameters, and applies partial consent changes. Only a change that includes an
 * authorization state is saved through IxriZaConsentManager and posted to observers.
 */
package com.ixriza.sdk.cmp.ixriza.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alibaba.android.arouter.utils.TextUtils
import com.ixriza.sdk.cmp.ixriza.IxriZaConsent
import com.ixriza.sdk.cmp.ixriza.IxriZaConsentManager
import com.ixriza.sdk.cmp.ixriza.dialog.ConsentState
import com.ixriza.sdk.component.util.tryCatch
import com.ixriza.sdk.core.IxriZaCore
import com.ixriza.sdk.core.config.SDKConfigManager
import com.ixriza.sdk.social.gamesupport.GameSupportManager

class ConsentViewModel : ViewModel() {

    val consent: IxriZaConsent by lazy {
        IxriZaConsentManager.getConsent()
    }

    /**
     * Observers get the shared consent object after each update that carries an authorization
     * state.
     */
    internal val consentStateLiveData: MutableLiveData<IxriZaConsent> by lazy {
        NoStickyLiveData<IxriZaConsent>()
    }

    val isFirstRequest by lazy {
        IxriZaConsentManager.isFirstRequest()
    }

    fun openH5(url: String?) {
        tryCatch {
            if (TextUtils.isEmpty(url)) {
                return@tryCatch
            }

            var h5Url = url
            // A trailing slash goes in before the query, so "x/page" becomes
            // "x/page/?packageName=…&appId=…&lang=…&t=<millis>"; the timestamp makes every URL
            // different.
            if (h5Url != null && !h5Url.endsWith("/")) {
                h5Url = "$url/"
            }
            h5Url += "?packageName=${IxriZaCore.application.packageName}&appId=${SDKConfigManager.getSDKConfig().appInfo.appId}&lang=${SDKConfigManager.getSDKConfig().appInfo.language}&t=${System.currentTimeMillis()}"

            GameSupportManager.instance.showH5Page(h5Url)
        }
    }

    fun updateConsent(authedState: ConsentState? = null, privacyState: Boolean? = null, collectState: Boolean? = null) {
        consent.apply {
            authedState?.run { this@apply.authedState = this }
            privacyState?.run { this@apply.privacyState = this }
            collectState?.run { this@apply.collectState = this }
        }

        // Privacy or collect flags passed alone change only the in-memory object; they are saved
        // and posted only when authedState is also given.
        authedState?.let {
            IxriZaConsentManager.updateConsent(consent)

            consentStateLiveData.postValue(consent)
        }
    }
}
