/*
 * Implements AccountProviderService by delegating account reads and a few actions to
 * AccountManager and UserCallbackManager. Session id, user id and the raw account JSON come from
 * AccountManager. getLoginAccountInfoMap prefers the in-memory account and falls back to the
 * stored one.
 */
package com.ixriza.sdk.user.base;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.ixriza.sdk.callback.account.OnCheckUserDeletionListener;
import com.ixriza.sdk.callback.account.OnGetUserVerifyTypeListener;
import com.ixriza.sdk.service.provider.AccountProviderService;
import com.ixriza.sdk.user.base.model.AccountInfo;

import java.util.Map;

public class AccountProviderServiceImpl implements AccountProviderService {

    @Override
    public void init(Context context) {

    }

    @Override
    public String getSessionId() {
        return AccountManager.getInstance().getSessionId();
    }

    @Override
    public String getUserId() {
        return AccountManager.getInstance().getUserId();
    }

    @Override
    public String getRegisterChannel() {
        // Reads only the stored account. Any exception, including one caused by a missing stored
        // record, leaves the result as "", the same as an empty channel.
        String registerChannel = "";
        try {
            AccountInfo account = AccountManager.getInstance().getAccountFromSp();
            registerChannel = account.getRegisterChannel();
            if (TextUtils.isEmpty(registerChannel)) {
                registerChannel = "";
            }
        } catch (Exception e) {

        }
        return registerChannel;
    }

    @Override
    public Map<String, Object> getLoginAccountInfoMap() {
        // Returns null when neither memory nor storage holds an account, or when
        // parseAccountInfoToMap throws JsonParseException. Other exceptions propagate.
        Map<String, Object> result = null;
        AccountInfo account = AccountManager.getInstance().getLoginedAccount();
        if (account == null) {
            account = AccountManager.getInstance().getAccountFromSp();
        }
        try {
            if (account != null) {
                result = AccountInfo.parseAccountInfoToMap(account);
            }
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void showAccountDeletedHintDialog(Activity context) {
        // Only sets the stored login business-error flag to true.
        AccountManager.getInstance().saveV3LoginBusinessError(true);
    }

    @Override
    public void showRestrictDialog(Activity activity, String restrictCode) {

    }

    @Override
    public void checkUserDeletion(Activity activity, Map<String, Object> extras, OnCheckUserDeletionListener callback) {

    }

    @Override
    public void getUserVerifyType(Activity activity, Map<String, Object> extras, OnGetUserVerifyTypeListener callback) {

    }

    @Override
    public void showSwitchAccountView(Activity activity) {

    }

    @Override
    public void showAccountSwitchPage(Activity activity) {

    }

    @Override
    public void showStartNewGameView(Activity activity) {

    }

    @Override
    public void exit() {
        UserCallbackManager.getInstance().onExit();
    }

    @Override
    public void reLogin() {
        // Does no login work itself; it only triggers UserCallbackManager's onUserReload path.
        UserCallbackManager.getInstance().onUserReload();
    }

    @Override
    public String getAccountInfo() {
        // Returns the persisted JSON string, or "" when nothing is stored, rather than the
        // in-memory account.
        return AccountManager.getInstance().getAccountStrFromSp();
    }
}
