package com.ixriza.sdk.component.idcard.http.api;

import com.ixriza.sdk.component.http.IxriZaHttp;
import com.ixriza.sdk.core.http.SdkHttpUrlManager;

public class IdCardAuthApiServiceFactory {

    public static IdCardAuthApiService getApiService() {
        // Each call asks IxriZaHttp for a service built on the "id" base URL.
        return IxriZaHttp.getApiService(SdkHttpUrlManager.getBaseUrl("id"), IdCardAuthApiService.class);
    }

}
