/*
 * Holds a serialized CTKRequestBody for upload. On retry, reGenerateData parses the bytes and
 * stamps the current time as ts. It then replaces sign with one that BaseRequestFactory calculates
 * over the app and device fields, the kept nonce and that ts.
 */
package com.ixriza.sdk.report.ctk

import com.ixriza.ctk.CTKLibrary
import com.ixriza.ctk.report.vo.CTKRequestDataV2.CTKRequestBody
import com.ixriza.sdk.core.IxriZaCore
import com.ixriza.sdk.core.util.tryCatchWithReturn
import com.ixriza.sdk.identifier.IxriZaIdentifierV2
import com.ixriza.sdk.report.base.v2.base.http.BaseRequestFactory
import com.ixriza.sdk.report.base.v2.base.http.ProtobufRequestBody

/**
 * A serialized CTKRequestBody. A retry re-signs it with a new ts, keeping params and nonce, as
 * RequestFactory signs it.
 */
class ByteArrayRequestBody(data: ByteArray) : ProtobufRequestBody(data) {

    override fun reGenerateData(): ByteArrayRequestBody? {
        // When the block gives no body, the elvis operator falls back to this body and its
        // unchanged bytes.
        return tryCatchWithReturn({
            val request = CTKRequestBody.parseFrom(data)
            val ts = System.currentTimeMillis()
            // Null ids become empty strings so the signed map holds no null values; the nonce
            // comes from the parsed request, so only ts and sign differ from the first send.
            val infoMap = hashMapOf<String, Any>(
                "app_id" to (IxriZaCore.getGameAppId() ?: ""),
                "bundleid" to CTKLibrary.getInstance().packageName,
                "deviceid" to (IxriZaIdentifierV2.getInstance().getSdId() ?: ""),
                "platform" to "android",
                "sign_type" to "HMAC-SHA256",
                "channel" to (IxriZaCore.getGameChannel() ?: ""),
                "nonce" to request.nonce,
                "ts" to ts
            )
            val body = request.toBuilder()
                .setTs(ts)
                .setSign(BaseRequestFactory.calcSign(infoMap))
                .build()
            ByteArrayRequestBody(body.toByteArray())
        }) ?: this
    }
}
