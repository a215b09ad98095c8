/*
 * Reason codes passed to a strategy's stop call.
 */
package com.ixriza.sdk.component.idcard

object Constants {
    const val REASON_FINISHED = 1 // 中止防沉迷
    const val REASON_GAME_RELOAD = 2 // 游戏重新加载，需要停止防沉迷
    const val REASON_FORBID_START = 3  // 禁止重新开始
}
