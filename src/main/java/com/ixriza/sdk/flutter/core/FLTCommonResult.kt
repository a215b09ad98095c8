/*
 * Packs a status code, an optional payload and error text into a map for returning results to
 * Flutter. Codes 0 and 200 count as success.
 */
package com.ixriza.sdk.flutter.core

data class FLTCommonResult<T>(
    // 返回状态码
    private val code: Int,
    // 返回数据体
    private val data: T? = null,
    // 异常详情
    private val errorDetails: String? = null,
    private val convert: ((T) -> Map<String, Any?>)? = null
) {
    val isSuccess: Boolean = code == 200 || code == 0

    /**
     * data is sent unchanged when it is null or when no convert function was given.
     */
    fun toMap() = mapOf(
        "code" to code,
        "errorDetails" to errorDetails,
        "data" to (data?.let { convert?.invoke(it) } ?: data)
    )

    companion object {

        val SUCCESS = FLTCommonResult<Any>(
            code = 0
        )

        val FAILURE = FLTCommonResult<Any>(
            code = -1
        )

        @JvmStatic
        fun stringData(data: String) = FLTCommonResult<String>(0, data)

        fun <T> failure(e: Throwable?) = FLTCommonResult<T>(-1, errorDetails = e?.message)

    }


}
