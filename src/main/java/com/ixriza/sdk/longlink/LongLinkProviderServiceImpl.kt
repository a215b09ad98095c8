/*
 * start sets the started flag and connects; connect keeps at most one socket and, like stop, runs
 * under the object's lock. OkHttp's listener threads parse each message and post the handler calls
 * to the main thread. A closed or failed socket is cleared in dropped, which also posts a
 * reconnect. stop clears the flag, removes any pending reconnect and closes the socket, so later
 * callbacks for that socket find nothing to do.
 */
package com.ixriza.sdk.longlink

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixriza.sdk.component.util.LogUtil
import com.ixriza.sdk.core.http.SdkHttpUrlManager
import com.ixriza.sdk.core.provider.AccountProvider
import com.ixriza.sdk.service.provider.LongLinkProviderService
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * The long link: a WebSocket from the signed-in user to the SDK's server
 * (`<sdkCommon host>/longlink?userId=..`) over which the server pushes actions as JSON
 * `{"action": "..", "data": {..}}`. Each action goes, on the main thread, to the handlers
 * registered for it. A dropped link is opened again after RECONNECT_DELAY_MS until stop.
 */
class LongLinkProviderServiceImpl : LongLinkProviderService {

    companion object {
        private const val TAG = "LongLink"
        private const val HOST_TAG = "sdkCommon"
        private const val RECONNECT_DELAY_MS = 5000L
    }

    private val client by lazy { OkHttpClient() }
    private val mainHandler = Handler(Looper.getMainLooper())
    private val handlers = ConcurrentHashMap<String, CopyOnWriteArrayList<(String, Map<String, Any>) -> Unit>>()
    /**
     * Runs on the main thread through mainHandler; connect checks started again, so a reconnect
     * that fires after stop does nothing.
     */
    private val reconnect = Runnable { connect() }

    /**
     * Volatile because dropped reads it outside the lock, on an OkHttp thread.
     */
    @Volatile
    private var started = false
    private var webSocket: WebSocket? = null

    override fun init(context: Context?) {
    }

    @Synchronized
    override fun start() {
        if (started) return
        started = true
        connect()
    }

    @Synchronized
    override fun stop() {
        started = false
        mainHandler.removeCallbacks(reconnect)
        webSocket?.close(1000, "stop")
        webSocket = null
    }

    override fun registerActionHandler(action: String, handler: (String, Map<String, Any>) -> Unit) {
        // addIfAbsent keeps a given function instance only once; removal also compares instances,
        // so unregistering needs the very object that was registered.
        handlers.getOrPut(action) { CopyOnWriteArrayList() }.addIfAbsent(handler)
    }

    override fun unRegisterActionHandler(action: String, handler: (String, Map<String, Any>) -> Unit) {
        handlers[action]?.remove(handler)
    }

    @Synchronized
    private fun connect() {
        if (!started || webSocket != null) return
        val base = SdkHttpUrlManager.getBaseUrl(HOST_TAG)
        // No retry is scheduled on this path; the link stays closed until connect runs again.
        if (base.isNullOrEmpty()) {
            LogUtil.w(TAG, "no host for $HOST_TAG")
            return
        }
        // The user id is read on each connect, so a reconnect uses the current account.
        val url = Uri.parse(base).buildUpon().appendPath("longlink")
            .appendQueryParameter("userId", AccountProvider.getUserId()).build().toString()
        webSocket = client.newWebSocket(Request.Builder().url(url).build(), listener)
    }

    private val listener = object : WebSocketListener() {
        override fun onMessage(webSocket: WebSocket, text: String) {
            val message: Map<String, Any>? = try {
                Gson().fromJson(text, object : TypeToken<Map<String, Any>>() {}.type)
            } catch (e: Exception) {
                LogUtil.w(TAG, "bad message $text")
                null
            }
            val action = message?.get("action") as? String ?: return
            @Suppress("UNCHECKED_CAST")
            val data = message["data"] as? Map<String, Any> ?: emptyMap()
            mainHandler.post {
                handlers[action]?.forEach { it(action, data) }
            }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            // Answering the server's close completes the handshake; onClosed then clears the
            // socket.
            webSocket.close(code, null)
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            dropped(webSocket)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            LogUtil.w(TAG, "link failed: ${t.message}")
            dropped(webSocket)
        }
    }

    private fun dropped(socket: WebSocket) {
        synchronized(this) {
            // Callbacks from a socket that was already replaced, or dropped by stop, are ignored
            // here, so they cannot clear a newer socket.
            if (webSocket !== socket) return
            webSocket = null
        }
        if (started) mainHandler.postDelayed(reconnect, RECONNECT_DELAY_MS)
    }
}
