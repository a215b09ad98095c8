/*
 * Declares what other modules may call on the account module: read the session, user id, register
 * channel and login info, show account dialogs and pages, and run deletion or verify-type checks
 * whose results come back through listeners.
 */
package com.ixriza.sdk.service.provider;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.ixriza.sdk.callback.account.OnCheckUserDeletionListener;
import com.ixriza.sdk.callback.account.OnGetUserVerifyTypeListener;

import java.util.Map;

/**
 * The account module's service for other modules (RouterPathConstants.Account.ACTION).
 */
public interface AccountProviderService extends IProvider {

    String getSessionId();

    String getUserId();

    String getRegisterChannel();

    Map<String, Object> getLoginAccountInfoMap();

    void showAccountDeletedHintDialog(Activity context);

    void showRestrictDialog(Activity activity, String restrictCode);

    /**
     * The outcome arrives through the callback rather than a return value, so callers cannot
     * assume it is known when the call returns.
     */
    void checkUserDeletion(Activity activity, Map<String, Object> extras, OnCheckUserDeletionListener callback);

    void getUserVerifyType(Activity activity, Map<String, Object> extras, OnGetUserVerifyTypeListener callback);

    void showSwitchAccountView(Activity activity);

    void showAccountSwitchPage(Activity activity);

    void showStartNewGameView(Activity activity);

    void exit();

    void reLogin();

    String getAccountInfo();
}
