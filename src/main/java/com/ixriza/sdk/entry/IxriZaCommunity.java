/*
 * Community entry points with empty bodies: each method returns at once, ignores its arguments and
 * never calls the listener it is given.
 */
package com.ixriza.sdk.entry;

import android.app.Activity;

import com.ixriza.sdk.callback.social.message.OnCommunityUnreadMessageCountListener;

public class IxriZaCommunity {
    public static void setUnreadMessageListener(
            OnCommunityUnreadMessageCountListener communityUnreadMessageListener) {
    }

    public static void getCommunityUnreadMessage(
            OnCommunityUnreadMessageCountListener callback) {
    }

    public static void showCommunity(Activity activity) {
    }
}
