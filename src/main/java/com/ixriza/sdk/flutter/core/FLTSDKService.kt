package com.ixriza.sdk.flutter.core

import android.content.Context

/**
 * A service offered to the Flutter side under serviceName: the Flutter side calls the method
 * handlers registered here, and the service sends it events through notifyEvent.
 */
abstract class FLTSDKService(val applicationContext: Context, val sdkCore: OMTSDKCore) {

    abstract val serviceName: String

    private val methodCalls = HashMap<String, suspend (Map<String, *>) -> FLTCommonResult<*>>()

    init {
        sdkCore.addService(this)
    }

    fun registerFlutterMethodCalls(vararg calls: Pair<String, suspend (Map<String, *>) -> FLTCommonResult<*>>) {
        calls.forEach { methodCalls[it.first] = it.second }
    }

    /**
     * Runs the handler of methodName; null when none is registered.
     */
    suspend fun handleFlutterMethodCall(methodName: String, params: Map<String, *>): FLTCommonResult<*>? {
        return methodCalls[methodName]?.invoke(params)
    }

    /**
     * Sends methodName with params to the Flutter side; its answer goes to callback.
     */
    @JvmOverloads
    fun notifyEvent(methodName: String, params: Map<String, Any?>, callback: FLTSDKServiceCallback? = null) {
        sdkCore.notifyFlutter(serviceName, methodName, params, callback)
    }

    abstract class FLTSDKServiceCallback {
        abstract fun onServiceResult(methodName: String, result: Any)

        abstract fun onServiceFailure(methodName: String)
    }
}
