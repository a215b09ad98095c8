/*
 * Entry points that check or request media read access, each passing a fixed tier list to the v2
 * PermissionManager. Every list has three PermissionInfo entries built with API level constants.
 * The first has READ_EXTERNAL_STORAGE for M, the second the READ_MEDIA permissions for TIRAMISU,
 * and the third the same permissions plus READ_MEDIA_VISUAL_USER_SELECTED for UPSIDE_DOWN_CAKE.
 */
package com.ixriza.sdk.component.permission.v2.media

import android.Manifest
import android.os.Build
import androidx.fragment.app.FragmentActivity
import com.ixriza.sdk.component.permission.R
import com.ixriza.sdk.component.permission.v2.IPermissionState
import com.ixriza.sdk.component.permission.v2.PermissionInfo
import com.ixriza.sdk.component.permission.v2.PermissionManager

/**
 * Read access to shared images and videos, reached by PermissionManager through reflection. From
 * API 34 access to the photos the user picked counts as a partial grant.
 */
object MediaPermissionManager {

    /**
     * The second and third tiers share the same permission list; only the third carries the
     * user-selected permission as an extra argument.
     */
    private fun tiers(vararg mediaPermissions: String): List<PermissionInfo> = listOf(
        PermissionInfo(Build.VERSION_CODES.M, listOf(Manifest.permission.READ_EXTERNAL_STORAGE)),
        PermissionInfo(Build.VERSION_CODES.TIRAMISU, mediaPermissions.toList()),
        PermissionInfo(
            Build.VERSION_CODES.UPSIDE_DOWN_CAKE, mediaPermissions.toList(),
            Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
        )
    )

    /**
     * Lazy, so each list is built on first use and then reused by every later call.
     */
    private val MEDIA_PERMISSION by lazy {
        tiers(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
    }

    private val IMAGE_PERMISSION by lazy { tiers(Manifest.permission.READ_MEDIA_IMAGES) }

    private val VIDEO_PERMISSION by lazy { tiers(Manifest.permission.READ_MEDIA_VIDEO) }

    /**
     * Requests always pass the media denied tip as content text, while checks pass no text at all.
     */
    private fun request(activity: FragmentActivity, permissions: List<PermissionInfo>, callback: IPermissionState) {
        PermissionManager.Builder().setContent(activity.getString(R.string.sdk_permission_media_denied_tip))
            .startPermissionFlow(activity, permissions, callback)
    }

    /**
     * Only checks through PermissionManager.checkPermission; what is reported, and when, is
     * decided there.
     */
    fun checkMediaPermission(activity: FragmentActivity, callback: IPermissionState) {
        PermissionManager.checkPermission(activity, MEDIA_PERMISSION, callback)
    }

    fun requestMediaPermission(activity: FragmentActivity, callback: IPermissionState) {
        request(activity, MEDIA_PERMISSION, callback)
    }

    fun checkImagePermission(activity: FragmentActivity, callback: IPermissionState) {
        PermissionManager.checkPermission(activity, IMAGE_PERMISSION, callback)
    }

    fun requestImagePermission(activity: FragmentActivity, callback: IPermissionState) {
        request(activity, IMAGE_PERMISSION, callback)
    }

    fun checkVideoPermission(activity: FragmentActivity, callback: IPermissionState) {
        PermissionManager.checkPermission(activity, VIDEO_PERMISSION, callback)
    }

    fun requestVideoPermission(activity: FragmentActivity, callback: IPermissionState) {
        request(activity, VIDEO_PERMISSION, callback)
    }
}
