/*
 * Converts a successful cert response into CertData by parsing the decoded JSON with GsonUtil. All
 * error mapping is left to SdkHttpResultHandler.
 */
package com.ixriza.sdk.core.http

import com.ixriza.sdk.component.entity.CertData
import com.ixriza.sdk.core.http.model.HttpResult
import com.ixriza.sdk.core.http.model.SdkHttpResult
import com.ixriza.sdk.core.util.GsonUtil

import io.reactivex.Observable

class OaidHttpResultHandler(observable: Observable<SdkHttpResult>) : SdkHttpResultHandler<CertData>(observable) {
    override fun onSuccess(data: String): HttpResult.Success<CertData> {
        return HttpResult.Success(GsonUtil.fromJsonStr(data, CertData::class.java))
    }
}
