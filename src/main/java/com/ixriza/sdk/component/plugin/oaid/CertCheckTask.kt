package com.ixriza.sdk.component.plugin.oaid

import android.content.Context

import com.ixriza.sdk.component.EventReporter
import com.ixriza.sdk.component.util.CertUtil
import com.ixriza.sdk.component.util.LogUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * Certificate Check Task
 *
 * Checks the local certificate and triggers an update when it is expiring soon:
 * - Certificate reading (from sandbox or assets)
 * - Expiration check
 * - Update triggering (through [CertUpdateCoordinator])
 */
internal object CertCheckTask {

    private const val TAG = "CertUpdateManager"

    /**
     * Execute certificate check
     *
     * - Certificate reading (files within sandbox and assets files)
     * - Certificate expiration judgment
     * - Certificate update triggering (through [CertUpdateCoordinator])
     *
     * @return true if the check finished without an exception
     */
    suspend fun CoroutineScope.check(context: Context, reporter: EventReporter): Boolean {
        LogUtil.d(TAG, "checkCert: background async task started")
        
        return runCatching {
            // 1. Read certificate (from sandbox or assets)
            val certFileName = context.packageName + ".cert.pem"
            LogUtil.d(TAG, "checkCert: reading certificate from sandbox: $certFileName")
            // The sandbox copy takes priority; the bundled asset is read only when the sandbox
            // read returns an empty string.
            var cert = CertUtil.loadPemFromSandbox(context, certFileName)
            
            if (cert.isEmpty()) {
                LogUtil.d(TAG, "checkCert: sandbox certificate empty, reading from assets")
                cert = CertUtil.loadPemFromAssetFile(context, certFileName)
            }
            
            // 2. Check certificate expiration
            LogUtil.d(TAG, "checkCert: checking certificate expiry")
            // The threshold comes from the coordinator's config, so how early an update starts is
            // set there.
            val isNearExpiry = CertUtil.checkCertExpiry(cert, CertUpdateCoordinator.config.threshold)
            
            // 3. Execute update based on expiration status
            if (isNearExpiry) {
                LogUtil.d(TAG, "checkCert: certificate expiring soon, triggering update")
                // ASYNC starts the update without waiting for it, otherwise it runs inline
                if (CertUpdateCoordinator.updateMode == CertUpdateCoordinator.UpdateMode.ASYNC) {
                    // The Deferred is never awaited, so this returns true before the update ends
                    // and its failures never reach this runCatching.
                    CertUpdateCoordinator.scope.async {
                        CertUpdateCoordinator.updateCert(context, reporter)
                    }
                } else {
                    // Run inline, a failure in updateCert is caught below and makes the check
                    // return false.
                    CertUpdateCoordinator.updateCert(context, reporter)
                }
            } else {
                LogUtil.d(TAG, "checkCert: certificate valid, no update needed")
            }
            
            true
        }.getOrElse { e ->
            LogUtil.e(TAG, "checkCert: exception occurred - ${LogUtil.getStackTraceString(e)}")
            // Any exception from reading, the expiry check or an inline update is logged and
            // returned as false, not thrown.
            false
        }
    }
}
