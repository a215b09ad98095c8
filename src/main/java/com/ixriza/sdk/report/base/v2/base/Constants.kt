package com.ixriza.sdk.report.base.v2.base

object Constants {
    object API {
        /**
         * Path prefix of the CTK event reports on the "ctkReport" host; the version and event type
         * follow, e.g. "report/2.0.0/event".
         */
        const val REPORT = "report/"
    }
}
