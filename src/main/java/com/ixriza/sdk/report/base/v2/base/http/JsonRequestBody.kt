/*
 * A JSON request body that keeps its serialized text so it can be re-signed. reGenerateData parses
 * the JSON back into a map, replaces ts with the current time and recomputes sign through
 * BaseRequestFactory.calcSign. It returns a new body, falling back to itself when that fails.
 */
package com.ixriza.sdk.report.base.v2.base.http

import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy
import com.google.gson.reflect.TypeToken
import com.ixriza.sdk.core.util.tryCatchWithReturn
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okio.BufferedSink

/**
 * 自定义json类型的RequestBody,实现重新build
 */
class JsonRequestBody constructor(val json: String) : RequestBody() {

    override fun contentType(): MediaType? {
        return "application/json;charset=UTF-8".toMediaTypeOrNull()
    }

    fun reGenerateData(): JsonRequestBody {
        // LONG_OR_DOUBLE keeps integers such as ts as Long; parsed as Double they would print with
        // a decimal part and change the signed string.
        val newBody = tryCatchWithReturn(business = {
            val gson = GsonBuilder().disableHtmlEscaping()
                .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()
            val baseMap: HashMap<String, Any> = gson.fromJson(json, object : TypeToken<HashMap<String, Any>>() {}.type)
            val ts = System.currentTimeMillis()
            baseMap.remove("sign")
            baseMap["ts"] = ts
            baseMap["sign"] = BaseRequestFactory.calcSign(baseMap)
            val newJsonStr = gson.toJson(baseMap)
            JsonRequestBody(newJsonStr)
        }, function = {
                it.printStackTrace()
            })
        // If the rebuild produced null, the old body is sent again with its old ts and sign.
        return newBody ?: this
    }

    override fun writeTo(sink: BufferedSink) {
        sink.writeUtf8(json)
    }
}
