/*
 * An OkHttp interceptor that rebuilds each request with JSON Accept and Content-Type headers;
 * header() replaces any earlier value of the same name instead of adding another.
 */
package com.ixriza.sdk.billing.internal.api;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Marks every billing request as one that sends and expects JSON.
 */
class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request().newBuilder()
                .header("Accept", "application/json")
                .header("Content-Type", "application/json; charset=utf-8")
                .build();
        return chain.proceed(request);
    }
}
