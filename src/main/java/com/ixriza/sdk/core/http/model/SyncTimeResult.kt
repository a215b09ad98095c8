package com.ixriza.sdk.core.http.model

/**
 * Reply of the server time sync: `{"code":0,"data":{"dtime":<server minus client, ms>}}`.
 */
data class SyncTimeResult(val code: Int = -1, val msg: String? = null, val data: Data = Data()) {

    val isSuccess: Boolean
        get() = code == 0

    data class Data(val dtime: Long = 0L)
}
