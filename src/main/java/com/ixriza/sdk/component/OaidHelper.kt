/*
 * Wraps the MSA OAID SDK for reading the device OAID. init must run first: it stores the
 * application context weakly, loads the native library and sets the SDK timeout. checkCert may
 * start one certificate-update coroutine. getOaid builds a listener that turns the SDK's supplier
 * into a string for the caller and reports events, then requestOaid, on an IO coroutine, waits for
 * that update job, initializes the certificate and calls InitSdk, acting on its return code. The
 * state shared across calls is certUpdateJob, isCertInit, canUse and the stored context.
 */
package com.ixriza.sdk.component

import android.content.Context
import android.util.Log
import com.bun.miitmdid.core.MdidSdkHelper
import com.bun.miitmdid.interfaces.IIdentifierListener
import com.bun.miitmdid.interfaces.IPermissionCallbackListener
import com.bun.miitmdid.pojo.IdSupplierImpl
import com.ixriza.sdk.component.entity.CertUpdateConfig
import com.ixriza.sdk.component.http.OaidHttpClient
import com.ixriza.sdk.component.plugin.oaid.CertUpdateCoordinator
import com.ixriza.sdk.component.util.CertUtil
import com.ixriza.sdk.component.util.LogUtil
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object OaidHelper {


    private const val TAG = "OaidHelper"

    private const val CERT_DIR_NAME = "certs"

    /**
     * Assigned only by the first checkCert call; requestOaid joins it before every OAID request.
     */
    internal var certUpdateJob: Job? = null

    @JvmStatic
    fun checkCert(context: Context, eventReporter: EventReporter) {
        // Later calls launch nothing, even after the first job has finished.
        if (certUpdateJob == null) {
            certUpdateJob = CoroutineScope(Dispatchers.Main).launch {
                CertUpdateCoordinator.checkAndUpdate(context, eventReporter)
            }
        }
    }

    const val ASSET_FILE_NAME_CERT = ".cert.pem"

    /**
     * Written from IO coroutines in initCert; once it is true, InitCert is not called again.
     */
    @Volatile
    private var isCertInit = false
    /**
     * canUse turns false only when init throws, for example when the native library fails to load,
     * and getOaid then answers null.
     */
    private var isInit = false
    /**
     * Empty until init runs, so a getOaid call made before init returns null.
     */
    private var contextRef = WeakReference<Context>(null)
    private var initJob: Deferred<Boolean>? = null
    private var certInitJob: Deferred<Boolean>? = null
    private var canUse: Boolean = true

    /**
     *   获取oaid
     */
    @JvmStatic
    fun getOaid(callback: OaidResultListener, eventReporter: EventReporter) {
        val context = contextRef.get()
        if (context == null) {
            LogUtil.w(TAG, "getDeviceIds: context is null")
            callback.onResult(null)
            return
        }
        if (canUse.not()) {
            LogUtil.w(TAG, "oaid unavailable due to init error")
            callback.onResult(null)
            return
        }

        // requestOaid hands this supplier straight to the listener when InitSdk returns one of its
        // error codes.
        val idSupplier = IdSupplierImpl()
        try {
            // Outcomes: an unsupported supplier gives "", a limited one gives "" after a biz
            // report (plus a second report when the permission cannot be requested), and any other
            // case passes the OAID, or null when the supplier is null. Each call also logs the
            // three flags.
            val listener = IIdentifierListener {
                if (it != null && !it.isSupported) {
                    callback.onResult("")
                } else if (it != null && it.isLimited) {
                    eventReporter.onReportBiz("1000116", emptyMap())
                    if (!it.isSupportRequestOAIDPermission) {
                        eventReporter.onReportBiz("1000117", emptyMap())
                    }
                    callback.onResult("")
                } else {
                    callback.onResult(it?.oaid)
                }

                eventReporter.onReportLog(
                    message = "oaidResult",
                    params = mutableMapOf(
                        "isSupportRequestOAIDPermission" to it?.isSupportRequestOAIDPermission.toString(),
                        "isSupported" to it?.isSupported.toString(),
                        "isLimited" to it?.isLimited.toString()
                    )
                )
            }

            // Returns at once, and the result comes later from the SDK or from requestOaid's
            // coroutine. The catch therefore covers only exceptions thrown before that coroutine
            // starts.
            requestOaid(context, listener, idSupplier, eventReporter)

        } catch (e: Throwable) {
            e.printStackTrace()
            LogUtil.w(TAG, "getDeviceIds: exception: ${Log.getStackTraceString(e)}")
            callback.onResult(null)
        }
    }


    @JvmStatic
    fun init(context: Context) {
        try {
            // A second call keeps the first context. If the first call threw, isInit stays false
            // and a later call tries again.
            if (isInit) {
                Log.w(TAG, "init: already init")
                return
            }
            contextRef = WeakReference(context.applicationContext)
            System.loadLibrary("msaoaidsec")
            MdidSdkHelper.setGlobalTimeout(5_000)
            isInit = true
        } catch (e: Throwable) {
            e.printStackTrace()
            canUse = false
        }
    }

    /**
     *  初始化证书
     */
    internal fun initCert(context: Context) {
        val start = System.nanoTime()
        // Loads the PEM through CertUtil and calls InitCert until one call succeeds; a false
        // result or an exception leaves the flag false, so the next request retries.
        if (!isCertInit) {
            try {
                val start = System.nanoTime()
                isCertInit = MdidSdkHelper.InitCert(context, CertUtil.loadPem(context))
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            if (!isCertInit) {
                Log.w(TAG, "getDeviceIds: cert init failed")
            }
        }
    }

    private fun requestOaid(
        context: Context,
        listener: IIdentifierListener,
        idSupplier: IdSupplierImpl,
        eventReporter: EventReporter,
    ) {
            LogUtil.d(TAG, "requestOaid: start")
            // Each request launches its own IO coroutine, so concurrent getOaid calls reach
            // InitSdk separately.
            CoroutineScope(Dispatchers.IO).launch {

                LogUtil.d(TAG, "requestOaid: waiting for init to complete")
                // With no update job the request goes ahead at once. Otherwise it suspends until
                // the job completes, normally or by cancellation, and then continues.
                val initSuccess = if (certUpdateJob == null) {
                    true // 无证书更新任务，直接执行请求
                } else {
                    async {
                        // 等待证书更新任务结束
                        certUpdateJob?.join()
                        true
                    }.await()
                }

                if (initSuccess) {
                    // 确保证书已初始化
                    initCert(context)

                    // 初始化成功，请求OAID
                    LogUtil.d(TAG, "requestOaid: calling MdidSdkHelper.InitSdk")
                    val code = MdidSdkHelper.InitSdk(
                        context, false, true, false, false, listener
                    )
                    LogUtil.d(TAG, "requestOaid: InitSdk code: $code")

                    // 处理不同的返回码
                    when (code) {
                        // On these two codes older certificate files are removed, and the answer
                        // is left to the SDK's own listener call.
                        1008610, 1008614 -> {
                            // 成功 - 需要等待SDK回调
                            CertUtil.deleteOldCerts(context)
                            LogUtil.d(TAG, "requestOaid: init success, waiting for SDK callback")
                            // SDK会通过listener回调，不需要手动调用
                        }

                        // The listener is called directly here, on the IO dispatcher rather than
                        // Main. Code 1008616 also clears the stored certificates through
                        // CertUtil.clearCerts.
                        1008611, 1008612, 1008613, 1008615, 1008616 -> {
                            // 不支持 - 错误情况
                            LogUtil.w(
                                TAG,
                                "requestOaid: init error, calling onSupport with unsupported supplier"
                            )
                            if (code == 1008616) {
                                CertUtil.clearCerts(context)
                            }
                            listener.onSupport(idSupplier)
                        }

                        else -> {
                            LogUtil.w(
                                TAG,
                                "requestOaid: unknown code, cannot determine if onSupport will be called"
                            )
                            // 未知错误码，无法确定是否会回调
                        }
                    }

                    // Sent for every InitSdk result, including unknown codes.
                    eventReporter.onReportLog(
                        message = "oaidCode",
                        params = mutableMapOf("code" to code.toString())
                    )
                    LogUtil.d(TAG, "requestOaid: completed")
            } else {
                // 初始化失败
                LogUtil.w(TAG, "requestOaid: init failed, returning error")
                withContext(Dispatchers.Main) {
                    // 主动回调不支持的 supplier
                    listener.onSupport(idSupplier)
                }
            }
        }
    }

    /**
     * Handles permission outcomes from the SDK. A denial gives the unsupported supplier to the
     * listener, so its mapping still produces a result. A grant runs requestOaid again with the
     * same listener and supplier. Every outcome logs the permission list joined by commas.
     */
    class PermissionCallback(
        val listener: IIdentifierListener,
        val unsupportedIdSupplier: IdSupplierImpl,
        val eventReporter: EventReporter,
        val context: Context,
    ) : IPermissionCallbackListener {
        /**
         * Only logs and reports; the listener is not called here.
         */
        override fun onAskAgain(permissions: MutableList<String>?) {
            LogUtil.e(TAG, "onAskAgain: $permissions")
            eventReporter.onReportLog(
                "oaidPermission", mutableMapOf(
                    "result" to "onAskAgain",
                    "permissions" to (permissions?.joinToString(",") ?: "")
                )
            )
        }

        override fun onDenied(permissions: MutableList<String>?) {
            eventReporter.onReportBiz(
                "1000119", emptyMap()
            )
            listener.onSupport(unsupportedIdSupplier)
            LogUtil.e(TAG, "onDenied: $permissions")
            eventReporter.onReportLog(

                "oaidPermission",
                mutableMapOf(
                    "result" to "onDenied",
                    "permissions" to (permissions?.joinToString(",") ?: "")
                )
            )
        }

        override fun onGranted(permissions: Array<out String>?) {
            eventReporter.onReportBiz(
                "1000118", emptyMap()
            )
            requestOaid(context, listener, unsupportedIdSupplier, eventReporter)
            LogUtil.e(TAG, "onGranted: $permissions")
            eventReporter.onReportLog(
                "oaidPermission",
                mutableMapOf(
                    "result" to "onGranted",
                    "permissions" to (permissions?.joinToString(",") ?: "")
                )
            )
        }

    }


    @JvmStatic
    fun setCertUpdateConfig(config: CertUpdateConfig) = CertUpdateCoordinator.setConfig(config)

    /**
     * Expects "interval,baseUrl": "30,x" gives checkInterval 30 and debugBaseUrl "x", and a
     * non-numeric interval falls back to 15. Any other number of comma-separated parts, such as a
     * base URL that contains a comma, is rejected with a warning.
     */
    @JvmStatic
    fun setTestCertUpdateConfig(configStr: String, httpClient: OaidHttpClient) {
        try {
            val config = configStr.split(",")
            if (config.size != 2) {
                LogUtil.w(TAG, "setTestCertUpdateConfig: configStr format error")
                return
            }

            CertUpdateCoordinator.setConfig(
                CertUpdateConfig(
                    checkInterval = config[0].toIntOrNull() ?: 15,
                    debugBaseUrl = config[1],
                    httpClient = httpClient,
                )
            )
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
