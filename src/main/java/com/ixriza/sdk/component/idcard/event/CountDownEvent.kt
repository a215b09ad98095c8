package com.ixriza.sdk.component.idcard.event

/**
 * 限时时间
 */
data class CountDownEvent(
    val countdownInMinutes: Int,
    val countdownInSeconds: Int
)
