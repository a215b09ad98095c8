// Stand-in for the JPush Android SDK's UPS registration callback.
package cn.jpush.android.ups;

public interface UPSRegisterCallBack {
    void onResult(TokenResult result);
}
