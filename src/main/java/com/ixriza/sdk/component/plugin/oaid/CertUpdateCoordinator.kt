/*
 * Runs the OAID certificate refresh on the IO dispatcher. checkAndUpdate needs setConfig first; it
 * gates on the stored last-check time and records a new time only when CertCheckTask.check returns
 * true, so a check that returns false is tried again on the next call. updateCert asks the
 * configured OaidHttpClient for a URL under the current HTTP environment name. It downloads into a
 * temporary file, stores the certificate only when CertUtil finds it valid, and reports the
 * outcome through the EventReporter.
 */
package com.ixriza.sdk.component.plugin.oaid

import android.content.Context
import com.ixriza.sdk.component.EventReporter
import com.ixriza.sdk.component.entity.CertUpdateConfig
import com.ixriza.sdk.component.http.OaidHttpClient
import com.ixriza.sdk.component.util.CertUtil
import com.ixriza.sdk.component.util.LogUtil
import com.ixriza.sdk.core.IxriZaCore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Keeps the OAID certificate current: at most once per checkInterval days it checks the stored
 * certificate (CertCheckTask) and, when it is missing or near expiry, downloads the one the
 * backend names, validates it and stores it.
 */
object CertUpdateCoordinator {

    private const val TAG = "CertUpdateCoordinator"
    private const val PREFS = "oaid_cert"
    private const val KEY_LAST_CHECK = "lastCheck"

    enum class UpdateMode { ASYNC, SYNC }

    /**
     * Volatile lateinit, so a value set on one thread is seen on the IO dispatcher; checkAndUpdate
     * returns early when it was never set.
     */
    @Volatile
    lateinit var config: CertUpdateConfig
        private set

    var updateMode: UpdateMode = UpdateMode.SYNC

    /**
     * SupervisorJob keeps one failing child from cancelling the scope's other coroutines.
     */
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun setConfig(config: CertUpdateConfig) {
        this.config = config
    }

    suspend fun checkAndUpdate(ctx: Context, reporter: EventReporter) = withContext(Dispatchers.IO) {
        if (!::config.isInitialized) {
            LogUtil.w(TAG, "checkAndUpdate: no config")
            return@withContext
        }
        val prefs = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val now = System.currentTimeMillis()
        // Example: a checkInterval of 7 gives 7 × 86,400,000 = 604,800,000 ms, so a check 3 days
        // ago returns early. The 24L keeps the product in Long, and with no stored time the
        // default 0 lets the first call through.
        if (now - prefs.getLong(KEY_LAST_CHECK, 0L) < config.checkInterval * 24L * 3600 * 1000) {
            return@withContext
        }
        // with(CertCheckTask) brings check into scope with CertCheckTask as receiver; the time is
        // written only when it returns true.
        if (with(CertCheckTask) { check(ctx, reporter) }) {
            prefs.edit().putLong(KEY_LAST_CHECK, now).apply()
        }
    }

    /** Request → download → validate → store; true when a new certificate was stored. */
    suspend fun updateCert(ctx: Context, reporter: EventReporter): Boolean = withContext(Dispatchers.IO) {
        val client: OaidHttpClient = config.httpClient
        // The environment enum's name, lowercased, selects the URL and is sent in every report.
        val env = IxriZaCore.getHttpEnvironment().name.lowercase()
        val url = client.request(env)?.url
        if (url.isNullOrEmpty()) {
            reporter.onReportLog("oaidCertUpdate", mapOf("result" to "noUrl", "env" to env))
            return@withContext false
        }
        val certName = ctx.packageName + ".cert.pem"
        // Downloads to certs/<package>.cert.pem.download under filesDir; mkdirs creates the folder
        // when it is missing.
        val temp = File(ctx.filesDir.resolve("certs").apply { mkdirs() }, "$certName.download")
        client.download(url, temp)
        // The && skips loading and saving when the validity check fails.
        val stored = CertUtil.checkValidity(temp) &&
            CertUtil.saveCertToSandboxAsync(ctx, certName, CertUtil.loadPemFromCustomFile(temp))
        // The temporary file is deleted whether or not the certificate was stored, then
        // CertUtil.deleteOldCerts runs.
        temp.delete()
        CertUtil.deleteOldCerts(ctx)
        reporter.onReportLog("oaidCertUpdate", mapOf("result" to if (stored) "success" else "invalid", "env" to env))
        stored
    }
}
