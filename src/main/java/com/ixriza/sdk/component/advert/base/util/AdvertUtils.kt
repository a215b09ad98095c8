/*
 * Decides whether an advert platform module may start by reading the ADVERT_PLATFORM meta-data
 * entry from the game application's manifest. If the entry is set, it must match the target
 * platform name, ignoring case.
 */
package com.ixriza.sdk.component.advert.base.util

import android.content.pm.PackageManager
import android.text.TextUtils
import com.ixriza.sdk.component.util.LogUtil
import com.ixriza.sdk.core.IxriZaCore
import java.util.Locale

object AdvertUtils {

    @JvmStatic
    fun isEnabled(targetPlatform: String):Boolean {
        val activity = IxriZaCore.getGameActivity()
        // If there is no game activity, or the manifest has no ADVERT_PLATFORM key, this is false
        // and the method returns true, so every platform counts as enabled.
        var isGameKey =
            activity?.packageManager?.getApplicationInfo(activity.packageName, PackageManager.GET_META_DATA)?.metaData?.containsKey(
                "ADVERT_PLATFORM") ?: false
        if (isGameKey){
            val gameInfo = activity?.packageManager?.getApplicationInfo(activity.packageName, PackageManager.GET_META_DATA)
            val value = gameInfo?.metaData?.getString("ADVERT_PLATFORM") ?: ""
            LogUtil.d("advert", "ADVERT_PLATFORM的值为$value")
            // The comparison ignores case, so "GROMORE" and "gromore" match the same target.
            return TextUtils.equals(value.lowercase(Locale.ROOT), targetPlatform.lowercase(Locale.ROOT))
        }
        return true
    }
}
