package com.ixriza.sdk.core.http;

import android.util.Log;

import com.ixriza.sdk.component.logger.IxriZaLogger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs the SDK's failed calls (network error or a non-2xx status) for network analysis: url,
 * method and the status or exception, under "common"/"networkAnalysis".
 */
public class NetworkAnalysisInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.currentTimeMillis();
        try {
            Response response = chain.proceed(request);
            if (!response.isSuccessful()) {
                log(request, start, String.valueOf(response.code()), null);
            }
            return response;
        } catch (IOException e) {
            log(request, start, "", e);
            throw e;
        }
    }

    private void log(Request request, long start, String status, Throwable error) {
        try {
            Map<String, Object> info = new HashMap<>(6);
            info.put("url", request.url().toString());
            info.put("method", request.method());
            info.put("status", status);
            info.put("cost", System.currentTimeMillis() - start);
            if (error != null) {
                info.put("exception", Log.getStackTraceString(error));
            }
            IxriZaLogger.logInfo("common", "networkAnalysis", info);
        } catch (Throwable ignored) {
            // logging never breaks the call
        }
    }
}
