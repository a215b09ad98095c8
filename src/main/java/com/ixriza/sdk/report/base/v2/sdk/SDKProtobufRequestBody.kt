/*
 * Rebuilds a protobuf request body with a fresh timestamp and signature while keeping the original
 * params and nonce. reGenerateData parses the stored bytes and collects identity fields, the new
 * ts and the old nonce into a map. It signs that map with BaseRequestFactory.calcSign and encodes
 * a new SDKRequestBody carrying the same values and the sign.
 */
package com.ixriza.sdk.report.base.v2.sdk

import com.ixriza.ctk.report.vo.SDKRequestData
import com.ixriza.sdk.core.IxriZaCore
import com.ixriza.sdk.core.util.tryCatchWithReturn
import com.ixriza.sdk.identifier.IxriZaIdentifierV2
import com.ixriza.sdk.report.base.v2.base.http.BaseRequestFactory
import com.ixriza.sdk.report.base.v2.base.http.ProtobufRequestBody

class SDKProtobufRequestBody(data: ByteArray) : ProtobufRequestBody(data) {

    override fun reGenerateData(): SDKProtobufRequestBody? {
        // If the rebuild yields null, the unchanged body is returned, so callers always get a body
        // back.
        return tryCatchWithReturn({
            val request = SDKRequestData.SDKRequestBody.parseFrom(data)
            // One ts value feeds both the signed map and the builder, so the signature matches the
            // timestamp sent.
            val ts = System.currentTimeMillis()

            val params = hashMapOf<String, Any?>(
                "app_id" to IxriZaCore.getGameAppId(),
                "bundleid" to IxriZaCore.getApplication().packageName,
                "deviceid" to IxriZaIdentifierV2.getInstance().sdId,
                "platform" to "android",
                "sign_type" to "HMAC-SHA256",
                "channel" to IxriZaCore.getGameChannel(),
                "ts" to ts,
                "nonce" to request.nonce
            )

            val sign = BaseRequestFactory.calcSign(params)
            val bodyData = SDKRequestData.SDKRequestBody.newBuilder()
                .setParams(request.params)
                .setAppId(IxriZaCore.getGameAppId() ?: "")
                .setBundleid(IxriZaCore.getApplication().packageName)
                .setDeviceid(IxriZaIdentifierV2.getInstance().sdIdSync ?: "")
                .setPlatform("android")
                .setTs(ts)
                .setSignType("HMAC-SHA256")
                .setChannel(IxriZaCore.getGameChannel() ?: "")
                .setNonce(request.nonce)
                .setSign(sign)
                .build().toByteArray()
            SDKProtobufRequestBody(bodyData)
        }) ?: this
    }
}
