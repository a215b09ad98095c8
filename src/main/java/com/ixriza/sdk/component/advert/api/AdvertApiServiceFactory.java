package com.ixriza.sdk.component.advert.api;

import com.ixriza.sdk.component.http.IxriZaHttp;
import com.ixriza.sdk.core.http.SdkHttpUrlManager;

public class AdvertApiServiceFactory {

    public static AdvertApiService getAdvertApiService() {
        // Built on the "sdkCommon" base URL, the SDK backend's common host.
        return IxriZaHttp.getApiService(SdkHttpUrlManager.getBaseUrl("sdkCommon"), AdvertApiService.class);
    }
}
