/*
 * Carries calls between Unity and the Android SDK in both directions. Unity calls
 * UnityNativeMethod or Unity2SDK with a JSON string. Each one turns a short class name into a
 * class in this package, creates an instance, invokes the named method reflectively and returns
 * JSON with a numeric code and an optional result. The other direction uses nativeCallbackUnity
 * and SDK2Unity, which serialize a map with Gson and push it to a fixed Unity GameObject through
 * UnityPlayer.UnitySendMessage. The static activity field is state shared with the bridge classes.
 */
package com.ixriza.sdk.unity.bridge;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.ixriza.sdk.component.logger.IxriZaLogger;
import com.ixriza.sdk.component.util.LogUtil;
import com.ixriza.sdk.core.IxriZaCore;
import com.ixriza.sdk.core.http.OneMTSDKHttpEnvironment;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OneMTSDKUnityBridge {
    /**
     * Shared by all bridge calls; methods that read it fail with a logged exception while it is
     * null.
     */
    public static Activity activity;
    /**
     * Passed by several callbacks, so it serializes as {} only while nothing adds entries to it.
     */
    public static Map<String, Object> EMPTY_MAP = new HashMap<>(1,1.0f);
    final static String  OneMTSDKUnityBridgeParamTypeMethodNameKey = "method_name";
    final static String  OneMTSDKUnityBridgeParamTypeMethodClassNameKey = "method_class";
    final static String  OneMTSDKUnityBridgeParamTypeMethodParamKey = "method_params";
    final static String  OneMTSDKUnityBridgeParamTypeMethodResultDataKey = "result";
    final static String  OneMTSDKUnityBridgeParamTypeMethodResultCodeKey = "code";

    /**
     * The ordinal is the code Unity receives: Fail 0, Success 1, MethodNameNoFound 2,
     * OriginalJsonNoMap 3, ResultNoJson 4, UnityError 5, ClassNameNoFound 6. Reordering or
     * inserting constants changes these numbers.
     */
    private enum BridgeErrorCode{
        Fail, // 内部异常
        Success, // 成功
        MethodNameNoFound, // 没有对应方法名
        OriginalJsonNoMap, // 原始Json不存在 Map
        ResultNoJson, // 执行完毕后，返回的result不存在
        UnityError, // Unity上下文异常
        ClassNameNoFound, // unity类没找到
    }

    /**
     * unity  调用 android 的入口
     * @param originalJsonParam 原始json
     * json 格式: {"method_name":"方法名", "method_params":{}, "method_class": "bridge类名"}
     */
    public String UnityNativeMethod(String originalJsonParam){
        // Goes straight to android.util.Log rather than LogUtil, and logs the full request text.
        Log.d("unity", "参数====:" + originalJsonParam);
        BridgeErrorCode  errorCode = BridgeErrorCode.Success;
        Object resultObject = null;
        String methodName = "";
        try {
            JSONObject originalJson = new JSONObject(originalJsonParam);
            methodName = originalJson.getString(OneMTSDKUnityBridgeParamTypeMethodNameKey);
            String className = originalJson.getString(OneMTSDKUnityBridgeParamTypeMethodClassNameKey);
            // "OneMTSDK" resolves to com.ixriza.sdk.unity.bridge.OneMTSDKBridge.
            className = "com.ixriza.sdk.unity.bridge." + className + "Bridge";
            Class cla = Class.forName(className);
            // Creates a new instance per call through the no-argument constructor, so bridge
            // classes keep nothing between calls except in static fields.
            Object obj = cla.newInstance();
            // Whether method_params is present decides the signature. The one-argument lookup uses
            // JSONObject's runtime class, so the target must take exactly JSONObject.
            // getDeclaredMethod also finds package-private u3d_ methods, and invoking them from
            // this package needs no setAccessible.
            if (originalJson.has(OneMTSDKUnityBridgeParamTypeMethodParamKey)){
                JSONObject targetMethodParam  = originalJson.getJSONObject(OneMTSDKUnityBridgeParamTypeMethodParamKey);
                Method method = cla.getDeclaredMethod(methodName, targetMethodParam.getClass());
                resultObject =  method.invoke(obj, targetMethodParam);
            }else{
                Method method = cla.getDeclaredMethod(methodName);
                resultObject =  method.invoke(obj);
            }
        }catch (NoSuchMethodException noSuchMethodError){
            LogUtil.e(Log.getStackTraceString(noSuchMethodError));
            errorCode= BridgeErrorCode.MethodNameNoFound;
        }catch (Exception ClassNotFoundErr){
            LogUtil.e(Log.getStackTraceString(ClassNotFoundErr));
            errorCode= BridgeErrorCode.Fail;
        }

        JSONObject jsonResultObject = new JSONObject();
        try {
            jsonResultObject.put(OneMTSDKUnityBridgeParamTypeMethodResultCodeKey, errorCode.ordinal());
            // A null result leaves the key out, so a setter replies just {"code":1}.
            if (resultObject != null) {
                jsonResultObject.put(OneMTSDKUnityBridgeParamTypeMethodResultDataKey, resultObject);
            }
        }catch (Exception p){
            LogUtil.e(Log.getStackTraceString(p));
        }
        return jsonResultObject.toString();
    }

    // 以下为内部使用代码

    /**
     * unity 调用  android api 结果回调， -- 仅仅限制具有 返回值的 api, 通过注册的 callback, 调用 unity 上的唯一的callback。
     * @param methodName 注册的 callback 方法
     * @param methodParams 参数列表
     */
    public static void nativeCallbackUnity(int methodName, Object methodParams) {
        Map<String, Object> callbackMap = new HashMap<String, Object>();
        // For callback id 5 and EMPTY_MAP, Unity receives {"method_name":5,"method_params":{}};
        // null params omit the second key.
        callbackMap.put(OneMTSDKUnityBridgeParamTypeMethodNameKey, methodName);
        if (methodParams != null) {
            callbackMap.put(OneMTSDKUnityBridgeParamTypeMethodParamKey, methodParams);
        }
        Gson gson = new Gson();
        String json_str = gson.toJson(callbackMap);
        // Unity needs a GameObject named NativeCallbackManager with a NativeCallback method taking
        // the string.
        UnityPlayer.UnitySendMessage("NativeCallbackManager", "NativeCallback", json_str);
    }

    /**
     * sdk 通知 unity 回调
     * @param resultJson     session:xxxxx;registerType:xxxx
     * @param resultString   {}
     */
    public static void SDK2Unity(JSONObject resultJson, Object resultString){
        try {

            Map<String, Object> callbackMap = new HashMap<String, Object>();
            // Both keys are required; if either is missing, nothing is sent and only the exception
            // message is logged at debug level.
            callbackMap.put("session", resultJson.getString("session"));
            callbackMap.put("registerType", resultJson.getString("registerType"));
            callbackMap.put("args", resultString);
            Gson gson = new Gson();
            String json_str = gson.toJson(callbackMap);
            UnityPlayer.UnitySendMessage("SDK2UnityManager", "SDK2Unity", json_str);
        }catch (Exception pe){
            LogUtil.d(pe.getMessage());
        }
    }

    /**
     * SDK 供外部的一组反射调用方式。
     */
    public String Unity2SDK(String content) {
        BridgeErrorCode errorCode = BridgeErrorCode.Success;
        String methodName = "";
        String className = "";
        Object resultObject = null;

        // 解析参数
        try {
            JSONObject params = new JSONObject(content);

            // Unlike UnityNativeMethod, this reads camelCase keys, appends RPCBridge, and passes
            // the whole request object, not a nested params object, to the target method.
            methodName = params.getString("methodName");
            className = params.getString("className");
            className = "com.ixriza.sdk.unity.bridge." + className + "RPCBridge";

            // Reporting happens before the class is loaded, so unresolvable names are still
            // reported.
            reportInvoke(methodName, className);

            Class cla = Class.forName(className);
            Object obj = cla.newInstance();

            Method method = cla.getDeclaredMethod(methodName, params.getClass());
            resultObject = method.invoke(obj, params);
        } catch (NoSuchMethodException noSuchMethodError) {
            LogUtil.e(Log.getStackTraceString(noSuchMethodError));
            errorCode = BridgeErrorCode.MethodNameNoFound;
        } catch (ClassNotFoundException classNotFoundError) {
            LogUtil.e(Log.getStackTraceString(classNotFoundError));
            errorCode = BridgeErrorCode.ClassNameNoFound;
        } catch (Exception e) {
            LogUtil.e(Log.getStackTraceString(e));
            errorCode = BridgeErrorCode.Fail;
        }

        JSONObject jsonRet = new JSONObject();
        try {
            jsonRet.put("code", errorCode.ordinal());
            if (resultObject != null) {
                jsonRet.put("result", resultObject);
            }
        }catch (Exception p){
            LogUtil.e(Log.getStackTraceString(p));
        }

        return jsonRet.toString();
    }

    private static void reportInvoke(String methodName, String className) {
        try {
            if(OneMTSDKHttpEnvironment.RELEASE != IxriZaCore.getHttpEnvironment()) {
                HashMap<String, Object> interfaceInvoke = new HashMap<>(2, 1);
                interfaceInvoke.put("method_class", className);
                interfaceInvoke.put("method_name", methodName);
                IxriZaLogger.logInfo("common", "invoke_sdk_interface", interfaceInvoke, null);
            }
        } catch (Exception e) {
            // Failures in reporting are swallowed, so they never stop the dispatch that follows.
            e.printStackTrace();
        }
    }
}
