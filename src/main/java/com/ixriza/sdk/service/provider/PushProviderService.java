/*
 * Declares the push module's calls: query or set the push switch for a game id through callbacks,
 * check whether notifications are enabled, and open the notification settings.
 */
package com.ixriza.sdk.service.provider;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.ixriza.sdk.callback.push.PushSwitchCallback;
import com.ixriza.sdk.callback.push.QueryPushSwitchCallback;

/**
 * The push base module's service (RouterPathConstants.Push.ACTION).
 */
public interface PushProviderService extends IProvider {

    void getPushSwitch(QueryPushSwitchCallback callback);

    void setPushSwitch(String gameId, boolean isOpen, PushSwitchCallback callback);

    boolean isNotificationEnable();

    void openNotificationSetting(Activity activity);
}
