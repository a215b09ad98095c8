package com.ixriza.sdk.callback.social.message;

/**
 * Unread message count of the community.
 */
public interface OnCommunityUnreadMessageCountListener {
    void onUnreadMessageCount(int count);
}
