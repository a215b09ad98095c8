/*
 * Serialises a parameter map with SdkHttpUtil.mapToJsonStr and wraps it in an OkHttp body whose
 * media type matches the Content-Type set by HeaderInterceptor.
 */
package com.ixriza.sdk.billing.internal.api;

import com.ixriza.sdk.core.http.SdkHttpUtil;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Turns a billing request's parameters into its JSON body.
 */
final class RequestParamEncoder {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private RequestParamEncoder() {
    }

    static RequestBody encode(Map<String, Object> params) {
        return RequestBody.create(SdkHttpUtil.mapToJsonStr(params), JSON);
    }
}
