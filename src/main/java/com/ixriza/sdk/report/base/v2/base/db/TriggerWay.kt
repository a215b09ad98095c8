package com.ixriza.sdk.report.base.v2.base.db

/**
 * The "policy" of an event config: REAL_TIME (the default, 1) sends each event at once, INTERVAL
 * stores it for the timer and count schedules.
 */
enum class TriggerWay(val type: Int) {
    REAL_TIME(1),
    INTERVAL(2)
}
