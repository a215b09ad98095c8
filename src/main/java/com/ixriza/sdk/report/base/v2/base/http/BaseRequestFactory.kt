/*
 * Builds signed JSON request bodies for report calls. Each create method gathers common fields and
 * a timestamp, serializes any business params into a single "params" JSON string, and computes
 * "sign" over the whole map with calcSign. It then wraps the JSON in a JsonRequestBody, so
 * HostInterceptor can re-sign the body on retry. calcSign uses sortMapByKey and shouldSkip, and
 * JsonRequestBody.reGenerateData calls it again under the same rules.
 */
package com.ixriza.sdk.report.base.v2.base.http

import android.text.TextUtils
import com.google.gson.GsonBuilder
import com.ixriza.sdk.component.daemon.IxriZaDaemonUtil
import com.ixriza.sdk.component.util.EncryptUtil
import com.ixriza.sdk.core.IxriZaCore
import com.ixriza.sdk.identifier.IxriZaIdentifierV2
import java.util.Comparator
import java.util.TreeMap
import okhttp3.RequestBody

object BaseRequestFactory {

    /**
     * Sent as sign_type so the receiver knows the signature is the HMAC-SHA256 computed in
     * calcSign.
     */
    private val signType = "HMAC-SHA256"

    @JvmStatic
    fun createRequestBody(params: HashMap<String, Any>?): RequestBody {
        //公共参数
        val allParams = HashMap<String, Any>()
        allParams["app_id"] = IxriZaCore.getGameAppId() ?: ""
        allParams["bundleid"] = IxriZaCore.getGameActivity().packageName
        allParams["channel"] = IxriZaCore.getGameChannel() ?: ""
        allParams["deviceid"] = IxriZaIdentifierV2.getInstance().sdId ?: ""
        allParams["platform"] = "android"
        allParams["sign_type"] = signType
        // Stored as a Long in milliseconds; it is part of the signed string, so any change to ts
        // needs a new sign.
        allParams["ts"] = System.currentTimeMillis() //当前时间戳
        //合并公共参数和业务参数
        if (params != null && params.isNotEmpty()) {
            val gson = GsonBuilder().setDateFormat("yyyy-MM-dd hh:mm:ss").create()
            // Business params travel as one nested JSON string, so the signature covers that
            // string as a whole rather than its individual fields.
            allParams["params"] = gson.toJson(params)
        }
        //公共参数 + 业务参数 求签名
        allParams["sign"] = calcSign(allParams)
        //参数转成json
        val sortJson = sortMapToJson(allParams)
        return JsonRequestBody(sortJson)
    }

    @JvmStatic
    fun createTimeSyncRequestBody(params: HashMap<String, Any>?): RequestBody {
        //公共参数
        val allParams = HashMap<String, Any>()
        allParams["app_id"] = IxriZaCore.getGameAppId() ?: ""
        allParams["bundleid"] = IxriZaCore.getApplicationContext().packageName
        allParams["sign_type"] = signType
        allParams["ts"] = System.currentTimeMillis() //当前时间戳
        //合并公共参数和业务参数
        if (params != null && params.isNotEmpty()) {
            val gson = GsonBuilder().setDateFormat("yyyy-MM-dd hh:mm:ss").create()
            allParams["params"] = gson.toJson(params)
        }
        //公共参数 + 业务参数 求签名
        allParams["sign"] = calcSign(allParams)
        //参数转成json
        val sortJson = sortMapToJson(allParams)
        return JsonRequestBody(sortJson)
    }

    /**
     * 签名计算规则，将全部参数按参数名的ASCII码排序后以 key=value 用 & 拼接（跳过空值），
     * 最后拼接应用key。生成签名值的算法使用hmacSha256。
     **/
    fun calcSign(params: Map<String, Any?>): String {
        //按ASCII码排序
        val sortedMap = sortMapByKey(params)
        //map转换成的url参数
        val paramsStr = with(StringBuilder()) {
            // Example: {ts=5, app_id="a", channel=""} sorts to app_id, channel, ts; channel is
            // skipped, which gives "app_id=a&ts=5&".
            for ((key, value) in sortedMap) {
                if (shouldSkip(value)) {
                    continue
                }
                append(key).append("=").append(value).append("&")
            }
            // Drops the trailing separator; on an empty map nothing was appended and index is -1.
            val index = lastIndexOf("&")
            if (index >= 0) {
                deleteCharAt(index)
            }
            toString()
        }
        //hmac加密
        return EncryptUtil.hmacSha256("$paramsStr${IxriZaDaemonUtil.getOriginAppKey()}", IxriZaDaemonUtil.getOriginAppKey())!!
    }

    private class MapKeyComparator : Comparator<String> {
        override fun compare(str1: String, str2: String): Int {
            return str1.compareTo(str2)
        }
    }

    //是否需要跳过该参数拼接
    fun shouldSkip(any: Any?): Boolean {
        // Only null and empty strings are skipped; zero, false and whitespace-only strings are
        // still signed.
        return any == null || any is String && TextUtils.isEmpty(any)
    }

    //参数排序
    fun sortMapByKey(map: Map<String, Any?>): Map<String, Any?> {
        if (map.isEmpty()) {
            return emptyMap()
        }
        // String.compareTo orders keys by UTF-16 code unit, which matches ASCII order for ASCII
        // keys, as the signing rule requires.
        val sortMap = TreeMap<String, Any?>(MapKeyComparator())
        sortMap.putAll(map)
        return sortMap
    }

    fun sortMapToJson(businessMap: Map<String, Any>): String {
        // HTML escaping is off so characters such as = and & appear literally in the body instead
        // of as unicode escapes.
        return GsonBuilder().disableHtmlEscaping().create().toJson(businessMap)
    }

}
