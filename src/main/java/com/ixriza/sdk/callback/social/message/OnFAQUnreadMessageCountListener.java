package com.ixriza.sdk.callback.social.message;

/**
 * Unread message count of the customer service (FAQ).
 */
public interface OnFAQUnreadMessageCountListener {
    void onUnreadMessageCount(int count);
}
