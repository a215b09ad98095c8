/*
 * Computes SHA-1 fingerprints of the host app's signing certificates and sends them with the
 * package name to IxriZaLogger, so they end up in the SDK log; any error is only written to the
 * console.
 */
package com.ixriza.sdk.core.manager

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.ixriza.sdk.component.logger.IxriZaLogger
import com.ixriza.sdk.component.util.LogUtil
import java.security.MessageDigest

/**
 * Reports facts about the host app to the SDK log.
 */
object AppInfoReportManager {

    /**
     * Logs the SHA-1 fingerprints of the app's signing certificates ("common"/"appSign"), so a
     * repackaged build can be told apart.
     */
    @JvmStatic
    fun reportSign(context: Context) {
        try {
            // From API 28 the signers come from signingInfo, and a null signingInfo leaves the
            // list null.
            val signatures = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val info = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNING_CERTIFICATES)
                info.signingInfo?.apkContentsSigners
            } else {
                // Older releases only offer the deprecated GET_SIGNATURES flag.
                @Suppress("DEPRECATION")
                context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES).signatures
            }
            // Each signer becomes uppercase hex bytes joined by colons, and signers are joined by
            // commas; a null array yields an empty string.
            val fingerprints = signatures.orEmpty().joinToString(",") { signature ->
                MessageDigest.getInstance("SHA-1").digest(signature.toByteArray())
                    .joinToString(":") { "%02X".format(it) }
            }
            IxriZaLogger.logInfo(
                "common", "appSign",
                mapOf("packageName" to context.packageName, "sign" to fingerprints), null
            )
        } catch (e: Throwable) {
            // Any failure, such as a missing package entry, skips the report and is only logged.
            LogUtil.e("AppInfoReportManager", "reportSign: $e")
        }
    }
}
