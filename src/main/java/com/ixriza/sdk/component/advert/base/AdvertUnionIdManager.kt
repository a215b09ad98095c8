/*
 * Provides one process-wide union ID for advertising by checking memory first, then
 * SharedPreferences, then generating a value locally and persisting it. fetchUnionId can store a
 * server-issued ID instead, but only while nothing is persisted yet, so it must run before the
 * first getUnionId call to have any effect.
 */
package com.ixriza.sdk.component.advert.base

import android.content.Context
import android.text.TextUtils
import com.google.gson.JsonPrimitive
import com.ixriza.sdk.component.advert.api.AdvertApiServiceFactory
import com.ixriza.sdk.component.http.IxriZaHttp
import com.ixriza.sdk.component.util.LogUtil
import com.ixriza.sdk.component.util.SharedPrefUtil
import com.ixriza.sdk.core.http.SdkRequestBodyFactory
import com.ixriza.sdk.core.http.observer.SdkHttpResultObserver
import com.ixriza.sdk.core.util.GsonUtil
import com.ixriza.sdk.identifier.IxriZaIdentifierV2
import java.util.Locale
import java.util.UUID

internal class AdvertUnionIdManager private constructor() {

    /**
     * Stays empty until the first getUnionId call, then holds the resolved ID so later calls skip
     * SharedPreferences.
     */
    private var unionId: String = ""

    fun getUnionId(context: Context): String {
        if (unionId.isNullOrEmpty().not()) {
            return unionId
        }

        // A persisted value always beats generating a new one, so once either path writes the ID
        // it stays stable across restarts.
        var tempUnionId: String = SharedPrefUtil(context, SP_NAME).getString(SP_KEY, "")
        if (tempUnionId.isNullOrEmpty()) {
            tempUnionId = generalUnionId(context)
            cacheUnionId(context, tempUnionId)
        }
        unionId = tempUnionId

        return unionId
    }

    private fun cacheUnionId(context: Context, unionId: String) {
        SharedPrefUtil(context, SP_NAME).putString(SP_KEY, unionId)
    }

    private fun hasCacheUnionId(context: Context): Boolean {
        val tempUnionId: String? = SharedPrefUtil(context, SP_NAME).getString(SP_KEY)
        return !tempUnionId.isNullOrEmpty()
    }

    /**
     * Writes the server result only to SharedPreferences, not to the in-memory field, so a
     * getUnionId call that has not yet cached an ID picks it up.
     */
    internal fun fetchUnionId(context: Context) {
        if (hasCacheUnionId(context)) {
            return
        }
        IxriZaHttp.execute({
            val params: Map<String, Any> = HashMap()
            AdvertApiServiceFactory.getAdvertApiService().getUnionId(SdkRequestBodyFactory.createRequestBody(params))
        }, object : SdkHttpResultObserver(false) {
            override fun onSuccess(result: String) {
                // An empty body or the literal "{}" counts as a failed fetch, and nothing is
                // stored.
                if (!TextUtils.isEmpty(result) && "{}" != result) {
                    val resultData = GsonUtil.parseToMap(result)
                    val unionId = resultData["unionId"]
                    // A primitive is read with asString so a JSON string gives its bare text, not
                    // the quoted form; any other non-null value falls back to toString().
                    val tempUnionId = if (unionId is JsonPrimitive) unionId.asString else unionId?.toString()
                    if (!TextUtils.isEmpty(tempUnionId)) {
                        cacheUnionId(context, tempUnionId!!)
                    } else {
                        LogUtil.e("advert", "fetch union id fail: $result")
                    }
                } else {
                    LogUtil.e("advert", "fetch union id fail")
                }
            }

            override fun onFailed(e: Throwable) {
                super.onFailed(e)
                LogUtil.e("advert", "fetch union id fail: $e")
            }
        })
    }

    private fun generalUnionId(context: Context): String {
        val tempUuid: String? = IxriZaIdentifierV2.getInstance().getUUID()
        // Falls back to a random UUID when the identifier returns null or empty.
        val uuid: String = if (tempUuid.isNullOrEmpty()) UUID.randomUUID().toString() else tempUuid
        return formatUnionId(uuid)
    }

    // Lowercases, strips dashes, drops the first character and prefixes "u"
    private fun formatUnionId(uuid: String): String {
        // Example: a standard 36-character UUID loses its 4 dashes (32 characters), then its first
        // character (31), and the "u" prefix brings it back to 32.
        val formatUuid: String = uuid.lowercase(Locale.ROOT)
            .replace("-", "")
            .substring(startIndex = 1)
        return "u$formatUuid"
    }

    companion object {
        /**
         * Created eagerly with the companion, so getInstance always returns this same object.
         */
        private val manager = AdvertUnionIdManager()
        private const val SP_NAME: String = "advert_union_id"
        private const val SP_KEY: String = "union_id"

        @JvmStatic
        fun getInstance(): AdvertUnionIdManager {
            return manager
        }
    }
}
