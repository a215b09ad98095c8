package com.ixriza.sdk.user.base;

import com.ixriza.sdk.user.base.model.IxriZaUserInfo;

/**
 * The game's account events: login result, a bind, changed user info, the request to reload (after
 * logout or account switch) and to quit.
 */
public interface OnUserCallbackListener {

    void onUserLoginSuccess(IxriZaUserInfo userInfo);

    void onUserLoginFailed(String errCode, String errMsg);

    void onUserLoginCancel();

    void onUserReload();

    void onUserBound(int platform);

    void onUserInfoChanged(int changeType, IxriZaUserInfo userInfo);

    void onQuitGame();

    void onHikitsugiLoginFailed(int errorCode, String errorMsg);
}
