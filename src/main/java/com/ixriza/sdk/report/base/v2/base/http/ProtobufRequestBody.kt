package com.ixriza.sdk.report.base.v2.base.http

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okio.BufferedSink

/**
 * A serialized protobuf message as a request body. HostInterceptor asks for a regenerated copy on
 * each retry; subclasses re-sign it with a new timestamp, this base resends the same bytes.
 */
open class ProtobufRequestBody(protected val data: ByteArray) : RequestBody() {

    override fun contentType(): MediaType? {
        return "application/x-protobuf".toMediaTypeOrNull()
    }

    override fun contentLength(): Long = data.size.toLong()

    open fun reGenerateData(): ProtobufRequestBody? {
        return this
    }

    override fun writeTo(sink: BufferedSink) {
        sink.write(data)
    }
}
