// Stand-in for QuickSDK's User (com.quicksdk, a channel sign-in service that no registry serves).
// There is no channel login page: login signs in the user handed over beforehand with
// signInNext (by the caller or a test); with none handed over it answers as a closed login page
// (LoginNotifier.onCancel). failNextLogin makes the next login fail. switchAccount stands for
// the player switching account inside the channel's own UI.
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

public class User {
    private static final User INSTANCE = new User();

    private UserInfo nextUser;
    private String nextFailure;
    private UserInfo currentUser;
    private GameRoleInfo gameRoleInfo;
    private boolean createRole;

    public static User getInstance() {
        return INSTANCE;
    }

    /** Hands over the user the next login signs in. */
    public void signInNext(UserInfo userInfo) {
        nextUser = userInfo;
        nextFailure = null;
    }

    /** Makes the next login fail with this message. */
    public void failNextLogin(String message) {
        nextFailure = message;
        nextUser = null;
    }

    public void login(Activity activity) {
        final UserInfo user = nextUser;
        final String failure = nextFailure;
        nextUser = null;
        nextFailure = null;
        QuickSDK.answer(() -> {
            LoginNotifier notifier = QuickSDK.getInstance().getLoginNotifier();
            if (failure != null) {
                if (notifier != null) notifier.onFailed(failure, "");
            } else if (user == null) {
                if (notifier != null) notifier.onCancel();
            } else {
                currentUser = user;
                if (notifier != null) notifier.onSuccess(user);
            }
        });
    }

    public void logout(Activity activity) {
        QuickSDK.answer(() -> {
            currentUser = null;
            LogoutNotifier notifier = QuickSDK.getInstance().getLogoutNotifier();
            if (notifier != null) notifier.onSuccess();
        });
    }

    /** The player switched to this user in the channel's UI. */
    public void switchAccount(UserInfo userInfo) {
        QuickSDK.answer(() -> {
            currentUser = userInfo;
            SwitchAccountNotifier notifier = QuickSDK.getInstance().getSwitchAccountNotifier();
            if (notifier != null) notifier.onSuccess(userInfo);
        });
    }

    public UserInfo getUserInfo(Activity activity) {
        return currentUser;
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreateRole) {
        gameRoleInfo = roleInfo;
        createRole = isCreateRole;
    }

    public GameRoleInfo getGameRoleInfo() {
        return gameRoleInfo;
    }

    /** Whether the last role info was handed over as a newly created role. */
    public boolean isCreateRole() {
        return createRole;
    }
}
