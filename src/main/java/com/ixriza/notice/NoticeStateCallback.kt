package com.ixriza.notice

/**
 * Whether the maintenance notice could be shown.
 */
interface NoticeStateCallback {
    fun onSuccess()

    fun onError()
}
