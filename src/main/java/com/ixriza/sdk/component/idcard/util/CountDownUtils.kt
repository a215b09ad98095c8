/*
 * Converts a seconds count, or an end timestamp, into whole minutes rounded up and never below
 * zero, and rounds a time up to the next full minute.
 */
package com.ixriza.sdk.component.idcard.util

import kotlin.math.ceil

object CountDownUtils {
    /**
     * 将剩余倒计时（秒）转换为分钟，向上取整，最小为0
     */
    fun convertCountDownToMinute(countDownInSeconds: Int): Int {
        if (countDownInSeconds <= 0) return 0
        // For example, 61 seconds gives 2 minutes and 60 seconds gives 1.
        return ceil(countDownInSeconds / 60.0).toInt()
    }

    fun minutesToTime(endTime: Long): Int {
        val countDown = ((endTime - System.currentTimeMillis()) / 1000).toInt()
        val countDownMinute = convertCountDownToMinute(countDown)
        return if (countDownMinute > 0) {
            countDownMinute
        } else {
            0
        }
    }

    fun nextMinute(timeMillis: Long = System.currentTimeMillis()): Long {
        val segment = 60 * 1000L
        // A time already on a boundary moves a full minute on, so 120000 returns 180000.
        val delay = segment - timeMillis % segment
        return timeMillis + delay
    }
}
