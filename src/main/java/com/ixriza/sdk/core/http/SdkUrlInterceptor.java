/*
 * Routes each OkHttp call by the UrlHostTagName found on the Retrofit service method and retries
 * failed attempts. Calls tagged with one decoded constant take the UC path, which tries the
 * domains from HttpSelector.getSortedDomainList in order. Every other call takes the normal path:
 * it retries the same URL and switches once to the retry base URL from SdkHttpUrlManager when a
 * tag is present. Both paths retry while there is no response, the response is unsuccessful, or an
 * IOException occurred. They sleep the configured delay between attempts, close the previous
 * response before a new attempt and rethrow the last IOException.
 */
package com.ixriza.sdk.core.http;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.ixriza.sdk.component.http.config.GlobalHttpConfig;
import com.ixriza.sdk.component.http.metric.HttpSelector;
import com.ixriza.sdk.component.logger.IxriZaLogger;
import com.ixriza.sdk.component.util.LogUtil;
import com.ixriza.sdk.core.StringDecoder;

import java.io.IOException;
import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Invocation;

public class SdkUrlInterceptor implements Interceptor {

    /**
     * RUNTIME retention is required because intercept reads the annotation reflectively from the
     * invoked method.
     */
    @Documented
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.METHOD})
    public @interface UrlHostTagName {

        String hostTagName();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Retrofit attaches an Invocation tag; requests built elsewhere have none, giving an empty
        // tag and the normal path.
        Invocation invoke = request.tag(Invocation.class);
        UrlHostTagName annotation = invoke == null ? null : invoke.method().getAnnotation(UrlHostTagName.class);
        String tag = "";
        if (annotation != null) {
            tag = annotation.hostTagName();
        }
        if (isUserCenterDomains(tag)) {
            return handleUCRequest(request, chain);
        } else {
            return handleNormalRequest(request, tag, chain);
        }
    }

    private boolean isUserCenterDomains(String tag) {
        return TextUtils.equals(tag, StringDecoder.decode(""));
    }

    private Response handleNormalRequest(Request request, String tag, Chain chain) throws IOException {
        String requestUrl = request.url().toString();
        String originUrl = SdkHttpUrlManager.getBaseUrl(tag);
        String retryUrl = SdkHttpUrlManager.getRetryBaseUrl(tag);
        // Host switching needs a non-empty tag plus both base URLs; otherwise every attempt reuses
        // the original URL.
        boolean needRetry = !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(originUrl) && !TextUtils.isEmpty(retryUrl);
        int maxRequestCount = calculateMaxRequestCount(needRetry);
        long delay = GlobalHttpConfig.getInstance().getRetryDelay();
        int requestCount = 1;
        Response response = null;
        IOException exception = null;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            exception = e;
        }
        // Example: retry count 2 with needRetry gives max 3: attempt 1 uses the original host, and
        // attempts 2 and 3 use the retry host. Without needRetry only attempts 1 and 2 run, both
        // on the same URL.
        while (requestCount < maxRequestCount && shouldRetry(response, exception)) {
            SystemClock.sleep(delay);
            // the second attempt switches to the retry host
            if (needRetry && requestCount == 1) {
                // requestUrl was captured before any rewrite, so the substitution always starts
                // from the original URL.
                request = replaceRequestUrl(request, requestUrl, originUrl, retryUrl);
            }
            requestCount++;
            try {
                closePreviousResponse(response);
                response = chain.proceed(request);
                exception = null;
            } catch (IOException e) {
                exception = e;
            }
        }
        // exception is cleared after each successful proceed, so only a failure on the final
        // attempt is reported and thrown. An unsuccessful response is returned as it is.
        if (exception != null) {
            reportNetworkError(exception, request);
            throw exception;
        }
        return response;
    }

    /**
     * The extra attempt pays for the switch to the retry host.
     */
    private int calculateMaxRequestCount(boolean needRetry) {
        int count = GlobalHttpConfig.getInstance().getRetryCount();
        if (needRetry) {
            count += 1;
        }
        return count;
    }

    /**
     * Closing frees the connection held by a discarded response, and close failures are ignored so
     * the retry continues.
     */
    private void closePreviousResponse(Response response) {
        if (response != null) {
            try {
                response.close();
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Replaces only the scheme and host with the entry at index, keeping port, path and query from
     * the current URL. An out-of-range index, an empty list or a parse error leaves the request
     * unchanged.
     */
    private static Request getRequest(Request request, List<String> sortedUrlList, int index) {
        LogUtil.d(StringDecoder.decode("") + index
                + StringDecoder.decode("") + sortedUrlList);
        if (sortedUrlList != null && !sortedUrlList.isEmpty() && index < sortedUrlList.size()) {
            try {
                String baseUrl = sortedUrlList.get(index);
                HttpUrl sortHttpUrl = HttpUrl.get(baseUrl);
                HttpUrl newUrl = request.url().newBuilder()
                        .scheme(sortHttpUrl.scheme())
                        .host(sortHttpUrl.host())
                        .build();
                LogUtil.d(StringDecoder.decode("") + newUrl);
                request = request.newBuilder().url(newUrl).build();
            } catch (Exception e) {
                IxriZaLogger.logError(StringDecoder.decode(""), e);
            }
        }
        return request;
    }

    private Response handleUCRequest(Request request, Chain chain) throws IOException {
        List<String> sortedUrlList = HttpSelector.getSortedDomainList(StringDecoder.decode(""));
        // With an empty domain list, getRequest never rewrites the URL, so the configured retry
        // count of attempts all hit the original URL. Otherwise there is one attempt per domain.
        int maxRequestCount = sortedUrlList.isEmpty() ? GlobalHttpConfig.getInstance().getRetryCount() : sortedUrlList.size();
        long delay = GlobalHttpConfig.getInstance().getRetryDelay();
        int requestCount = 0;
        Response response = null;
        IOException exception = null;
        while (requestCount < maxRequestCount && shouldRetry(response, exception)) {
            // The first attempt runs without delay; shouldRetry is true initially because response
            // is null.
            if (requestCount > 0) {
                SystemClock.sleep(delay);
            }
            request = getRequest(request, sortedUrlList, requestCount);
            requestCount++;
            try {
                closePreviousResponse(response);
                response = chain.proceed(request);
                exception = null;
            } catch (IOException e) {
                exception = e;
            }
        }
        if (exception != null) {
            throw exception;
        }
        return response;
    }

    private boolean shouldRetry(Response response, IOException exception) {
        // Any of the three conditions triggers another attempt, so HTTP error statuses are retried
        // as well as I/O failures.
        return response == null || !response.isSuccessful() || exception != null;
    }

    private Request replaceRequestUrl(Request request, String url, String srcUrl, String dstUrl) {
        // String.replace swaps every occurrence of srcUrl, and an unparseable result keeps the
        // original request.
        String newUrl = url.replace(srcUrl, dstUrl);
        HttpUrl httpUrl = HttpUrl.parse(newUrl);
        if (httpUrl != null) {
            request = request.newBuilder().url(httpUrl).build();
        }
        return request;
    }

    private void reportNetworkError(Throwable throwable, Request request) {
        // Any failure while building the report is only logged, so the caller's IOException is
        // still thrown.
        try {
            String url = request == null ? "" : request.url().toString();
            Map<String, Object> stringObjectMap = new HashMap<>(1);
            stringObjectMap.put(StringDecoder.decode(""), url);
            Map<String, Object> infoMap = new HashMap<>(2);
            infoMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
            String stackTraceString = LogUtil.getStackTraceString(throwable);
            infoMap.put(StringDecoder.decode(""), stackTraceString);
            IxriZaLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""),
                    stringObjectMap, infoMap);
        } catch (Throwable t) {
            LogUtil.e(Log.getStackTraceString(t));
        }
    }
}
