/*
 * Builds the OkHttp request bodies for SDK calls. Caller data is encoded with SdkHttpUtil.encode
 * and wrapped in an envelope of decoded constants, the game app id, the current time in seconds,
 * the package name, the language and identifiers. The envelope is signed with SdkHttpUtil.sign and
 * serialized with SdkHttpUtil.mapToJsonStr under a decoded media type. The one-argument helpers
 * prefill identity fields as extra params and delegate to the three-argument createRequestBody,
 * while createRequestBodyOriginal sends the caller map with no envelope or signature. The
 * signForUc flag is only passed through to SdkHttpUtil.sign.
 */
package com.ixriza.sdk.core.http;

import com.ixriza.sdk.component.util.AppUtil;
import com.ixriza.sdk.component.util.DateTimeUtil;
import com.ixriza.sdk.core.IxriZaCore;
import com.ixriza.sdk.core.StringDecoder;
import com.ixriza.sdk.core.provider.AccountProvider;
import com.ixriza.sdk.identifier.IxriZaIdentifierV2;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SdkRequestBodyFactory {

    /**
     * Collects SDK version, session id, SdId, device id and app version as extra params and signs
     * with signForUc false. These are merged after the envelope fields in createBaseRequestBody,
     * so any whose decoded key matches an envelope key replaces that value.
     */
    public static RequestBody createRequestBody(Map<String, Object> originalData) {
        Map<String, Object> params = new HashMap<>();
        params.put(StringDecoder.decode(""), IxriZaCore.getSdkVersion());
        params.put(StringDecoder.decode(""), AccountProvider.getSessionId());
        params.put(StringDecoder.decode(""), IxriZaIdentifierV2.getInstance().getSdId());
        params.put(StringDecoder.decode(""), IxriZaIdentifierV2.getInstance().getDeviceId());
        params.put(StringDecoder.decode(""), IxriZaCore.getAppVersion());
        return createRequestBody(params, originalData, false);
    }

    /**
     * Same extra params as createRequestBody(Map), but signs with signForUc true.
     */
    public static RequestBody createRequestBodyForUC(Map<String, Object> originalData) {
        Map<String, Object> params = new HashMap<>();
        params.put(StringDecoder.decode(""), IxriZaCore.getSdkVersion());
        params.put(StringDecoder.decode(""), AccountProvider.getSessionId());
        params.put(StringDecoder.decode(""), IxriZaIdentifierV2.getInstance().getSdId());
        params.put(StringDecoder.decode(""), IxriZaIdentifierV2.getInstance().getDeviceId());
        params.put(StringDecoder.decode(""), IxriZaCore.getAppVersion());
        return createRequestBody(params, originalData, true);
    }

    /**
     * Skips encoding, the envelope and signing: originalData is serialized exactly as given.
     */
    public static RequestBody createRequestBodyOriginal(Map<String, Object> originalData) {
        return RequestBody.create(MediaType.parse(StringDecoder.decode("")),
                SdkHttpUtil.mapToJsonStr(originalData));
    }

    public static RequestBody createRequestBody(Map<String, Object> params, Map<String, Object> originalData, boolean signForUc) {
        String encodedData;
        // A null payload is encoded as an empty map, so the envelope always carries an encoded
        // data field.
        if (originalData == null) {
            encodedData = SdkHttpUtil.encode(new HashMap<String, Object>());
        } else {
            encodedData = SdkHttpUtil.encode(originalData);
        }
        return createBaseRequestBody(params, encodedData, signForUc);
    }

    /**
     * Field order matters here: envelope fields first, then caller params, which may overwrite
     * them, then the encoded data and one more decoded constant, which params cannot override. The
     * signature comes last.
     */
    public static RequestBody createBaseRequestBody(Map<String, Object> params, String encodedData,
                                                    boolean signForUc) {
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put(StringDecoder.decode(""), StringDecoder.decode(""));
        requestParams.put(StringDecoder.decode(""), StringDecoder.decode(""));
        requestParams.put(StringDecoder.decode(""), IxriZaCore.getGameAppId());
        requestParams.put(StringDecoder.decode(""),
                String.valueOf(DateTimeUtil.getCurrentTimeBySecond()));
        requestParams.put(StringDecoder.decode(""),
                AppUtil.getPackageName(IxriZaCore.getApplicationContext()));
        requestParams.put(StringDecoder.decode(""), IxriZaCore.getGameLanguageStr());
        requestParams.put(StringDecoder.decode(""), IxriZaIdentifierV2.getInstance().getSdId());
        // The value is one of two decoded constants, picked by IxriZaCore.isGRvw().
        requestParams.put(StringDecoder.decode(""),
                StringDecoder.decode(IxriZaCore.isGRvw() ? "" : ""));
        // A null or empty params map leaves the envelope as built.
        if (params != null && !params.isEmpty()) {
            requestParams.putAll(params);
        }
        requestParams.put(StringDecoder.decode(""), encodedData);
        requestParams.put(StringDecoder.decode(""), StringDecoder.decode(""));
        // The signature covers every field put so far, including the encoded data, but not the
        // signature entry itself, which is added afterwards.
        String sign = SdkHttpUtil.sign(requestParams, signForUc);
        // If caller params already supplied the signature key, that value is kept and the computed
        // sign is discarded.
        if (!requestParams.containsKey(StringDecoder.decode(""))) {
            requestParams.put(StringDecoder.decode(""), sign);
        }
        return RequestBody.create(MediaType.parse(StringDecoder.decode("")),
                SdkHttpUtil.mapToJsonStr(requestParams));
    }

    public static RequestBody createNonsensitiveRequestBody(Map<String, Object> params, Map<String, Object> originalData, boolean signForUc) {
        String encodedData;
        if (originalData == null) {
            encodedData = SdkHttpUtil.encode(new HashMap<String, Object>());
        } else {
            encodedData = SdkHttpUtil.encode(originalData);
        }
        return createNonsensitiveBaseRequestBody(params, encodedData, signForUc);
    }

    /**
     * Follows the same steps as createBaseRequestBody. Where that method puts the SdId, this one
     * puts an empty string.
     */
    public static RequestBody createNonsensitiveBaseRequestBody(Map<String, Object> params, String encodedData,
                                                                boolean signForUc) {
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put(StringDecoder.decode(""), StringDecoder.decode(""));
        requestParams.put(StringDecoder.decode(""), StringDecoder.decode(""));
        requestParams.put(StringDecoder.decode(""), IxriZaCore.getGameAppId());
        requestParams.put(StringDecoder.decode(""),
                String.valueOf(DateTimeUtil.getCurrentTimeBySecond()));
        requestParams.put(StringDecoder.decode(""),
                AppUtil.getPackageName(IxriZaCore.getApplicationContext()));
        requestParams.put(StringDecoder.decode(""), IxriZaCore.getGameLanguageStr());
        requestParams.put(StringDecoder.decode(""), "");
        requestParams.put(StringDecoder.decode(""),
                StringDecoder.decode(IxriZaCore.isGRvw() ? "" : ""));
        if (params != null && !params.isEmpty()) {
            requestParams.putAll(params);
        }
        requestParams.put(StringDecoder.decode(""), encodedData);
        requestParams.put(StringDecoder.decode(""), StringDecoder.decode(""));
        String sign = SdkHttpUtil.sign(requestParams, signForUc);
        if (!requestParams.containsKey(StringDecoder.decode(""))) {
            requestParams.put(StringDecoder.decode(""), sign);
        }
        return RequestBody.create(MediaType.parse(StringDecoder.decode("")),
                SdkHttpUtil.mapToJsonStr(requestParams));
    }

    /**
     * Does not delegate. It encodes the payload inline and builds its own envelope that carries
     * SdId, device id and SDK version directly and has no isGRvw-dependent field. Merging, the
     * trailing fields and signing then follow the same order as createBaseRequestBody.
     */
    public static RequestBody createCommonRequestBody(Map<String, Object> params, Map<String, Object> originalData,
                                                      boolean signForUc) {
        String encodedData;
        if (originalData == null) {
            encodedData = SdkHttpUtil.encode(new HashMap<String, Object>());
        } else {
            encodedData = SdkHttpUtil.encode(originalData);
        }
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put(StringDecoder.decode(""), StringDecoder.decode(""));
        requestParams.put(StringDecoder.decode(""), StringDecoder.decode(""));
        requestParams.put(StringDecoder.decode(""), IxriZaCore.getGameAppId());
        requestParams.put(StringDecoder.decode(""),
                String.valueOf(DateTimeUtil.getCurrentTimeBySecond()));
        requestParams.put(StringDecoder.decode(""),
                AppUtil.getPackageName(IxriZaCore.getApplicationContext()));
        requestParams.put(StringDecoder.decode(""), IxriZaCore.getGameLanguageStr());
        requestParams.put(StringDecoder.decode(""), IxriZaIdentifierV2.getInstance().getSdId());
        requestParams.put(StringDecoder.decode(""), IxriZaIdentifierV2.getInstance().getDeviceId());
        requestParams.put(StringDecoder.decode(""), IxriZaCore.getSdkVersion());
        if (params != null && !params.isEmpty()) {
            requestParams.putAll(params);
        }
        requestParams.put(StringDecoder.decode(""), encodedData);
        requestParams.put(StringDecoder.decode(""), StringDecoder.decode(""));
        String sign = SdkHttpUtil.sign(requestParams, signForUc);
        if (!requestParams.containsKey(StringDecoder.decode(""))) {
            requestParams.put(StringDecoder.decode(""), sign);
        }
        return RequestBody.create(MediaType.parse(StringDecoder.decode("")),
                SdkHttpUtil.mapToJsonStr(requestParams));
    }
}
