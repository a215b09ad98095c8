/*
 * Receives the Unity calls that OneMTSDKUnityBridge.UnityNativeMethod dispatches by reflection,
 * and forwards most of them to OneMTSDK. Each u3d_ method takes either one JSONObject, which is
 * the request's method_params, or nothing. Its return value becomes the reply's result, so setters
 * return null and only getters return data. Methods wrapped in try catch and log their own
 * exceptions, so a bad or missing parameter still reaches Unity as a success code with no result.
 * Later completions go back through OneMTSDKUnityBridge.nativeCallbackUnity under the callback id
 * that Unity supplied, and the dispatcher creates a fresh instance for every call.
 */
package com.ixriza.sdk.unity.bridge;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.ixriza.ctk.CTKLibrary;
import com.ixriza.sdk.component.util.LogUtil;
import com.ixriza.sdk.core.http.OneMTSDKHttpEnvironment;
import com.ixriza.sdk.entry.OneMTSDK;
import com.ixriza.sdk.entry.callback.SdkInitCallback;

import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class OneMTSDKBridge {
    private static final String KEY = "com.ixriza.sdk.env";
    /**
     * Filled with the package name: for package com.example.game the preferences file is
     * com.example.game.v2.playerprefs.
     */
    private static final String KEY_PREFS = "%s.v2.playerprefs";
    /**
     * Single-bit flags read by u3d_log; a combined value such as 3 matches no case, so that
     * message is dropped.
     */
    private static final int LOG_FLAG_Debug = 8;
    private static final int LOG_FLAG_Error = 1;
    private static final int LOG_FLAG_Info = 4;
    private static final int LOG_FLAG_Verbose = 16;
    private static final int LOG_FLAG_Warning = 2;
    /**
     * Each level ORs together the flags up to its severity: Warning 3 = 1|2, Info 7 = 1|2|4, Debug
     * 15 adds 8, Verbose 31 adds 16. u3d_setLogLevel matches only these exact values.
     */
    private static final int LOG_LEVEL_Debug = 15;
    private static final int LOG_LEVEL_Error = 1;
    private static final int LOG_LEVEL_Info = 7;
    private static final int LOG_LEVEL_Off = 0;
    private static final int LOG_LEVEL_Verbose = 31;
    private static final int LOG_LEVEL_Warning = 3;

    /**
     * Calls the same setter as u3d_setGRvw, but reads the boolean from "reviewing" instead of
     * "status"; a missing key is logged and the setter is skipped.
     */
    @Deprecated
    Object u3d_setGameReviewing(JSONObject params) {
        try {
            OneMTSDK.setGRvw(params.getBoolean("reviewing"));
        } catch (Exception e) {
            LogUtil.e(Log.getStackTraceString(e));
        }
        return null;
    }

    Object u3d_setGRvw(JSONObject params) {
        try {
            OneMTSDK.setGRvw(params.getBoolean("status"));
        } catch (Exception e) {
            LogUtil.e(Log.getStackTraceString(e));
        }
        return null;
    }

    Object u3d_setGameChannel(JSONObject params) {
        try {
            OneMTSDK.setGameChannel(params.getString("channel"));
        } catch (Exception e) {
            LogUtil.e(Log.getStackTraceString(e));
        }
        return null;
    }

    /**
     * An "env" of 10 selects DEBUG, 20 selects BETA, and any other integer selects RELEASE; a
     * missing "env" throws before anything is stored. OneMTSDKUnityBridge.activity must already be
     * set, or the preferences lookup throws, the error is logged, and neither the stored value nor
     * the environment changes.
     */
    Object u3d_setAppEnvironment(JSONObject params) {
        try {
            int environment = params.getInt("env");
            SharedPreferences sp = OneMTSDKUnityBridge.activity.getSharedPreferences(String.format(KEY_PREFS, OneMTSDKUnityBridge.activity.getPackageName()), Context.MODE_PRIVATE);
            if (environment == 10) {
                // commit writes synchronously, so in every branch the choice is saved before the
                // SDK switches environment.
                sp.edit().putString(KEY, "debug").commit();
                OneMTSDK.setAppEnvironment(OneMTSDKHttpEnvironment.DEBUG);
            } else if (environment == 20) {
                sp.edit().putString(KEY, "beta").commit();
                OneMTSDK.setAppEnvironment(OneMTSDKHttpEnvironment.BETA);
            } else {
                sp.edit().putString(KEY, "release").commit();
                OneMTSDK.setAppEnvironment(OneMTSDKHttpEnvironment.RELEASE);
            }
        } catch (Exception e) {
            LogUtil.e(Log.getStackTraceString(e));
        }
        return null;
    }

    Object u3d_setAppVersion(JSONObject params) {
        try {
            OneMTSDK.setGameVersion(params.getString("version"));
        } catch (Exception e) {
            LogUtil.e(Log.getStackTraceString(e));
        }
        return null;
    }

    Object u3d_setAppLanguage(JSONObject params) {
        try {
            OneMTSDK.setGameLanguage(params.getInt("language"));
        } catch (Exception e) {
            LogUtil.e(Log.getStackTraceString(e));
        }
        return null;
    }

    /**
     * optInt gives -1 when the request has no "callback", and that id is still echoed back. On
     * completion Unity receives {"method_name":<id>,"method_params":{}}, with the empty object
     * coming from the shared EMPTY_MAP.
     */
    Object u3d_registerSdkInitCallback(JSONObject params) {
        try {
            final int callback = params.optInt("callback",-1);
            OneMTSDK.registerSdkInitCallback(new SdkInitCallback() {
                @Override
                public void onComplete() {
                    OneMTSDKUnityBridge.nativeCallbackUnity(callback,OneMTSDKUnityBridge.EMPTY_MAP);
                }
            });
        } catch (Exception e) {
            LogUtil.e(Log.getStackTraceString(e));
        }
        return null;
    }


    /**
     * A missing "options" object is passed on as null; OneMTSDKUnityBridge.activity must already
     * be set, and completion is reported as in u3d_registerSdkInitCallback.
     */
    Object u3d_initThirdSDKs(JSONObject params) {
        try {
            final int callback = params.optInt("callback",-1);
            JSONObject options = params.optJSONObject("options");
            OneMTSDK.initThirdParty(OneMTSDKUnityBridge.activity, options,new SdkInitCallback() {
                @Override
                public void onComplete() {
                    OneMTSDKUnityBridge.nativeCallbackUnity(callback,OneMTSDKUnityBridge.EMPTY_MAP);
                }
            });
        } catch (Exception e) {
            LogUtil.e(Log.getStackTraceString(e));
        }
        return null;
    }

    /**
     * Must be called without method_params, or the lookup fails with MethodNameNoFound. With no
     * try block, SDK exceptions are reported to Unity as Fail, as in u3d_reline, u3d_offline and
     * u3d_quitGame.
     */
    Object u3d_getSdkStatus() {
        return OneMTSDK.getSdkStatus();
    }

    Object u3d_online(JSONObject params) {
        try {
           // getString throws on any missing key, so all five fields are required and one absence
           // skips gameOnline; numeric values are coerced to strings.
           OneMTSDK.gameOnline(params.getString("playerName"),
                   params.getString("playerId"),
                   params.getString("serverId"),
                   params.getString("vipLevel"),
                   params.getString("version"));
        } catch (Exception e) {
            LogUtil.e(Log.getStackTraceString(e));
        }
        return null;
    }

    /**
     * "playerInfo" holds JSON text that is parsed a second time; if it is absent or empty, nothing
     * is called and nothing is logged. Missing player fields default to an empty string, extension
     * defaults to "{}", and the version comes from the top level.
     */
    Object u3d_online_v2(JSONObject params) {
        try {
            String appVersion =  params.optString("version", "");
            String extendedInfo = params.optString("playerInfo");
            if(!TextUtils.isEmpty(extendedInfo)) {
                JSONObject obj = new JSONObject(extendedInfo);
                String playerId = obj.optString("playerId","");
                OneMTSDK.gameOnline(obj.optString("playerName", ""),
                        playerId,
                        obj.optString("serverId",""),
                        obj.optString("vipLevel", ""),
                        appVersion,
                        obj.optString("zoneId",""),
                        obj.optString("extension","{}"));
            }
        } catch (Exception e) {
            LogUtil.e(Log.getStackTraceString(e));
        }
        return null;
    }

    Object u3d_reline() {
        OneMTSDK.gameReline();
        return null;
    }

    Object u3d_offline() {
        OneMTSDK.gameOffline();
        return null;
    }

    Object u3d_updateGamePlayer(JSONObject params) {
        try {
            // As in u3d_online, all five keys must be present or updateGamePlayer is skipped and
            // the error logged.
            OneMTSDK.updateGamePlayer(params.getString("playerName"),
                    params.getString("playerId"),
                    params.getString("serverId"),
                    params.getString("sysPhoto"),
                    params.getString("extension"));
        } catch (Exception e) {
            LogUtil.e(Log.getStackTraceString(e));
        }
        return null;
    }

    Object u3d_release() {
        try {
            OneMTSDK.release();
        } catch (Exception e) {
            LogUtil.e(Log.getStackTraceString(e));
        }
        return null;
    }

    Object u3d_getAppInfo() {
        Map<String, Object> appInfo = OneMTSDK.getAppInfo();
        Gson gson = new Gson();
        // Returns JSON text rather than a map, so the reply carries it as a string under "result"
        // and Unity must parse it again.
        return gson.toJson(appInfo);
    }

    Object u3d_setChinaVersion(JSONObject params) {
        try {
            // A missing key means false; a present non-boolean value makes getBoolean throw, and
            // setChinaVersion is then not called at all.
            boolean isChinaVersion = false;
            if (params.has("isChinaVersion")) {
                isChinaVersion = params.getBoolean("isChinaVersion");
            }

            OneMTSDK.setChinaVersion(isChinaVersion);
        } catch (Exception e) {
            LogUtil.e(Log.getStackTraceString(e));
        }
        return null;
    }

    /**
     * 获取手机系统语言代码
     */
    Object u3d_getSystemLocale() {
        try {
            Locale locale = OneMTSDK.getSystemLocale();
            // Only the language part is returned, for example "zh" for a zh_CN locale; a null
            // locale yields a reply with no result.
            if(locale != null)
            {
                return locale.getLanguage();
            }
        } catch (Exception e) {
            LogUtil.e(Log.getStackTraceString(e));
        }
        return null;
    }

    Object u3d_getSystemLanguage() {
        try {
            return OneMTSDK.getSystemLanguage();
        } catch (Exception e) {
            LogUtil.e(Log.getStackTraceString(e));
        }
        return null;
    }

    Object u3d_setLogLevel(JSONObject params) {
        try {
            int level = params.getInt("level");
            // Translates Unity's masks to LogUtil's scale: 31 to 0, 15 to 1, 7 to 2, 3 to 3, 1 to
            // 4, and Off (0) to 6.
            switch (level) {
                // Where default sits does not affect matching, so only unlisted values land here;
                // for example 5 gets 0, the same as Verbose.
                default:
                    LogUtil.setLogLevel(0);
                    break;
                case LOG_LEVEL_Off:
                    LogUtil.setLogLevel(6);
                    break;
                case LOG_LEVEL_Error:
                    LogUtil.setLogLevel(4);
                    break;
                case LOG_LEVEL_Warning:
                    LogUtil.setLogLevel(3);
                    break;
                case LOG_LEVEL_Info:
                    LogUtil.setLogLevel(2);
                    break;
                case LOG_LEVEL_Debug:
                    LogUtil.setLogLevel(1);
                    break;
                case LOG_LEVEL_Verbose:
                    LogUtil.setLogLevel(0);
                    break;
            }
        } catch (Exception e) {
            LogUtil.e(Log.getStackTraceString(e));
        }
        return null;
    }

    Object u3d_log(JSONObject params) {
        try {
            int flag = params.getInt("flag");
            String msg = params.getString("msg");
            // A missing "subTag" is passed on as null, while a missing "msg" or "flag" throws and
            // is logged as an error.
            String subTag = params.has("subTag") ? params.getString("subTag") : null;
            // Empty messages are ignored, as are flags outside the five single-bit values.
            if (msg != null && !msg.isEmpty()) {
                switch (flag) {
                    case LOG_FLAG_Error:
                        LogUtil.e(subTag, msg);
                        break;
                    case LOG_FLAG_Warning:
                        LogUtil.w(subTag, msg);
                        break;
                    case LOG_FLAG_Info:
                        LogUtil.i(subTag, msg);
                        break;
                    case LOG_FLAG_Debug:
                        LogUtil.d(subTag, msg);
                        break;
                    case LOG_FLAG_Verbose:
                        LogUtil.v(subTag, msg);
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            LogUtil.e(Log.getStackTraceString(e));
        }
        return null;
    }

    /**
     *  收集GPU信息：
     *  @param params gl_renderer  gl_version  gl_vendor
     */
    Object u3d_setGpuInfo(JSONObject params){
        try {
            // Absent keys become empty strings, and all three setters run on every call, so a
            // partial request passes empty strings for the values it omits.
            String gl_render = params.optString("gl_renderer", "");
            String gl_version = params.optString("gl_version", "");
            String vendor = params.optString("gl_vendor","");
            CTKLibrary.getInstance().setGlVersion(gl_version);;
            CTKLibrary.getInstance().setGlRender(gl_render);
            CTKLibrary.getInstance().setGlVendor(vendor);;
        } catch (Exception e) {
            LogUtil.e(Log.getStackTraceString(e));
        }
        return null;
    }

    /*
    退出游戏
     */
    Object u3d_quitGame() {
        OneMTSDK.quitGame();
        return null;
    }
}
