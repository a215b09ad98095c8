/*
 * Builds Retrofit services for the billing API. The base URL is chosen in three steps: first the
 * URL manager's entry for this config name, then the matching host in the SDK config for the
 * current HTTP environment, then ApiManager's fixed URLs for release, beta or debug. The service
 * uses an RxJava2 call adapter and a Gson converter with a set date format, over whatever
 * OkHttpClient the caller passes, so timeouts and interceptors come from the caller.
 */
package com.ixriza.sdk.billing.internal.api;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.ixriza.sdk.billing.BillingStringTable;
import com.ixriza.sdk.component.http.IxriZaHttp;
import com.ixriza.sdk.core.IxriZaCore;
import com.ixriza.sdk.core.config.SDKConfig;
import com.ixriza.sdk.core.config.SDKConfigManager;
import com.ixriza.sdk.core.http.OneMTSDKHttpEnvironment;
import com.ixriza.sdk.core.http.SdkHttpUrlManager;

import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

class BillingApiFactory {
    /**
     * Name looked up in both the URL manager and the SDK config host list.
     */
    private static final String URL_CONFIG_NAME = BillingStringTable.decode("");

    static BillingApiService createBillingApi(final OkHttpClient okHttpClient) {
        String baseUrl = SdkHttpUrlManager.getBaseUrl(URL_CONFIG_NAME);
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = getConfiguredBaseUrl();
        }

        // Release is the default, and only the BETA and DEBUG environments replace it.
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = ApiManager.RELEASE_URL;
            if (IxriZaCore.getHttpEnvironment() == OneMTSDKHttpEnvironment.BETA) {
                baseUrl = ApiManager.BETA_URL;
            } else if (IxriZaCore.getHttpEnvironment() == OneMTSDKHttpEnvironment.DEBUG) {
                baseUrl = ApiManager.DEBUG_URL;
            }
        }

        if (IxriZaCore.getApplication() == null) {
            throw new IllegalArgumentException(BillingStringTable.decode(""));
        }

        Retrofit.Builder builder = new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                        .setDateFormat(BillingStringTable.decode(""))
                        .create()));

        // Retrofit rejects a base URL that is not a valid HTTP URL, so whichever source wins must
        // hold one.
        Retrofit retrofit = builder.client(okHttpClient)
                .baseUrl(baseUrl)
                .build();
        return retrofit.create(BillingApiService.class);
    }

    /**
     * Scans the configured hosts for entries named URL_CONFIG_NAME and takes the beta, debug or
     * release URL by environment. If several entries match, the last one wins. If none match, or
     * reading the config throws, the result stays empty and the caller falls back.
     */
    private static String getConfiguredBaseUrl() {
        String baseUrl = "";
        try {
            List<SDKConfig.UrlHostConfig> urlHostConfigs = SDKConfigManager.getSDKConfig().urlHosts;
            if (urlHostConfigs != null) {
                for (SDKConfig.UrlHostConfig urlHostConfig : urlHostConfigs) {
                    if (TextUtils.equals(urlHostConfig.name, URL_CONFIG_NAME)) {
                        if (IxriZaCore.getHttpEnvironment() == OneMTSDKHttpEnvironment.BETA) {
                            baseUrl = urlHostConfig.betaUrl;
                        } else if (IxriZaCore.getHttpEnvironment() == OneMTSDKHttpEnvironment.DEBUG) {
                            baseUrl = urlHostConfig.debugUrl;
                        } else {
                            baseUrl = urlHostConfig.url;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baseUrl;
    }

    /**
     * Report service built on the shared IxriZaHttp setup; its base URL comes from the URL manager
     * alone, with no config or fixed fallback.
     */
    static BillingReportService createReportApi() {
        String baseUrl = SdkHttpUrlManager.getBaseUrl(BillingStringTable.decode(""));
        return IxriZaHttp.getApiService(baseUrl, BillingReportService.class);
    }
}
