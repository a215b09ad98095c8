package com.ixriza.notice

/**
 * The game's handler of a notice click whose type the SDK does not handle itself.
 */
interface NoticeActionCallback {
    fun doAction(type: Int, value: String)
}
