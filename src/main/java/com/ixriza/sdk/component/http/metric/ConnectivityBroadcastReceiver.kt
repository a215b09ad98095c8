/*
 * Turns the platform connectivity-change broadcast into ConnectionListener calls. startListen
 * stores one callback and registers this receiver, each broadcast passes connectivity.networkType
 * to that callback, and stopListen clears the callback and unregisters.
 */
package com.ixriza.sdk.component.http.metric

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper

class ConnectivityBroadcastReceiver(private val context: Context, private val connectivity: Connectivity) : BroadcastReceiver(), ConnectionListener {

    companion object {
        const val CONNECTIVITY_ACTION = "android.net.conn.CONNECTIVITY_CHANGE"
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    private var connectivityCallback: ((String)->Unit)? = null

    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    private fun sendEvent() {
        connectivityCallback?.apply {
            this(connectivity.networkType)
        }
    }

    override fun getCurrentNetworkType(): String {
        return connectivity.networkType
    }

    /**
     * The intent's extras are not read, and the current type is queried from connectivity again.
     */
    override fun onReceive(context: Context, intent: Intent) {
        connectivityCallback?.apply {
            this(connectivity.networkType)
        }
    }

    override fun startListen(connectivityCallback: (String)->Unit) {
        // A second startListen while a callback is stored is ignored, so the receiver is never
        // registered twice and the first callback stays.
        if (null != this.connectivityCallback) {
            return
        }
        this.connectivityCallback = connectivityCallback
        context.registerReceiver(this, IntentFilter(CONNECTIVITY_ACTION))
    }

    override fun stopListen() {
        connectivityCallback = null
        // This must follow a startListen, because unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        context.unregisterReceiver(this)
    }
}
