/*
 * Records each OnUserCallbackListener call as a string in one list, which tests poll while the
 * SDK's work runs.
 */
package com.ixriza.sdk.user.base;

import com.ixriza.sdk.user.base.model.IxriZaUserInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The game's account listener in the tests: keeps each event as "name" or "name:detail". */
final class UserEvents implements OnUserCallbackListener {
    /**
     * A CopyOnWriteArrayList, so callbacks added from other threads and the test's reads don't
     * clash.
     */
    final List<String> events = new CopyOnWriteArrayList<>();

    /**
     * Exact match, so "success:u-9" needs the id too.
     */
    boolean has(String event) {
        return events.contains(event);
    }

    @Override
    public void onUserLoginSuccess(IxriZaUserInfo userInfo) {
        events.add("success:" + userInfo.getUserId());
    }

    @Override
    public void onUserLoginFailed(String errCode, String errMsg) {
        // An empty errCode gives "failed::" plus the message, the form AccountLoginTest waits for.
        events.add("failed:" + errCode + ":" + errMsg);
    }

    @Override
    public void onUserLoginCancel() {
        events.add("cancel");
    }

    @Override
    public void onUserReload() {
        events.add("reload");
    }

    @Override
    public void onUserBound(int platform) {
        events.add("bound:" + platform);
    }

    @Override
    public void onUserInfoChanged(int changeType, IxriZaUserInfo userInfo) {
        // Only the change type is kept; the user info is dropped.
        events.add("changed:" + changeType);
    }

    @Override
    public void onQuitGame() {
        events.add("quit");
    }

    @Override
    public void onHikitsugiLoginFailed(int errorCode, String errorMsg) {
        events.add("hikitsugi:" + errorCode);
    }
}
