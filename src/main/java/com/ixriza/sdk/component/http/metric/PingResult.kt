/*
 * Holds the outcome of probing one domain: its cost, whether it was available, the status code and
 * an optional error message.
 */
package com.ixriza.sdk.component.http.metric

data class PingResult(
        // domain
        val domain: String,
        // 时间
        val cost: Long,
        // 可用与否
        val available: Boolean,
        // 状态码
        val statusCode: Int,
        //异常信息
        val errorMsg: String?
) {
    /**
     * Prints every field, and errorMsg appears as the text null when no error was recorded.
     */
    override fun toString(): String {
        return "PingResult(domain='$domain', cost=$cost, available=$available, statusCode=$statusCode " +
                "errorMsg=$errorMsg" +
                ")"
    }
}
