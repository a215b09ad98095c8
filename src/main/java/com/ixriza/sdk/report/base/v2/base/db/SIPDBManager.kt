/*
 * Reads, clears and fills the stored SLB IP list through a SipOperator built on the shared
 * database. While the database cannot be opened, reads return an empty list and the other calls do
 * nothing.
 */
package com.ixriza.sdk.report.base.v2.base.db

import com.ixriza.sdk.report.base.v2.base.db.operator.SipOperator

/**
 * The SLB IP list of the report domains (ctk_sip_db).
 */
class SIPDBManager : BaseDBManager() {

    private var operator: SipOperator? = null

    private fun getOperator(): SipOperator? {
        if (operator == null) {
            operator = db?.let { SipOperator(it) }
        }
        return operator
    }

    suspend fun getAllIPList(): List<SIPData> {
        return getOperator()?.getAllDatas<SIPData>() ?: emptyList()
    }

    suspend fun deleteAll() {
        getOperator()?.deleteAll()
    }

    suspend fun insertIPList(list: List<SIPData>) {
        getOperator()?.insertData(list) {}
    }
}
