/*
 * Holds a real-name verification result as raw byte codes and turns them into yes/no checks
 * against RespCodes and the adult flag.
 */
package com.ixriza.sdk.component.idcard.model

class RealNameAuthResult(
    /**
     * 实名状态
     */
    val status: Byte,
    /**
     * 是否为成年人
     */
    val isAdult: Byte,
    /**
     * 倒计时
     */
    var countdown: Int
) {
    val isAdultPerson: Boolean
        get() = isAdult == ADULT
    val isAuthenticated: Boolean
        get() = status == RespCodes.BUSINESS_AUTH_SUCCESS
    /**
     * Pending (1) counts as neither authenticated nor failed.
     */
    val isAuthenticateFailed: Boolean
        get() = status == RespCodes.BUSINESS_AUTH_ERROR || status == RespCodes.BUSINESS_AUTH_UNKNOWN
}

const val ADULT: Byte = 1

const val NOT_ADULT: Byte = 0
