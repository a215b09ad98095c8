package com.ixriza.sdk.service.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The social module's service (RouterPathConstants.Social.ACTION): it gets the game's player, and
 * a silent push asks it to pull the unread counts again.
 */
public interface SocialActionProviderService extends IProvider {

    void getCommunityUnreadMsgCount();

    void getFAQUnreadMsgCount();

    void getEventNoticeUnreadMsgCount();

    void getQuestionnaireData();

    void updateGamePlayer(String playerName, String playerId, String serverId, String sysPhoto, String extension);
}
