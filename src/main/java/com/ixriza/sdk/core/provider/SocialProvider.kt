package com.ixriza.sdk.core.provider

import com.ixriza.sdk.service.provider.ARouterUtil
import com.ixriza.sdk.service.provider.RouterPathConstants
import com.ixriza.sdk.service.provider.SocialActionProviderService

/**
 * Hands game data to the social module (community/FAQ); without it nothing is sent.
 */
object SocialProvider {

    @JvmStatic
    fun updateGamePlayer(playerName: String?, playerId: String?, serverId: String?, sysPhoto: String?, extension: String?) {
        ARouterUtil.navigation(RouterPathConstants.Social.ACTION, SocialActionProviderService::class.java)
            ?.updateGamePlayer(playerName, playerId, serverId, sysPhoto, extension)
    }
}
