/*
 * Builds the user-center Retrofit service and request bodies that carry common client fields
 * alongside the caller's parameters.
 */
package com.ixriza.sdk.user.base.http;

import com.ixriza.sdk.component.http.IxriZaHttp;
import com.ixriza.sdk.core.IxriZaCore;
import com.ixriza.sdk.core.http.SdkHttpUrlManager;
import com.ixriza.sdk.core.http.SdkRequestBodyFactory;
import com.ixriza.sdk.identifier.IxriZaIdentifierV2;
import com.ixriza.sdk.user.quick.StringFog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class UserBaseApiServiceFactory {

    /**
     * Looks up the base URL under the key returned by StringFog.decrypt, then asks IxriZaHttp for
     * an implementation of UserBaseApiService bound to that URL.
     */
    public static UserBaseApiService getUserBaseApiService(){
        String url = SdkHttpUrlManager.getBaseUrl(StringFog.decrypt(""));
        return IxriZaHttp.getApiService(url, UserBaseApiService.class);
    }

    /**
     * A fresh map gets five common values: SDK version, the given session id, the SD id, the
     * device id and the app version. Caller parameters stay in their own map, and both maps go to
     * SdkRequestBodyFactory. A null sessionId is stored as null, since HashMap accepts null
     * values.
     */
    public static RequestBody createRequestBodyWithSessionId(Map<String, Object> requestBodyParams, String sessionId) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put(StringFog.decrypt(""), IxriZaCore.getSdkVersion());
        paramsMap.put(StringFog.decrypt(""), sessionId);
        paramsMap.put(StringFog.decrypt(""), IxriZaIdentifierV2.getInstance().getSdId());
        paramsMap.put(StringFog.decrypt(""), IxriZaIdentifierV2.getInstance().getDeviceId());
        paramsMap.put(StringFog.decrypt(""), IxriZaCore.getAppVersion());
        return SdkRequestBodyFactory.createRequestBody(paramsMap, requestBodyParams,true);
    }
}
