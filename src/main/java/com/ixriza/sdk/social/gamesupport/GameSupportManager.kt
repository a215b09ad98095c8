package com.ixriza.sdk.social.gamesupport

import com.ixriza.sdk.entry.IxriZaSupport

/**
 * The game-support pages (H5 pages shown to the player); they open through IxriZaSupport.
 */
class GameSupportManager private constructor() {

    fun showH5Page(url: String?) {
        IxriZaSupport.showH5Page(url)
    }

    companion object {
        @JvmStatic
        val instance: GameSupportManager by lazy { GameSupportManager() }
    }
}
