/*
 * OkHttp interceptor that retries a failed billing request on other hosts from
 * HttpSelector.getSortedDomainList. In review mode the list is empty, so the request keeps its own
 * host. The first attempt goes to the host at index 0, and each retry waits one second and moves
 * to the next index. This continues until a response is successful or the attempts run out, then
 * the last attempt's exception is thrown, or its response is returned.
 */
package com.ixriza.sdk.billing.internal.api;

import android.os.SystemClock;

import com.ixriza.sdk.billing.BillingStringTable;
import com.ixriza.sdk.billing.internal.BillingManager;
import com.ixriza.sdk.billing.internal.util.EnvUtils;
import com.ixriza.sdk.component.http.metric.HttpSelector;
import com.ixriza.sdk.component.logger.IxriZaLogger;
import com.ixriza.sdk.component.util.LogUtil;
import com.ixriza.sdk.core.IxriZaCore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

class DomainFailoverInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        LogUtil.d(BillingStringTable.decode(""));
        Request request = chain.request();
        // Review mode, from either the billing manager or the core flag, turns host switching off.
        boolean needCheck = BillingManager.getInstance().isReview() || IxriZaCore.isGRvw();
        List<String> domainList = needCheck ? new ArrayList<>() : HttpSelector.getSortedDomainList(BillingStringTable.decode(""));
        // Attempts total domainList.size(), one per host: with three hosts, index 0 goes first,
        // then retries use 1 and 2. One host gives no retry, and an empty list gives one retry on
        // the unchanged request.
        int maxTryTimes = domainList.isEmpty() ? 1 : domainList.size() - 1;
        Request switchedRequest = switchHost(request, domainList, 0);

        Response response = null;
        IOException exception = null;
        try {
            response = chain.proceed(switchedRequest);
        } catch (IOException e) {
            exception = e;
        }
        int tryTimes = 1;
        // A received but unsuccessful response, such as HTTP 500, triggers a retry just as an
        // IOException does.
        while (tryTimes <= maxTryTimes && (response == null || !response.isSuccessful())) {
            SystemClock.sleep(1000);
            switchedRequest = switchHost(switchedRequest, domainList, tryTimes);
            tryTimes++;
            // Closing the previous response releases its connection before the next attempt, and a
            // failure to close is ignored.
            if (response != null) {
                try {
                    response.close();
                } catch (Exception ignore) {
                }
            }
            try {
                response = chain.proceed(switchedRequest);
                // A later attempt that returns clears the earlier exception, so only an error from
                // the final attempt is thrown.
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

    /**
     * Puts the scheme and host of domainList[index] on the request URL, keeping its path and
     * query, and in test environments adds a header carrying the environment name. An empty list
     * returns the request unchanged, and a bad entry is logged with the request returned as it
     * was.
     */
    private static Request switchHost(Request request, List<String> domainList, int index) {
        LogUtil.d(BillingStringTable.decode("") + index + BillingStringTable.decode("") + domainList);
        if (domainList.isEmpty()) {
            return request;
        }
        try {
            // The caller's loop keeps index at most size - 1, so get stays in range.
            HttpUrl baseUrl = HttpUrl.get(domainList.get(index));
            HttpUrl url = request.url().newBuilder().scheme(baseUrl.scheme()).host(baseUrl.host()).build();
            LogUtil.d(BillingStringTable.decode("") + url);
            if (EnvUtils.isTest()) {
                request = request.newBuilder()
                        .addHeader(BillingStringTable.decode(""), IxriZaCore.getHttpEnvironment().toString())
                        .url(url)
                        .build();
            } else {
                request = request.newBuilder()
                        .url(url)
                        .build();
            }
        } catch (Exception e) {
            IxriZaLogger.logError(BillingStringTable.decode(""), e);
        }
        return request;
    }
}
