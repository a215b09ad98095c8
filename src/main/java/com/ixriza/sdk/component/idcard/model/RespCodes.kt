/*
 * Byte codes for verification state and game-entry outcomes; the two groups reuse values, so 1
 * means pending or normal entry depending on which field it is compared with.
 */
package com.ixriza.sdk.component.idcard.model

object RespCodes {
    /**
     * 鉴权成功
     */
    val BUSINESS_AUTH_SUCCESS: Byte = 0

    /**
     * 鉴权失败
     */
    val BUSINESS_AUTH_ERROR: Byte = 2

    /**
     * 未鉴权
     */
    val BUSINESS_AUTH_PENDING: Byte = 1

    /**
     * 未知
     */
    val BUSINESS_AUTH_UNKNOWN : Byte = -1

    /**
     * 进入游戏正常，继续游戏
     */
    val ENTER_GAME_NORMAL: Byte = 1

    /**
     * 进入游戏受限
     */
    val ENTER_GAME_LIMITED: Byte = 2

    /**
     * 退出游戏倒计时结束
     */
    val EXIT_GAME_TIMEDOUT: Byte = 3

    /**
     * 需要实名认证
     */
    val NEED_AUTH: Byte = 4
}
