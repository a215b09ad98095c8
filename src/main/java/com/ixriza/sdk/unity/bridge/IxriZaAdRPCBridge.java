/*
 * Translates Unity RPC calls into calls on the advertising and consent SDKs. Methods that take
 * input read it from the "args" object of the request JSON and then call IxriZaAdvert or
 * OMTAdConsent. Asynchronous results are sent back through OneMTSDKUnityBridge.SDK2Unity together
 * with the same request object. Rewarded-ad lifecycle events are not answered on the show request.
 * They go to the requests stored by the u3d_register methods in static fields, so Unity only hears
 * an event whose register call came before it fired. Parse errors are caught and logged, which
 * leaves the caller with null or an empty map and no callback.
 */
package com.ixriza.sdk.unity.bridge;

import com.google.gson.Gson;
import com.ixriza.sdk.component.advert.OMTAdConsent;
import com.ixriza.sdk.component.advert.OMTAdInitParameters;
import com.ixriza.sdk.component.advert.IxriZaAdvert;
import com.ixriza.sdk.component.advert.base.consent.AbsConsent;
import com.ixriza.sdk.component.advert.base.exception.AdvertError;
import com.ixriza.sdk.component.advert.base.listener.OnAdPreloadResultCallback;
import com.ixriza.sdk.component.advert.base.listener.OnInitCompleteCallback;
import com.ixriza.sdk.component.advert.base.listener.OnShowRewardAdCallback;
import com.ixriza.sdk.component.advert.base.model.ADRewardedAd;
import com.ixriza.sdk.component.advert.base.model.AdPreloadInfo;
import com.ixriza.sdk.component.advert.base.model.AdPreloadResult;
import com.ixriza.sdk.component.util.LogUtil;
import com.ixriza.sdk.core.util.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Instances hold no state of their own; the registration fields below are static, so every
 * instance shares them.
 */
public class IxriZaAdRPCBridge {
    // region 统一结构
    Object u3d_initialize(JSONObject paramJSON) {
        try {
            JSONObject arg = paramJSON.getJSONObject("args");

            final JSONObject mediationInfoConfig = arg.getJSONObject("mediationInfo");
            final JSONObject configuration = arg.getJSONObject("configuration");

            String mediationInfo = mediationInfoConfig == null ? "" : mediationInfoConfig.toString();
            String config = configuration == null ? "" : configuration.toString();

            // Both JSON objects are turned back into text and parsed into maps for the SDK. The
            // callback reports the success flag and the SDK's status map, echoing the original
            // request so the reply goes to the initialize call.
            IxriZaAdvert.init(GsonUtil.parseToMapWithTypeToken(mediationInfo), GsonUtil.parseToMapWithTypeToken(config), new OnInitCompleteCallback() {

                @Override
                public void onInitComplete(boolean success, Map<String, Integer> statusMap) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("success", success);
                    map.put("status", statusMap);
                    OneMTSDKUnityBridge.SDK2Unity(paramJSON, map);
                }
            });
        } catch (Exception e) {
            LogUtil.d(e.getMessage());
        }
        return null;
    }

    Object u3d_preload(JSONObject paramJSON) {
        try {
            JSONObject arg = paramJSON.getJSONObject("args");

            String adUnitID = arg.getString("adUnitID");
            // An empty ad unit ID returns without preloading and without any reply to Unity; a
            // missing key instead throws on the line above and is logged.
            if (adUnitID.isEmpty()) {
                return null;
            }

            JSONObject ext = arg.getJSONObject("ext");

            // "ext" is required here: if it is missing, getJSONObject throws and the catch below
            // skips the preload.
            AdPreloadInfo preloadInfo = new AdPreloadInfo(adUnitID, GsonUtil.parseToMap(ext.toString()));
            IxriZaAdvert.preloadWithInfo(preloadInfo, new OnAdPreloadResultCallback() {
                @Override
                public void onPreloadComplete(List<AdPreloadResult> list) {
                    // An empty result list sends nothing back, so the Unity side waits with no
                    // reply for this request.
                    if (list.isEmpty()) {
                        return;
                    }
                    Map<String, Object> map = new HashMap<>();
                    Map<String, Object> config = new HashMap<>();
                    // Only the first result is forwarded. It is converted to a map and then to a
                    // JSON string, so Unity receives "result" as a string holding JSON rather than
                    // as a nested object.
                    map.put("result", new Gson().toJson(GsonUtil.parseToMap(list.get(0))));
                    OneMTSDKUnityBridge.SDK2Unity(paramJSON, map);
                }
            });
        } catch (Exception e) {
            LogUtil.d(e.getMessage());
        }
        return null;
    }

    Object u3d_startPreload(JSONObject paramJSON) {
        // Takes no arguments from the request.
        IxriZaAdvert.startPreload();
        return null;
    }

    Object u3d_setTestDeviceIdentifiers(JSONObject paramJSON) {
        try {
            JSONObject arg = paramJSON.getJSONObject("args");
            JSONArray array = arg.getJSONArray("testDeviceIdentifiers");


            List<String> list = new ArrayList<>();

            // If any step throws, for example because the key is missing, the catch is reached
            // before setTestDeviceIdentifiers and no identifiers are passed on.
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
            IxriZaAdvert.setTestDeviceIdentifiers(list);
        } catch (Exception e) {
            LogUtil.d(e.getMessage());
        }
        return null;
    }

    /**
     * 激励广告
     *
     * @param paramJSON 参数
     */
    Object u3d_show(JSONObject paramJSON) {
        // Returns a JSON string describing the ready ad on success, or an empty HashMap when no ad
        // is ready or parsing fails, so Unity must handle both result types.
        try {
            JSONObject arg = paramJSON.getJSONObject("args");

            String placemendID = arg.getString("placemendID");
            final String uuid = arg.getString("uuid");
            String adUnitID = arg.getString("adUnitID");
            final boolean preload = arg.getBoolean("preload");
            final JSONObject ext = arg.getJSONObject("ext");


            final ADRewardedAd rewardedAd;
            // A non-empty uuid selects the isReady overload that takes it; null or "" uses the
            // overload without a uuid.
            if (uuid != null && !uuid.isEmpty()) {
                rewardedAd = IxriZaAdvert.isReady(adUnitID, placemendID, uuid, GsonUtil.parseToMap(ext != null ? ext.toString() : ""));
            } else {
                rewardedAd = IxriZaAdvert.isReady(adUnitID, placemendID, GsonUtil.parseToMap(ext != null ? ext.toString() : ""));
            }


            // Null means no ad is ready: nothing is shown and no lifecycle callback will fire for
            // this call.
            if (rewardedAd == null) {
                return new HashMap<>();
            }

            // Each handler sends adUnitID and uuid, preferring a "uuid" in the ad's ext over the
            // one from the request. The static registration is read when the event fires, not when
            // show is called. If no matching register call has been made, the event is dropped.
            OnShowRewardAdCallback mCallback = new OnShowRewardAdCallback() {

                @Override
                public void rewardedAdCancelled(ADRewardedAd ad) {
                    // Capacity 2 with load factor 1 holds the two entries, adUnitID and uuid,
                    // without a resize.
                    Map<String, Object> map = new HashMap<>(2, 1);
                    map.put("adUnitID", ad.getAdUnitID());
                    Map adExt = ad.getExt();
                    if (adExt != null && adExt.containsKey("uuid")) {
                        map.put("uuid", adExt.get("uuid").toString());
                    } else {
                        map.put("uuid", uuid);
                    }
                    if (adCancelRequestArgs != null) {
                        OneMTSDKUnityBridge.SDK2Unity(adCancelRequestArgs, map);
                    }
                }

                @Override
                public void rewardedAdSkipped(ADRewardedAd ad, String reason) {
                    // Three entries here: adUnitID, the skip reason as optType, and uuid.
                    Map<String, Object> map = new HashMap<>(3, 1);
                    map.put("adUnitID", ad.getAdUnitID());
                    map.put("optType", reason);
                    Map adExt = ad.getExt();
                    if (adExt != null && adExt.containsKey("uuid")) {
                        map.put("uuid", adExt.get("uuid").toString());
                    } else {
                        map.put("uuid", uuid);
                    }
                    if (adSkipRequestArgs != null) {
                        OneMTSDKUnityBridge.SDK2Unity(adSkipRequestArgs, map);
                    }
                }

                @Override
                public void rewardedAdUserDidEarnReward(ADRewardedAd ad) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("adUnitID", ad.getAdUnitID());
                    Map adExt = ad.getExt();
                    if (adExt != null && adExt.containsKey("uuid")) {
                        map.put("uuid", adExt.get("uuid").toString());
                    } else {
                        map.put("uuid", uuid);
                    }
                    if (earnRewardRequestArgs != null) {
                        OneMTSDKUnityBridge.SDK2Unity(earnRewardRequestArgs, map);
                    }
                }

                @Override
                public void rewardedAd(ADRewardedAd ad, AdvertError advertError) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("adUnitID", ad.getAdUnitID());
                    // Failure events add the SDK error code and message to the usual adUnitID and
                    // uuid.
                    map.put("code", advertError.getCode());
                    map.put("message", advertError.getMessage());
                    Map adExt = ad.getExt();
                    if (adExt != null && adExt.containsKey("uuid")) {
                        map.put("uuid", adExt.get("uuid").toString());
                    } else {
                        map.put("uuid", uuid);
                    }
                    if (failToPresentRequestArgs != null) {
                        OneMTSDKUnityBridge.SDK2Unity(failToPresentRequestArgs, map);
                    }
                }

                @Override
                public void rewardedAdDidPresent(ADRewardedAd ad) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("adUnitID", ad.getAdUnitID());
                    Map adExt = ad.getExt();
                    if (adExt != null && adExt.containsKey("uuid")) {
                        map.put("uuid", adExt.get("uuid").toString());
                    } else {
                        map.put("uuid", uuid);
                    }
                    if (didPresentRequestArgs != null) {
                        OneMTSDKUnityBridge.SDK2Unity(didPresentRequestArgs, map);
                    }
                }

                @Override
                public void rewardedAdDidDismiss(ADRewardedAd ad) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("adUnitID", ad.getAdUnitID());
                    Map adExt = ad.getExt();
                    if (adExt != null && adExt.containsKey("uuid")) {
                        map.put("uuid", adExt.get("uuid").toString());
                    } else {
                        map.put("uuid", uuid);
                    }
                    if (didDismissRequestArgs != null) {
                        OneMTSDKUnityBridge.SDK2Unity(didDismissRequestArgs, map);
                    }
                }
            };

            // Showing is posted to the activity's UI thread. Called from another thread, this
            // method builds and returns the info map below without waiting for show to run. Called
            // on the UI thread, runOnUiThread runs the task at once.
            OneMTSDKUnityBridge.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 调用广告的show方法

                    if (preload) {
                        rewardedAd.showAndPreload(GsonUtil.parseToMap(ext != null ? ext.toString() : ""), mCallback);
                    } else {
                        rewardedAd.show(GsonUtil.parseToMap(ext != null ? ext.toString() : ""), mCallback);
                    }
                }
            });

            Map<String, Object> map = new HashMap<>();
            map.put("adUnitID", rewardedAd.getAdUnitID());
            map.put("adNetworkClassName", rewardedAd.getAdNetworkClassName());
            map.put("adForm", rewardedAd.getAdForm());
            map.put("adPlatform", rewardedAd.getAdPlatform());
            map.put("type", rewardedAd.getType());
            map.put("amount", rewardedAd.getAmount());
            // Same uuid precedence as the callbacks: the ad's own ext wins over the request's
            // uuid.
            Map adExt = rewardedAd.getExt();
            if (adExt != null && adExt.containsKey("uuid")) {
                map.put("uuid", adExt.get("uuid").toString());
            } else {
                map.put("uuid", uuid);
            }

            return new Gson().toJson(map);

        } catch (Exception e) {
            LogUtil.d(e.getMessage());
        }

        // Reached only after an exception in the block above.
        return new HashMap<>();
    }

    Object u3d_setApplicationMuted(JSONObject paramJSON) {
        try {
            JSONObject arg = paramJSON.getJSONObject("args");

            boolean muted = arg.getBoolean("muted");
            IxriZaAdvert.setAppMuted(muted);
        } catch (Exception e) {
            LogUtil.d(e.getMessage());
        }

        return null;
    }

    Object u3d_applicationVolume(JSONObject paramJSON) {
        try {
            JSONObject arg = paramJSON.getJSONObject("args");

            double volume = arg.getDouble("volume");
            // The JSON double is narrowed to float for the SDK, e.g. 0.5 stays 0.5.
            IxriZaAdvert.setAppVolume((float) volume);
        } catch (Exception e) {
            LogUtil.d(e.getMessage());
        }

        return null;
    }

    Object u3d_hasLoadedAd(JSONObject paramJSON) {
        try {
            JSONObject arg = paramJSON.getJSONObject("args");
            String adUnitID = arg.getString("adUnitID");
            // The SDK's answer is returned directly; null is returned only when reading the
            // request fails.
            return IxriZaAdvert.hasLoadedAd(adUnitID);
        } catch (Exception e) {
            LogUtil.d(e.getMessage());
        }

        return null;
    }

    // endregion

    // region 回调注册
    private static JSONObject earnRewardRequestArgs = null;
    /**
     * These and earnRewardRequestArgs hold the whole request last passed to each register method,
     * and the show callbacks reply through them. They are never cleared here.
     */
    private static JSONObject failToPresentRequestArgs = null;
    private static JSONObject didPresentRequestArgs = null;
    private static JSONObject didDismissRequestArgs = null;
    private static JSONObject adSkipRequestArgs = null;
    private static JSONObject adCancelRequestArgs = null;

    Object u3d_registerUserDidEarnReward(JSONObject paramJSON) {
        // A later register call replaces the earlier one, so only the most recent request receives
        // events.
        earnRewardRequestArgs = paramJSON;
        return null;
    }

    Object u3d_registerdidFailToPresent(JSONObject paramJSON) {
        failToPresentRequestArgs = paramJSON;
        return null;
    }

    Object u3d_registerDidPresent(JSONObject paramJSON) {
        didPresentRequestArgs = paramJSON;
        return null;
    }

    Object u3d_registerDidDismiss(JSONObject paramJSON) {
        didDismissRequestArgs = paramJSON;
        return null;
    }

    Object u3d_registerAdSkip(JSONObject paramJSON) {
        adSkipRequestArgs = paramJSON;
        return null;
    }

    Object u3d_registerAdCancel(JSONObject paramJSON) {
        adCancelRequestArgs = paramJSON;
        return null;
    }
    // endregion

    // region GDPR
    Object u3d_gatherConsentInfo(JSONObject paramJSON) {
        try {
            JSONObject arg = paramJSON.getJSONObject("args");

            String testDeviceIdentifier = "";
            // Optional; absent means an empty identifier is passed on.
            if (arg.has("testDeviceIdentifier")) {
                testDeviceIdentifier = arg.getString("testDeviceIdentifier");
            }
            // These two keys are required: a missing one throws, the catch logs it, and Unity gets
            // no completion reply.
            boolean tagForUnderAgeOfConsent = arg.getBoolean("tagForUnderAgeOfConsent");
            int debugGeography = arg.getInt("debugGeography");

            OMTAdConsent.gatherConsentInfo(OneMTSDKUnityBridge.activity, tagForUnderAgeOfConsent, debugGeography, testDeviceIdentifier, new AbsConsent.OnCompletionHandler() {
                @Override
                public void onCompletion(boolean success, int errCode, String errMsg) {
                    Map<String, Object> map = new HashMap<>();
                    // Success always reports errCode 0 and an empty errMsg, whatever the handler
                    // passed, so Unity can test errCode against 0.
                    if (success) {
                        map.put("errCode", 0);
                        map.put("errMsg", "");
                    } else {
                        map.put("errCode", errCode);
                        map.put("errMsg", errMsg);
                    }
                    OneMTSDKUnityBridge.SDK2Unity(paramJSON, map);
                }
            });

        } catch (Exception e) {
            LogUtil.d(e.getMessage());
        }
        return null;
    }

    Object u3d_presentPrivacyOptions(JSONObject paramJSON) {
        // Reads no arguments and reports completion with the same errCode convention as
        // gatherConsentInfo.
        OMTAdConsent.presentPrivacyOptions(OneMTSDKUnityBridge.activity, new AbsConsent.OnCompletionHandler() {
            @Override
            public void onCompletion(boolean success, int errCode, String errMsg) {
                Map<String, Object> map = new HashMap<>();
                if (success) {
                    map.put("errCode", 0);
                    map.put("errMsg", "");
                } else {
                    map.put("errCode", errCode);
                    map.put("errMsg", errMsg);
                }
                OneMTSDKUnityBridge.SDK2Unity(paramJSON, map);
            }
        });
        return null;
    }

    Object u3d_canRequestAds(JSONObject paramJSON) {
        // The SDK's return value is passed through unchanged as the RPC result.
        return OMTAdConsent.canRequestAds(OneMTSDKUnityBridge.activity);
    }

    Object u3d_isPrivacyOptionsRequired(JSONObject paramJSON) {
        return OMTAdConsent.isPrivacyOptionsRequired(OneMTSDKUnityBridge.activity);
    }

    Object u3d_reset(JSONObject paramJSON) {
        // Reset is handed straight to the consent SDK with the bridge's activity.
        OMTAdConsent.reset(OneMTSDKUnityBridge.activity);
        return null;
    }

    Object u3d_start(JSONObject paramJSON) {
        try {
            JSONObject arg = paramJSON.getJSONObject("args");

            // "parameters" is read as a string; when absent, "{}" makes Gson build an
            // OMTAdInitParameters with default field values.
            String parameters = arg.optString("parameters", "{}");
            OMTAdInitParameters param = GsonUtil.fromJsonStr(parameters, OMTAdInitParameters.class);
            OMTAdConsent.startWithParameters(OneMTSDKUnityBridge.activity, param, new OnInitCompleteCallback() {
                @Override
                public void onInitComplete(boolean isSuccess, Map<String, Integer> initStatus) {
                    Map<String, Object> map = new HashMap<>();
                    if (isSuccess) {
                        map.put("errCode", 0);
                        map.put("errMsg", "");
                    } else {
                        // Failure uses a fixed code of -1 and puts the init status map, serialized
                        // to JSON, into errMsg.
                        map.put("errCode", -1);
                        map.put("errMsg", GsonUtil.toJsonStr(initStatus));
                    }
                    OneMTSDKUnityBridge.SDK2Unity(paramJSON, map);
                }
            });
        } catch (Exception e) {
            LogUtil.d(e.getMessage());
        }

        return null;
    }

    Object u3d_showAdInspector(JSONObject paramJSON) {
        // Opens the SDK's inspector; no arguments and no reply.
        IxriZaAdvert.openAdInspector();
        return null;
    }

    Object u3d_getAdvertPlatform(JSONObject paramJSON) {
        // Returns the SDK's value directly as the RPC result.
        return IxriZaAdvert.getAdvertPlatform();
    }
    // endregion

}
