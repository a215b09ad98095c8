/*
 * Hands BaseEventDBManager an SDKOperator on the shared database; it is made on the first call
 * that finds the database open.
 */
package com.ixriza.sdk.report.base.v2.sdk

import com.ixriza.sdk.report.base.v2.base.db.BaseEventDBManager
import com.ixriza.sdk.report.base.v2.base.db.operator.BaseEventOperator

/**
 * The SDK event queue (sdk_event_db).
 */
class SDKDBManager : BaseEventDBManager() {

    private var operator: SDKOperator? = null

    override fun getOperator(): BaseEventOperator? {
        if (operator == null) {
            operator = db?.let { SDKOperator(it) }
        }
        return operator
    }
}
