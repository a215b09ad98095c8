package com.ixriza.sdk.component.http.config;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * The shared HTTP client's settings: the OkHttp builder the SDK client is built from, and how
 * often (at least once) and how far apart a failed request is tried.
 */
public class GlobalHttpConfig {

    private static final GlobalHttpConfig INSTANCE = new GlobalHttpConfig();

    private final OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS);
    private int retryCount = 2;
    private long retryDelay = 500;

    public static GlobalHttpConfig getInstance() {
        return INSTANCE;
    }

    public OkHttpClient.Builder getOkHttpClientBuilder() {
        return okHttpClientBuilder;
    }

    public GlobalHttpConfig addInterceptor(Interceptor interceptor) {
        okHttpClientBuilder.addInterceptor(interceptor);
        return this;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public long getRetryDelay() {
        return retryDelay;
    }
}
