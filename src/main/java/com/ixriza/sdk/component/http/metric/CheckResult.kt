/*
 * Holds the ping results of one connectivity check. It counts as successful only when the list is
 * non-empty and at least one result is available.
 */
package com.ixriza.sdk.component.http.metric

data class CheckResult(
    val checkTime: Long,
    var nextTime: Long,
    var reason: String = "",
    val list: List<PingResult>
) {
    val isSuccessful: Boolean
        get() = if (list.isEmpty())
            false
        else list.any { it.available }

    override fun toString(): String {
        return "CheckResult(checkTime=${checkTime}, nextTime=${nextTime}, list=${list})"
    }
}
