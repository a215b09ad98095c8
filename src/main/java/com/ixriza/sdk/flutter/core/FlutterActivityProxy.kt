/*
 * Each entry looks up OMTSDKCore.current anew, so events go to whichever core was created last.
 * onCreate and onDestroy form a pair: onCreate records the game activity on the core and attaches
 * the engine to it, and onDestroy detaches the engine and clears that record.
 */
package com.ixriza.sdk.flutter.core

import android.content.ComponentCallbacks2
import android.content.Intent
import com.ixriza.sdk.core.IxriZaCore

/**
 * Forwards the game activity's events to the Flutter engine of the current OMTSDKCore; does nothing
 * when no Flutter host is attached.
 */
object FlutterActivityProxy {

    @JvmStatic
    fun onCreate() {
        val core = OMTSDKCore.current ?: return
        // Without a game activity nothing is attached, and core.activity keeps its earlier value.
        val activity = IxriZaCore.getGameActivity() ?: return
        core.activity = activity
        core.engine.activityControlSurface.attachToActivity(activity)
    }

    @JvmStatic
    fun onNewIntent(intent: Intent) {
        OMTSDKCore.current?.engine?.activityControlSurface?.onNewIntent(intent)
    }

    @JvmStatic
    fun onPostResume() {
        OMTSDKCore.current?.engine?.lifecycleChannel?.appIsResumed()
    }

    @JvmStatic
    fun onBackPressed() {
        OMTSDKCore.current?.engine?.navigationChannel?.popRoute()
    }

    @JvmStatic
    fun onDestroy() {
        val core = OMTSDKCore.current ?: return
        core.engine.activityControlSurface.detachFromActivity()
        // The engine is detached before its lifecycle is marked detached, and the activity
        // reference is cleared last.
        core.engine.lifecycleChannel.appIsDetached()
        core.activity = null
    }

    @JvmStatic
    fun onUserLeaveHint() {
        OMTSDKCore.current?.engine?.activityControlSurface?.onUserLeaveHint()
    }

    @JvmStatic
    fun onTrimMemory(level: Int) {
        // Only levels at or above TRIM_MEMORY_RUNNING_LOW send a warning; milder levels are
        // dropped.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW) {
            OMTSDKCore.current?.engine?.systemChannel?.sendMemoryPressureWarning()
        }
    }

    @JvmStatic
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        OMTSDKCore.current?.engine?.activityControlSurface
            ?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    @JvmStatic
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        OMTSDKCore.current?.engine?.activityControlSurface?.onActivityResult(requestCode, resultCode, data)
    }
}
