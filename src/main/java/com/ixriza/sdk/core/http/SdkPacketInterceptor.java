package com.ixriza.sdk.core.http;

import com.google.gson.Gson;
import com.ixriza.sdk.component.daemon.IxriZaDaemonUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Handles the SDK backend's reply packets: records the call's outcome in its HTTP metric
 * (HttpEventListener.responseBodyEnd), and when the reply is an encrypted packet (a JSON string
 * literal holding the cipher text) hands the caller the decrypted JSON instead.
 */
public class SdkPacketInterceptor implements Interceptor {

    private static final MediaType JSON = MediaType.parse("application/json;charset=UTF-8");

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        HttpEventListener.responseBodyEnd(chain.call(), response);
        if (!response.isSuccessful() || !SdkHttpUtil.isResponseDecryptPacket(response)) {
            return response;
        }
        ResponseBody body = response.body();
        if (body == null) {
            return response;
        }
        String cipherText = new Gson().fromJson(body.string(), String.class);
        String plainText = IxriZaDaemonUtil.decryptPacketForUC(cipherText);
        return response.newBuilder()
                .body(ResponseBody.create(plainText == null ? "" : plainText, JSON))
                .build();
    }
}
