package com.ixriza.notice

/**
 * Unread notice counts by notice type.
 */
interface NoticeUnreadListener {
    fun onUnreadUpdated(unread: Map<String, Int>)
}
