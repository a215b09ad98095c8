// Stand-in for the JPush Android SDK's JPushUPSManager (no JPush server here): a registration
// with a context and an app id answers code 0 and this install's registration id; without them it
// answers an error code and no token.
package cn.jpush.android.ups;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

public class JPushUPSManager {
    /** Answered when the context or the app id is missing. */
    public static final int CODE_INVALID_PARAMETER = 1;

    public static void registerToken(Context context, String appID, String appKey, String appSecret, UPSRegisterCallBack callBack) {
        TokenResult result;
        if (context == null || TextUtils.isEmpty(appID)) {
            result = new TokenResult(CODE_INVALID_PARAMETER, null);
        } else {
            result = new TokenResult(0, JPushInterface.getRegistrationID(context));
        }
        if (callBack != null) {
            callBack.onResult(result);
        }
    }
}
