/*
 * Connects a Unity caller to the IxriZaAccount SDK on Android. Each u3d_ method forwards one
 * request to IxriZaAccount using the shared OneMTSDKUnityBridge.activity. Most of them return null
 * at once, and the outcome reaches Unity later through OneMTSDKUnityBridge.nativeCallbackUnity as
 * a map tagged with an OneMTSDKCallback.Account code. The shared onUserCallbackListener turns
 * login-lifecycle events into a single setAccountCallback channel, told apart by an integer
 * "action". Query methods such as u3d_isAccountBind and u3d_getUserInfo return their value
 * directly instead. Static methods register listeners for ID-card countdown and personal-info
 * changes.
 */
package com.ixriza.sdk.unity.bridge;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.ixriza.sdk.callback.account.IdCardAuthListener;
import com.ixriza.sdk.callback.account.OnSafePassAPIResultListener;
import com.ixriza.sdk.component.util.LogUtil;
import com.ixriza.sdk.core.util.GsonUtil;
import com.ixriza.sdk.entry.IxriZaAccount;
import com.ixriza.sdk.user.base.OnUserApiCallbackListener;
import com.ixriza.sdk.user.base.OnUserCallbackListener;
import com.ixriza.sdk.user.base.model.IxriZaBindPlatform;
import com.ixriza.sdk.user.base.model.IxriZaUserInfo;
import com.ixriza.sdk.user.google.OnGoogleBindListener;
import com.ixriza.sdk.user.google.OnGoogleLoginListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class IxriZaAccountBridge {

    /**
     * Shared listener that posts every event to setAccountCallback with an "action" code: 0 login
     * success, 1 bound, 2 reload, 3 info changed, 4 login failed, 5 onHikitsugiLoginFailed, 6
     * login cancelled, 7 quit game. Only u3d_login (both overloads) and u3d_loginForClient install
     * it, so one of them must run before these events reach Unity.
     */
    private OnUserCallbackListener onUserCallbackListener = new OnUserCallbackListener() {

        @Override
        public void onUserLoginSuccess(IxriZaUserInfo userInfo) {
            Map<String, Object> map = new HashMap<>();
            Map<String, Object> data = new HashMap<>();
            String userId = userInfo.getUserId();
            // The value sent under "deviceId" comes from getOriginalId, not from a getter named
            // for a device id.
            String deviceId = userInfo.getOriginalId();
            String authId = userInfo.getAuthId();
            data.put("userId", userId);
            data.put("deviceId", deviceId);
            data.put("authId", authId);
            map.put("action", 0);
            map.put("data", data);
            OneMTSDKUnityBridge.nativeCallbackUnity(OneMTSDKCallback.Account.setAccountCallback, map);
        }

        @Override
        public void onUserLoginFailed(String errCode, String errMsg) {
            Map<String, Object> map = new HashMap<>();
            Map<String, Object> data = new HashMap<>();
            // Here errorCode is sent as the String it arrives as. onHikitsugiLoginFailed sends an
            // int, so Unity sees a different JSON type for the same key.
            data.put("errorCode", errCode);
            data.put("errorMsg", errMsg);
            map.put("action", 4);
            map.put("data", data);
            OneMTSDKUnityBridge.nativeCallbackUnity(OneMTSDKCallback.Account.setAccountCallback, map);
        }

        @Override
        public void onUserReload() {
            Map<String, Object> map = new HashMap<>();
            Map<String, Object> data = new HashMap<>();
            data.put("reload", true);
            map.put("action", 2);
            map.put("data", data);
            // The activity hook runs before Unity hears of the reload, and only when the activity
            // is a IxriZaUnityActivity.
            if(OneMTSDKUnityBridge.activity instanceof IxriZaUnityActivity){
                ((IxriZaUnityActivity)OneMTSDKUnityBridge.activity).onUserReload();
            }
            OneMTSDKUnityBridge.nativeCallbackUnity(OneMTSDKCallback.Account.setAccountCallback, map);
        }

        @Override
        public void onUserBound(int platform) {
            Map<String, Object> map = new HashMap<>();
            Map<String, Object> data = new HashMap<>();
            data.put("platform", platform);
            map.put("action", 1);
            map.put("data", data);
            OneMTSDKUnityBridge.nativeCallbackUnity(OneMTSDKCallback.Account.setAccountCallback, map);
        }

        @Override
        public void onUserInfoChanged(int changeType, IxriZaUserInfo userInfo) {
            Map<String, Object> map = new HashMap<>();
            Map<String, Object> data = new HashMap<>();
            // The "change" flag marks this as a change rather than a fresh login. The payload
            // otherwise matches action 0, and changeType is not forwarded.
            data.put("change", true);
            String userId = userInfo.getUserId();
            String deviceId = userInfo.getOriginalId();
            String authId = userInfo.getAuthId();
            data.put("userId", userId);
            data.put("deviceId", deviceId);
            data.put("authId", authId);
            map.put("action", 3);
            map.put("data", data);
            OneMTSDKUnityBridge.nativeCallbackUnity(OneMTSDKCallback.Account.setAccountCallback, map);
        }

        @Override
        public void onQuitGame() {
            // Quit carries only "action" with no "data" key, so the Unity handler must accept a
            // missing data field.
            Map<String, Object> map = new HashMap<String, Object>(3);
            map.put("action", 7);
            OneMTSDKUnityBridge.nativeCallbackUnity(OneMTSDKCallback.Account.setAccountCallback, map);
        }

        @Override
        public void onHikitsugiLoginFailed(int errorCode, String errorMsg) {
            Map<String, Object> map = new HashMap<>();
            Map<String, Object> data = new HashMap<>();
            data.put("errorCode", errorCode);
            data.put("errorMsg", errorMsg);
            map.put("action", 5);
            map.put("data", data);
            OneMTSDKUnityBridge.nativeCallbackUnity(OneMTSDKCallback.Account.setAccountCallback, map);
        }

        @Override
        public void onUserLoginCancel() {
            Map<String, Object> map = new HashMap<>();
            Map<String, Object> data = new HashMap<>();
            // The value is a fixed marker string; only the key's presence carries meaning.
            data.put("loginCancel", "loginCancel");
            map.put("action", 6);
            map.put("data", data);
            OneMTSDKUnityBridge.nativeCallbackUnity(OneMTSDKCallback.Account.setAccountCallback, map);
        }
    };

    /**
     * Does nothing and returns null. The account listener is actually installed by the login
     * methods.
     */
    Object u3d_setAccountCallBack(){
        return null;
    }

    Object u3d_login(){
        // Work is posted to the UI thread, so this returns null before login starts. The listener
        // is set first so that results of this login arrive through setAccountCallback.
        OneMTSDKUnityBridge.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IxriZaAccount.setOnUserCallbackListener(onUserCallbackListener);
                IxriZaAccount.login(OneMTSDKUnityBridge.activity);
            }
        });
        return null;
    }

    Object u3d_logout(){
        OneMTSDKUnityBridge.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Logout installs no listener and relies on one set by an earlier login call.
                IxriZaAccount.logout(OneMTSDKUnityBridge.activity);
            }
        });
        return null;
    }

    Object u3d_login(JSONObject jsonObject){
        // The flag is read on the calling thread before posting. A null object or a missing key
        // gives false.
        boolean checkEmulator = jsonObject != null && jsonObject.optBoolean("checkEmulator", false);
        OneMTSDKUnityBridge.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IxriZaAccount.setOnUserCallbackListener(onUserCallbackListener);
                IxriZaAccount.login(OneMTSDKUnityBridge.activity, checkEmulator);
            }
        });
        return null;
    }

    Object u3d_showUserCenter(){
        // Unlike the login methods, this and the next three view methods call the SDK on the
        // calling thread rather than posting to the UI thread.
        IxriZaAccount.showUserCenter(OneMTSDKUnityBridge.activity);
        return null;
    }

    Object u3d_showBindAccountView(){
        IxriZaAccount.showBindAccountView(OneMTSDKUnityBridge.activity);
        return null;
    }

    Object u3d_showSwitchAccountView(){
        IxriZaAccount.showSwitchAccountView(OneMTSDKUnityBridge.activity);
        return null;
    }

    Object u3d_showStartNewGameView(){
        IxriZaAccount.showStartNewGameView(OneMTSDKUnityBridge.activity);
        return null;
    }

    Object u3d_showHikitsugiManageView(JSONObject jsonObject){
        try {
            // A null argument or a missing "openScenes" key throws, and the exception is
            // swallowed. If the activity is not a FragmentActivity, nothing is shown either.
            int openScenes = jsonObject.getInt("openScenes");
            if (OneMTSDKUnityBridge.activity instanceof FragmentActivity) {
                IxriZaAccount.showHikitsugiManageView((FragmentActivity) OneMTSDKUnityBridge.activity, openScenes);
            }
        } catch (Exception e) {
        }
        return null;
    }

    Object u3d_getAccountBindStatus(JSONObject jsonObject) {
        try {
            int platformId = jsonObject.getInt("platform");
            // Maps Unity's numeric ids to the enum. Ids with no case (7, 8, 9, above 11 or
            // negative) leave platform null, and null is what gets passed on. For example, 10
            // gives GOOGLE and 7 gives null.
            IxriZaAccount.IxriZaUserPlatform platform = null;
            switch (platformId) {
                case 0:
                    //EMAIL
                    platform = IxriZaAccount.IxriZaUserPlatform.EMAIL;
                    break;
                case 1:
                    //MOBILE PHONE
                    platform = IxriZaAccount.IxriZaUserPlatform.MOBILE;
                    break;
                case 2:
                    //FACEBOOK
                    platform = IxriZaAccount.IxriZaUserPlatform.FACEBOOK;
                    break;
                case 3:
                    //WECHAT
                    platform = IxriZaAccount.IxriZaUserPlatform.WECHAT;
                    break;
                case 4:
                    //QQ
                    platform = IxriZaAccount.IxriZaUserPlatform.QQ;
                    break;
                case 5:
                    //TWITTER
                    platform = IxriZaAccount.IxriZaUserPlatform.TWITTER;
                    break;
                case 6:
                    //HIKITSUGI
                    platform = IxriZaAccount.IxriZaUserPlatform.HIKITSUGI;
                    break;
                case 10:
                    //GOOGLE
                    platform = IxriZaAccount.IxriZaUserPlatform.GOOGLE;
                    break;
                case 11:
                    //HUAWEI
                    platform = IxriZaAccount.IxriZaUserPlatform.HUAWEI;
                    break;
            }
            return IxriZaAccount.getUserBindStatus(platform);
        } catch (Exception e) {
            // Any exception, including a missing "platform" key, returns null to Unity.
            return null;
        }
    }

    Object u3d_isAccountBind() {
        return IxriZaAccount.isAccountBound();
    }

    Object u3d_registerGoogleBindListener() {
        // Each call registers a new listener. Success sends userInfo's toString text rather than
        // JSON. Failure sends an empty string, so both keys are present in either case.
        IxriZaAccount.setOnGoogleBindListener(new OnGoogleBindListener() {
            @Override
            public void onBindSuccess(IxriZaUserInfo userInfo) {
                Map<String, Object> map = new HashMap<String, Object>(2);
                map.put("isSuccess", true);
                map.put("userInfo", userInfo.toString());
                OneMTSDKUnityBridge.nativeCallbackUnity(OneMTSDKCallback.Account.GoogleBindCallback, map);
            }

            @Override
            public void onBindFailed() {
                Map<String, Object> map = new HashMap<String, Object>(2);
                map.put("isSuccess", false);
                map.put("userInfo", "");
                OneMTSDKUnityBridge.nativeCallbackUnity(OneMTSDKCallback.Account.GoogleBindCallback, map);
            }
        });
        return null;
    }

    Object u3d_registerGoogleLoginListener() {
        // Only success is reported; this listener has no failure callback.
        IxriZaAccount.setOnGoogleLoginListener(new OnGoogleLoginListener() {
            @Override
            public void onLoginSuccess() {
                Map<String, Object> map = new HashMap<String, Object>(1);
                map.put("isSuccess", true);
                OneMTSDKUnityBridge.nativeCallbackUnity(OneMTSDKCallback.Account.GoogleLoginCallback, map);
            }
        });
        return null;
    }

    Object u3d_getUserInfo() {
        try {
            IxriZaUserInfo userInfo = IxriZaAccount.getUserInfo();
            // Unity gets null both when there is no user and when serialization throws, so the two
            // cases cannot be told apart.
            if (userInfo == null) {
                return null;
            }
            return GsonUtil.toJsonStr(userInfo);
        } catch (Exception e) {
            return null;
        }
    }

    Object u3d_getUserBindPlatformInfo(JSONObject jsonObject) {
        try {
            // The raw int is passed straight through here, unlike u3d_getAccountBindStatus, which
            // maps it to an enum.
            int platform = jsonObject.getInt("platform");
            IxriZaBindPlatform bindPlatform = IxriZaAccount.getUserBindPlatformInfo(platform);
            if (bindPlatform == null) {
                return null;
            }
            return GsonUtil.toJsonStr(bindPlatform);
        } catch (Exception e) {
            return null;
        }
    }

    Object u3d_showAccountDeletedHintDialog() {
        IxriZaAccount.showAccountDeletedHintDialog(OneMTSDKUnityBridge.activity);
        return null;
    }

    Object u3d_loginWithPlatform(JSONObject data) {

        OneMTSDKUnityBridge.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The key is read on the UI thread inside the try. A missing "platform" means
                    // no login is attempted and no callback is sent.
                    int platform = data.getInt("platform");
                    IxriZaAccount.loginWithPlatform(OneMTSDKUnityBridge.activity, platform, new OnUserApiCallbackListener() {
                        @Override
                        public void onUserActionResult(int actionType, Map<String, Object> resultData) {
                            // Results go out under LoginWithPlatform as an {action, data} map
                            // built by handlerApiCallbackData.
                            handlerApiCallbackData(OneMTSDKCallback.Account.LoginWithPlatform,actionType,resultData);
                        }
                    });
                } catch (Exception e) {
                }

            }
        });
        return null;
    }

    Object u3d_bindWithPlatform(JSONObject data) {
        OneMTSDKUnityBridge.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // As in u3d_loginWithPlatform, a missing "platform" ends silently with no
                    // callback.
                    int platform = data.getInt("platform");
                    IxriZaAccount.bindWithPlatform(OneMTSDKUnityBridge.activity, platform, new OnUserApiCallbackListener() {
                        @Override
                        public void onUserActionResult(int actionType, Map<String, Object> resultData) {
                            handlerApiCallbackData(OneMTSDKCallback.Account.BindWithPlatform,actionType,resultData);

                        }
                    });
                } catch (Exception e) {
                }

            }
        });
        return null;
    }

    Object u3d_loginForClient() {
        OneMTSDKUnityBridge.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same order as u3d_login: install the shared listener, then start the client
                // login.
                IxriZaAccount.setOnUserCallbackListener(onUserCallbackListener);
                IxriZaAccount.loginForClient(OneMTSDKUnityBridge.activity);
            }
        });
        return null;
    }

    Object u3d_visitorRegister() {
        OneMTSDKUnityBridge.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Visitor registration reports only through its own callback code and does not set
                // onUserCallbackListener.
                IxriZaAccount.visitorRegister(OneMTSDKUnityBridge.activity, new OnUserApiCallbackListener() {
                    @Override
                    public void onUserActionResult(int actionType, Map<String, Object> data) {
                        handlerApiCallbackData(OneMTSDKCallback.Account.VisitorRegister,actionType,data);
                    }
                });
            }
        });
        return null;
    }

    Object u3d_visitorLogin() {
        OneMTSDKUnityBridge.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IxriZaAccount.visitorLogin(OneMTSDKUnityBridge.activity, new OnUserApiCallbackListener() {
                    @Override
                    public void onUserActionResult(int actionType, Map<String, Object> data) {
                        handlerApiCallbackData(OneMTSDKCallback.Account.VisitorLogin, actionType, data);
                    }
                });
            }
        });
        return null;
    }

    Object u3d_getSafePasswordStatus() {
        // This uses call type 209, and data is forwarded unchanged as the data field.
        IxriZaAccount.getSafePasswordStatus(new OnSafePassAPIResultListener() {
            @Override
            public void OnSafePassAPIResult(boolean success, Map<String, Object> data) {
                Map<String, Object> map = new HashMap<String, Object>(2);
                map.put("isSuccess", success);
                map.put("data", data);
                OneMTSDKUnityBridge.nativeCallbackUnity(OneMTSDKCallback.Account.GetSafePasswordStatusCallback, map);
            }
        });
        return null;
    }

    Object u3d_checkSafePassword(JSONObject data) {
        try {
            // A missing "password" key (or a null argument) is logged at debug level, and no
            // callback reaches Unity.
            String pass = data.getString("password");
            IxriZaAccount.checkSafePassword(pass, new OnSafePassAPIResultListener() {
                @Override
                public void OnSafePassAPIResult(boolean success, Map<String, Object> data) {
                    Map<String, Object> map = new HashMap<String, Object>(2);
                    map.put("isSuccess", success);
                    map.put("data", data);
                    OneMTSDKUnityBridge.nativeCallbackUnity(OneMTSDKCallback.Account.CheckSafePasswordCallback, map);
                }
            });
        } catch (Exception e) {
            LogUtil.d(e.getMessage());
        }
        return null;
    }

    Object u3d_showSafePasswordSettingView() {
        OneMTSDKUnityBridge.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IxriZaAccount.showSafePasswordSettingView(OneMTSDKUnityBridge.activity);
            }
        });
        return null;
    }

    Object u3d_showForgotSafePasswordView() {
        OneMTSDKUnityBridge.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IxriZaAccount.showForgotSafePasswordView(OneMTSDKUnityBridge.activity);
            }
        });
        return null;
    }

    /**
     * Static, unlike the instance methods above. Each countdown tick sends the remaining seconds
     * and whether the countdown should be shown.
     */
    public static void u3d_registerIdCardAuthListener() {
        IxriZaAccount.registerIdCardAuthListener(new IdCardAuthListener() {
            @Override
            public void onCountDownUpdated(int remainingSeconds, boolean needShowCountDown) {
                Map<String, Object> map = new HashMap<String, Object>(4);
                map.put("countDown", remainingSeconds);
                map.put("needShowCountDown", needShowCountDown);
                OneMTSDKUnityBridge.nativeCallbackUnity(OneMTSDKCallback.Account.IdCardAuthCallback, map);
            }
        });
    }

    public static void u3d_unregisterIdCardAuthListener() {
        IxriZaAccount.unregisterIdCardAuthListener();
    }

    public static boolean u3d_needShowIdCardAuthCountDown() {
        return IxriZaAccount.needShowIdCardAuthCountDown();
    }

    public static void u3d_showIdCardAuthCountDown() {
        // Showing the countdown is posted to the UI thread, while the other ID-card methods call
        // the SDK directly.
        OneMTSDKUnityBridge.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IxriZaAccount.showIdCardAuthCountDown();
            }
        });
    }

    Object u3d_showAccountPersonalView(){
        OneMTSDKUnityBridge.activity.runOnUiThread(() -> IxriZaAccount.showUserCenterPersonalInfoView(OneMTSDKUnityBridge.activity));
        return null;
    }

    Object u3d_getAccountBirthDayInfo() {
        // The reply always sets isSuccess to true, whatever the boolean b says. If s parses as
        // JSON, its "birthday" value is sent, and a JSON object without that key gives an empty
        // string. If parsing throws, s itself is sent as the birthday.
        IxriZaAccount.getPersonalInfo(OneMTSDKUnityBridge.activity, (b, s) -> {
            // With capacity 2 and load factor 1, the two entries fit without a resize.
            Map<String, Object> map = new HashMap<>(2, 1.f);
            map.put("isSuccess", true);
            try {
                JSONObject object = new JSONObject(s);
                map.put("birthday", object.optString("birthday"));
            } catch (Exception e) {
                map.put("birthday", s);
            }

            OneMTSDKUnityBridge.nativeCallbackUnity(OneMTSDKCallback.Account.GetPersonalBirthDayInfoCallback, map);
            return null;
        });
        return null;
    }

    public static void u3d_registerPersonalInfoChanngeListener() {
        // The change callback is sent under the literal call type 230 rather than an
        // OneMTSDKCallback constant.
        IxriZaAccount.registerPersonalInfoChangedCallback((ixriZaPersonalInfo) -> {
            Map<String, Object> map = new HashMap<>(2, 1.f);
            map.put("isSuccess", true);

            // The list holds five 0/1 flags, 1 when a field is non-empty, in the fixed order
            // birthday, phone, whatsapp, line, discord. This matches
            // IxriZaAccountRPCBridge.PersonalType. For example, with only birthday and discord set
            // the list is [1, 0, 0, 0, 1].
            List<Integer> list = new ArrayList<>(5);
            // Indexed adds on an empty ArrayList in ascending order simply append, so position i
            // holds flag i.
            list.add(0, TextUtils.isEmpty(ixriZaPersonalInfo.getBirthday()) ? 0 : 1);
            list.add(1, TextUtils.isEmpty(ixriZaPersonalInfo.getPhone()) ? 0 : 1);
            list.add(2, TextUtils.isEmpty(ixriZaPersonalInfo.getWhatsapp()) ? 0 : 1);
            list.add(3, TextUtils.isEmpty(ixriZaPersonalInfo.getLine()) ? 0 : 1);
            list.add(4, TextUtils.isEmpty(ixriZaPersonalInfo.getDiscord()) ? 0 : 1);
            map.put("result", list);
            OneMTSDKUnityBridge.nativeCallbackUnity(230, map);
            return null;
        });

        //预先调用，提前请求到值
        IxriZaAccount.getPersonalInfo(OneMTSDKUnityBridge.activity, null);
    }

    /**
     * Wraps any SDK API result as {"action": actionType, "data": data}, the same shape the account
     * listener uses, and sends it under the given call type.
     */
    private void handlerApiCallbackData(int callType,int actionType, Map<String, Object> data){
        Map<String, Object> map = new HashMap<>(2, 1.f);
        map.put("action", actionType);
        map.put("data", data);
        OneMTSDKUnityBridge.nativeCallbackUnity(callType, map);
    }
}
