/*
 * Sends a name and ID number to the ID-card provider service on an IO thread and publishes the
 * boolean result through authLiveData for the screen to observe.
 */
package com.ixriza.sdk.component.idcard.viemodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixriza.sdk.core.provider.AccountProvider
import com.ixriza.sdk.core.util.ThreadPool
import com.ixriza.sdk.core.util.encrypt
import com.ixriza.sdk.service.provider.ARouterUtil
import com.ixriza.sdk.service.provider.IdCardProviderService
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AuthViewModel : ViewModel() {

    val authLiveData: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    /**
     * Looked up once through ARouterUtil; if no service is found it stays null, and every
     * submission then reports false.
     */
    private val authManagerV2: IdCardProviderService? by lazy {
        ARouterUtil.navigation(IdCardProviderService::class.java)
    }

    override fun onCleared() {
        super.onCleared()
    }

    fun submitAuthInfo(name: String, idNum: String) {
        // viewModelScope is cancelled when the ViewModel is cleared, so a submission still running
        // at that point sets no value.
        viewModelScope.launch {
            // The blocking call runs on the ThreadPool IO scheduler, and the coroutine then
            // returns to the main thread, where setting value is allowed.
            val success = withContext(ThreadPool.ioScheduler().asCoroutineDispatcher()) {
                // A missing user id is sent as an empty string, and both fields go through encrypt
                // before leaving the device.
                authManagerV2?.submitAuthenticationInfo(
                    AccountProvider.getUserId() ?: "",
                    name.encrypt(),
                    idNum.encrypt(),
                ) ?: false
            }
            authLiveData.value = success
        }
    }
}
