/*
 * Exposes device, memory, storage, notch, screenshot, app-store, review and base62 helpers to the
 * Unity side by wrapping OMTToolKit, IxriZaAppReviews and UpdateManager. Methods that need a
 * context read the static OneMTSDKUnityBridge.activity, which IxriZaUnityActivity.onCreate
 * assigns, so they depend on that activity having been created first. Synchronous queries return
 * their value directly. Listener-based ones return null or true at once and later push a result
 * map to Unity through OneMTSDKUnityBridge.nativeCallbackUnity, tagged with a
 * OneMTSDKCallback.Tool event. Methods taking a JSONObject wrap their work in try/catch, so a
 * missing key or a failing call is logged and yields a fallback return value instead of an
 * exception.
 */
package com.ixriza.sdk.unity.bridge;

import android.text.TextUtils;
import android.util.Log;

import com.ixriza.sdk.callback.reviews.IReviewCompleteListener;
import com.ixriza.sdk.component.toolkit.OMTToolKit;
import com.ixriza.sdk.component.toolkit.callback.AppUsedMemoryListener;
import com.ixriza.sdk.component.toolkit.callback.OpenExternalAppListener;
import com.ixriza.sdk.component.toolkit.callback.ScreenshotListener;
import com.ixriza.sdk.component.toolkit.notch.callback.OnNotchScreenListener;
import com.ixriza.sdk.component.toolkit.notch.model.NotchProperty;
import com.ixriza.sdk.component.util.LogUtil;
import com.ixriza.sdk.core.update.UpdateCallback;
import com.ixriza.sdk.core.update.UpdateManager;
import com.ixriza.sdk.core.util.GsonUtil;
import com.ixriza.sdk.entry.IxriZaAppReviews;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class IxriZaToolBridge {

    Object u3d_carrier() {
        return OMTToolKit.getCarrier(OneMTSDKUnityBridge.activity);
    }

    Object u3d_carrierName() {
        return OMTToolKit.getCarrierName(OneMTSDKUnityBridge.activity);
    }

    Object u3d_OSVersion() {
        return OMTToolKit.getOsVersion();
    }

    Object u3d_deviceModel() {
        return OMTToolKit.getDeviceModel();
    }

    Object u3d_deviceLanguage() {
        return OMTToolKit.getDeviceLanguage();
    }

    /**
     * Picks one of two paths from the "url" value. An empty URL, or one without the substring
     * checked below, goes to OMTToolKit.openAppStore and returns its result. A URL containing it
     * starts UpdateManager.updateGame with callbacks that do nothing, then returns true. A missing
     * "url" key makes getString throw; the catch logs it and the method still returns true.
     */
    Object u3d_openAppStore(JSONObject params) {
        try {
            String url = params.getString("url");
            if (TextUtils.isEmpty(url) || !url.contains("com.taptap")) {
                return OMTToolKit.openAppStore(OneMTSDKUnityBridge.activity, url);
            }else {
                UpdateManager.updateGame(OneMTSDKUnityBridge.activity, new UpdateCallback() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onComplete() {
                    }

                });
                return true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Returns true as soon as the review flow is started. The outcome arrives later as
     * onAppReviewCompletedSuccess with an empty map, or as onAppReviewCompletedFailure with the
     * int code under "errorCode".
     */
    Object u3d_showAppReview(JSONObject params) {
        try {
            IxriZaAppReviews.showAppReview(OneMTSDKUnityBridge.activity, new IReviewCompleteListener() {
                @Override
                public void onSuccess() {
                    OneMTSDKUnityBridge.nativeCallbackUnity(OneMTSDKCallback.Tool.onAppReviewCompletedSuccess,new HashMap<String, Object>(0));
                }

                @Override
                public void onFailure(int code) {
                    Map<String,Object> map = new HashMap<>();
                    map.put("errorCode",code);
                    OneMTSDKUnityBridge.nativeCallbackUnity(OneMTSDKCallback.Tool.onAppReviewCompletedFailure,map);
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return true;
    }

    Object u3d_getAvailableMemory() {
        return OMTToolKit.getAvailableMemory(OneMTSDKUnityBridge.activity);
    }

    Object u3d_getUsedMemory() {
        return OMTToolKit.getUsedMemory(OneMTSDKUnityBridge.activity);
    }

    /**
     * Returns null immediately. The used-memory figure is delivered asynchronously as an int under
     * "usedMemory" with the onGetAppUsedMemoryCallback event.
     */
    Object u3d_getUsedMemoryForApp() {
        OMTToolKit.useMemoryForApp(OneMTSDKUnityBridge.activity, new AppUsedMemoryListener() {
            @Override
            public void onUsedMemory(int usedMemory) {
                Map<String,Object> map = new HashMap<>();
                map.put("usedMemory",usedMemory);
                OneMTSDKUnityBridge.nativeCallbackUnity(OneMTSDKCallback.Tool.onGetAppUsedMemoryCallback,map);
            }
        });
        return null;
    }

    Object u3d_getTotalMemory() {
        return OMTToolKit.getTotalMemory(OneMTSDKUnityBridge.activity);
    }

    Object u3d_isNotchScreen() {
        return OMTToolKit.isNotchScreen(OneMTSDKUnityBridge.activity);
    }

    Object u3d_isEmulator() {
        return OMTToolKit.isEmulator(OneMTSDKUnityBridge.activity);
    }

    /**
     * Reads the int "rule" and passes it to OMTToolKit.checkEmulator. A missing or non-integer
     * value makes getInt throw; that is logged through LogUtil and the method returns null.
     */
    Object u3d_checkEmulator(JSONObject params) {
        try {
            int rule = params.getInt("rule");
            return OMTToolKit.checkEmulator(OneMTSDKUnityBridge.activity, rule);
        } catch (Exception e) {
            LogUtil.e(Log.getStackTraceString(e));
        }
        return null;
    }

    Object u3d_getStatusBarHeight() {
        return OMTToolKit.getStatusBarHeight(OneMTSDKUnityBridge.activity);
    }

    /**
     * Asynchronous notch query that returns null. Success sends the NotchProperty converted to a
     * map by GsonUtil.parseToMap. Failure sends "errCode" and "errMsg".
     */
    Object u3d_getNotchScreen() {
        OMTToolKit.notchScreen(OneMTSDKUnityBridge.activity, new OnNotchScreenListener() {
            @Override
            public void onNotchComplete(NotchProperty notchProperty) {
                OneMTSDKUnityBridge.nativeCallbackUnity(OneMTSDKCallback.Tool.onNotchCompletedCallback,GsonUtil.parseToMap(notchProperty));
            }

            @Override
            public void onNotchError(int errCode, String errMsg) {
                Map<String,Object> map = new HashMap<>();
                map.put("errCode", errCode);
                map.put("errMsg", errMsg);

                OneMTSDKUnityBridge.nativeCallbackUnity(OneMTSDKCallback.Tool.onNotchErrorCallback,map);
            }
        });
        return null;
    }

    /**
     * Synchronous counterpart of u3d_getNotchScreen, returning the NotchProperty serialized to a
     * JSON string rather than sending a map.
     */
    Object u3d_getNotchScreenSync() {
        return GsonUtil.toJsonStr(OMTToolKit.getNotchProperty(OneMTSDKUnityBridge.activity));
    }

    /**
     * Registers a listener that forwards each reported image path under "path" with
     * onScreenShotedCallback. u3d_disableScreenScreenshotMonitor is the matching call to
     * OMTToolKit.disableScreenshotMonitor.
     */
    Object u3d_enableScreenScreenshotMonitor() {
        OMTToolKit.enableScreenshotMonitor(OneMTSDKUnityBridge.activity, new ScreenshotListener() {
            @Override
            public void doScreenshot(String imagePath) {
                Map<String,Object> map = new HashMap<>();
                map.put("path",imagePath);

                OneMTSDKUnityBridge.nativeCallbackUnity(OneMTSDKCallback.Tool.onScreenShotedCallback,map);
            }
        });
        return null;
    }

    Object u3d_disableScreenScreenshotMonitor() {
        OMTToolKit.disableScreenshotMonitor();
        return null;
    }

    Object u3d_getTotalDiskSpace() {
        return OMTToolKit.getTotalDiskSpace(OneMTSDKUnityBridge.activity);
    }

    Object u3d_getAvailableDiskSpace() {
        return OMTToolKit.getAvailableDiskSpace(OneMTSDKUnityBridge.activity);
    }

    /**
     * Reads "url" with getString, so a missing key throws before any listener is registered and
     * nothing is sent to Unity. Otherwise the boolean open result is sent later under "isSuccess".
     */
    Object u3d_openExternalApp(JSONObject params) {
        try {
            String url = params.getString("url");
            OMTToolKit.openExternalApp(OneMTSDKUnityBridge.activity, url, new OpenExternalAppListener() {
                @Override
                public void openResult(boolean isSuccess) {
                    Map<String,Object> map = new HashMap<>();
                    map.put("isSuccess",isSuccess);

                    OneMTSDKUnityBridge.nativeCallbackUnity(OneMTSDKCallback.Tool.onOpenExternalAppCallback,map);
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * optString does not throw on a missing "input", unlike the getString reads above, so the
     * encoder is still called.
     */
    Object u3d_base62Encode(JSONObject params) {
        try {
            String input = params.optString("input");
            return OMTToolKit.base62Encode(input);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    Object u3d_base62Decode(JSONObject params) {
        try {
            String input = params.optString("input");
            return OMTToolKit.base62Decode(input);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Always returns the literal "android", with no lookup.
     */
    Object u3d_platfom() {
        return "android";
    }

}
