/*
 * Creating a core installs the channel handler and makes that core current; each FLTSDKService
 * adds itself through addService when it is constructed. An incoming call is routed by its
 * serviceName to a matching service and runs as a coroutine on the main thread, and its answer or
 * failure is written back to the channel's result. Outgoing events go through notifyFlutter and
 * report back to the optional service callback.
 */
package com.ixriza.sdk.flutter.core

import android.app.Activity
import android.util.Log
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The SDK's side of a Flutter host: one method channel that carries the calls of every
 * FLTSDKService. A call in either direction is the method name with arguments
 * {"serviceName": ..., "params": {...}}; a call from Flutter is answered with FLTCommonResult.toMap().
 */
class OMTSDKCore(val engine: FlutterEngine) {

    /** The game's activity while the Flutter host is attached to it. */
    var activity: Activity? = null

    private val services = CopyOnWriteArrayList<FLTSDKService>()
    private val channel = MethodChannel(engine.dartExecutor, CHANNEL_NAME)
    /**
     * Main.immediate starts a handler at once when already on the main thread, and the channel
     * result is answered on that thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    init {
        channel.setMethodCallHandler { call, result -> onMethodCall(call, result) }
        // The last core constructed wins; an earlier one still answers its own channel but gets no
        // activity events.
        current = this
    }

    fun addService(service: FLTSDKService) {
        services.add(service)
    }

    fun notifyFlutter(
        serviceName: String,
        methodName: String,
        params: Map<String, Any?>,
        callback: FLTSDKService.FLTSDKServiceCallback?
    ) {
        val arguments = mapOf(KEY_SERVICE_NAME to serviceName, KEY_PARAMS to params)
        channel.invokeMethod(methodName, arguments, object : MethodChannel.Result {
            override fun success(result: Any?) {
                // A null reply becomes an empty map, since onServiceResult takes a non-null value.
                callback?.onServiceResult(methodName, result ?: emptyMap<String, Any?>())
            }

            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                Log.e(TAG, "$serviceName.$methodName: $errorCode $errorMessage")
                callback?.onServiceFailure(methodName)
            }

            override fun notImplemented() {
                callback?.onServiceFailure(methodName)
            }
        })
    }

    private fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val arguments = call.arguments as? Map<*, *>
        val serviceName = arguments?.get(KEY_SERVICE_NAME) as? String
        // If two services share a name, the first one added answers. Missing arguments give a null
        // name, which no service matches, so the call ends as notImplemented.
        val service = services.firstOrNull { it.serviceName == serviceName }
        if (service == null) {
            result.notImplemented()
            return
        }
        @Suppress("UNCHECKED_CAST")
        val params = (arguments?.get(KEY_PARAMS) as? Map<String, *>) ?: emptyMap<String, Any?>()
        scope.launch {
            try {
                val answer = service.handleFlutterMethodCall(call.method, params)
                // Null means the service has no handler registered for this method name.
                if (answer == null) {
                    result.notImplemented()
                } else {
                    result.success(answer.toMap())
                }
            } catch (e: Exception) {
                result.error("-1", e.message, null)
            }
        }
    }

    companion object {
        const val CHANNEL_NAME = "com.ixriza.sdk/flutter_service"
        const val KEY_SERVICE_NAME = "serviceName"
        const val KEY_PARAMS = "params"
        private const val TAG = "OMTSDKCore"

        /** The core last created; the activity events go to its engine. */
        @Volatile
        @JvmStatic
        var current: OMTSDKCore? = null
            private set
    }
}
