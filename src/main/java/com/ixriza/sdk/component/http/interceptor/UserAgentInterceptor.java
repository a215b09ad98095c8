/*
 * Adds the SDK's user agent to every request that passes through the OkHttp chain before it is
 * sent.
 */
package com.ixriza.sdk.component.http.interceptor;

import com.ixriza.sdk.component.util.UserAgentUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the SDK's user agent with every request.
 */
public class UserAgentInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header replaces any User-Agent the caller already set instead of adding a second one.
        Request request = chain.request().newBuilder()
                .header("User-Agent", UserAgentUtil.getUserAgent())
                .build();
        return chain.proceed(request);
    }
}
