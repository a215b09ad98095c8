/*
 * Runs Android runtime-permission checks and requests. Each caller passes a list of PermissionInfo
 * entries keyed by a minimum SDK level, and the entry with the highest requireVersion that the
 * device's SDK still meets is the one used. checkPermission reports the grant state straight to
 * the callback. A request flow stores the callback in a shared field and adds PermissionFragment
 * with that entry and the Builder options as arguments; one of the notify methods then delivers
 * one result and clears the field, so a newer flow replaces an older listener. Media calls are
 * forwarded by reflection to the MediaPermissionManager singleton.
 */
package com.ixriza.sdk.component.permission.v2

import android.Manifest
import android.os.Build
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.ixriza.sdk.component.permission.PermissionUtil
import com.ixriza.sdk.component.permission.R

object PermissionManager {

    /**
     * On API 31 and above the second entry is chosen, so Bluetooth connect is requested along with
     * recording; from API 23 to 30 only recording is requested.
     */
    private val AUDIO_BLUETOOTH_PERMISSION by lazy {
        buildList {
            add(PermissionInfo(Build.VERSION_CODES.M, listOf(Manifest.permission.RECORD_AUDIO)))
            add(
                PermissionInfo(
                    Build.VERSION_CODES.S, listOf(
                        Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_CONNECT
                    )
                )
            )
        }
    }

    private val CAMERA_PERMISSION by lazy {
        mutableListOf(
            PermissionInfo(Build.VERSION_CODES.M, listOf(Manifest.permission.CAMERA))
        )
    }

    private val AUDIO_PERMISSION by lazy {
        mutableListOf(
            PermissionInfo(Build.VERSION_CODES.M, listOf(Manifest.permission.RECORD_AUDIO))
        )
    }

    /**
     * Holds the listener of the flow in progress; the first notify call consumes it, and any later
     * notify call finds null and does nothing.
     */
    private var callback: IPermissionState? = null

    /**
     * Collects options in a Bundle that becomes the fragment's arguments; startPermissionFlow adds
     * the chosen entry to that same Bundle under PERMISSION.
     */
    class Builder {

        private val bundle = Bundle()

        fun setContent(content: String): Builder = apply {
            bundle.putString("CONTENT", content)
        }

        fun setTips(tips: String): Builder = apply {
            bundle.putString("TIPS", tips)
        }

        fun startPermissionFlow(
            activity: FragmentActivity, permissions: List<PermissionInfo>, callback: IPermissionState
        ) {
            PermissionManager.startPermissionFlow(activity, permissions, callback, bundle)
        }

        fun withForceRequest(needForceRequest: Boolean): Builder = apply {
            bundle.putBoolean("FORCE_REQUEST", needForceRequest)
        }

        fun withShowGuide(needShowGuide: Boolean): Builder = apply {
            bundle.putBoolean("NEED_SHOW_GUIDE", needShowGuide)
        }
    }

    fun checkAndRequestAudioAndBlueToothPermission(activity: FragmentActivity, callback: IPermissionState) {
        Builder().setContent(activity.getString(R.string.sdk_permission_audio_bluetooth_denied_tip))
            .startPermissionFlow(activity, AUDIO_BLUETOOTH_PERMISSION, callback)
    }

    fun checkAndRequestAudioPermission(activity: FragmentActivity, callback: IPermissionState) {
        Builder().setContent(activity.getString(R.string.sdk_permission_audio_denied_tip))
            .startPermissionFlow(activity, AUDIO_PERMISSION, callback)
    }

    fun checkAndRequestCameraPermission(activity: FragmentActivity, callback: IPermissionState) {
        Builder().setContent(activity.getString(R.string.sdk_permission_camera_denied_tip))
            .startPermissionFlow(activity, CAMERA_PERMISSION, callback)
    }

    fun checkPermission(activity: FragmentActivity, permissions: List<PermissionInfo>, callback: IPermissionState) {
        // Below API 23 permissions are granted at install time, so the request set counts as fully
        // granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.onGrantedAll()
            return
        }
        // Sorting then findLast picks the newest entry the device supports: with entries for 23
        // and 31 on an API 30 device, the 23 entry wins. If no entry qualifies, no callback is
        // made.
        permissions.sortedBy { it.requireVersion }.findLast {
            Build.VERSION.SDK_INT >= it.requireVersion
        }?.let { targetPermissionInfo ->
            val deniedList = mutableListOf<String>()
            deniedList += targetPermissionInfo.wholePermission.filterNot {
                PermissionUtil.isPermissionGranted(activity, it)
            }
            if (deniedList.isEmpty()) {
                callback.onGrantedAll()
            } else {
                // A partial permission lets a denial count as partial success: if it is granted,
                // onGrantedPartial fires; if not, it is reported together with the denied ones.
                val partialPermission = targetPermissionInfo.partialPermission
                if (partialPermission != null) {
                    if (PermissionUtil.isPermissionGranted(activity, partialPermission)) {
                        callback.onGrantedPartial()
                    } else {
                        callback.onDenied(deniedList + partialPermission)
                    }
                } else {
                    callback.onDenied(deniedList)
                }
            }
        }
    }

    private fun startPermissionFlow(
        activity: FragmentActivity, permissions: List<PermissionInfo>, callback: IPermissionState,
        bundle: Bundle?
    ) {
        // Stored before the SDK check, so the early return below clears it again to avoid leaving
        // a finished listener behind.
        PermissionManager.callback = callback
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            PermissionManager.callback = null
            callback.onGrantedAll()
            return
        }
        permissions.sortedBy { it.requireVersion }.findLast {
            Build.VERSION.SDK_INT >= it.requireVersion
        }?.let {
            // The fragment is placed over the activity's content view and added to the back stack
            // under a fixed tag. commitAllowingStateLoss lets the commit go ahead even after the
            // activity has saved its state.
            activity.supportFragmentManager.beginTransaction().add(
                android.R.id.content,
                PermissionFragment::class.java,
                (bundle ?: Bundle()).apply {
                    // Gson serializes the selected PermissionInfo, so the fragment receives only
                    // that one entry, not the whole list.
                    putString("PERMISSION", Gson().toJson(it))
                }, "PermissionFragment"
            ).addToBackStack("PermissionFragment").commitAllowingStateLoss()
        }
    }

    // Calls the named method on MediaPermissionManager via reflection; reports denial if it cannot be reached.
    private fun <T> invokeMediaPermissionMethod(
        activity: FragmentActivity, state: IPermissionState, methodName: String
    ) {
        // Any reflective failure, such as a missing class, method or INSTANCE field, or an
        // exception thrown by the invoked method, ends up here and is reported as a denial with an
        // empty list.
        try {
            val manager = Class.forName("com.ixriza.sdk.component.permission.v2.media.MediaPermissionManager")
            val method = manager.getDeclaredMethod(
                methodName,
                FragmentActivity::class.java,
                IPermissionState::class.java
            )
            method.isAccessible = true
            // The Kotlin object's INSTANCE static field supplies the receiver for the invoked
            // method.
            method.invoke(manager.getDeclaredField("INSTANCE").get(null), activity, state)
        } catch (e: Exception) {
            e.printStackTrace()
            state.onDenied(emptyList())
        }
    }

    fun checkMediaPermission(activity: FragmentActivity, callback: IPermissionState) {
        invokeMediaPermissionMethod<Unit>(activity, callback, "checkMediaPermission")
    }

    fun requestMediaPermission(activity: FragmentActivity, callback: IPermissionState) {
        invokeMediaPermissionMethod<Unit>(activity, callback, "requestMediaPermission")
    }

    fun checkImagePermission(activity: FragmentActivity, callback: IPermissionState) {
        invokeMediaPermissionMethod<Unit>(activity, callback, "checkImagePermission")
    }

    fun requestImagePermission(activity: FragmentActivity, callback: IPermissionState) {
        invokeMediaPermissionMethod<Unit>(activity, callback, "requestImagePermission")
    }

    fun checkVideoPermission(activity: FragmentActivity, callback: IPermissionState) {
        invokeMediaPermissionMethod<Unit>(activity, callback, "checkVideoPermission")
    }

    fun requestVideoPermission(activity: FragmentActivity, callback: IPermissionState) {
        invokeMediaPermissionMethod<Unit>(activity, callback, "requestVideoPermission")
    }

    fun notifyDenied(permissions: List<String>) {
        // also returns the old value after the field is cleared, so the listener is cleared before
        // it runs and a flow started from inside the callback keeps its own new listener.
        callback.also { callback = null }?.onDenied(permissions)
    }

    fun notifyGrantedAll() {
        callback.also { callback = null }?.onGrantedAll()
    }

    fun notifyGrantedPartial() {
        callback.also { callback = null }?.onGrantedPartial()
    }

}
