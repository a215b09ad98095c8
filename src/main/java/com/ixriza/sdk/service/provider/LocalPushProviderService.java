/*
 * Declares the local push module's calls: schedule a message under an integer push id, register or
 * remove receive callbacks, cancel pushes by a list of ids, and query scheduled notifications,
 * with results coming back through callbacks.
 */
package com.ixriza.sdk.service.provider;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.ixriza.sdk.callback.push.LocalPushHandleCallback;
import com.ixriza.sdk.callback.push.LocalPushQueryCallback;
import com.ixriza.sdk.callback.push.LocalPushSendCallback;

import java.util.List;
import java.util.Map;

/**
 * The local push module's service (RouterPathConstants.LocalPush.ACTION).
 */
public interface LocalPushProviderService extends IProvider {

    void sendPushMessage(int pushId, Map<String, Object> content, Map<String, Object> userInfo, LocalPushSendCallback callback);

    /**
     * Registration and removal take the same callback object, so keep the reference in order to
     * remove it later.
     */
    void registerDidReceiveLocalMessageCallback(LocalPushHandleCallback callback);

    void removeReceiveLocalMessageCallback(LocalPushHandleCallback callback);

    void removeLocalPush(List<Integer> pushIdList, int type);

    void findLocalNotification(List<Integer> pushIds, boolean all, LocalPushQueryCallback callback);

    /**
     * A push whose action is a local-push action (PushDispatcher).
     */
    void onHandleMessage(String data);
}
