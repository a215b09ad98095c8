/*
 * Binds the shared event operator logic to the ctk_event_db table and supplies that table's
 * creation SQL.
 */
package com.ixriza.sdk.report.base.v2.base.db.operator

import android.database.sqlite.SQLiteDatabase

class CTKOperator(database: SQLiteDatabase) : BaseEventOperator(database) {

    override fun getTableName(): String = TABLE_NAME

    companion object {
        const val TABLE_NAME = "ctk_event_db"

        /**
         * The columns mirror the OMTDataTransHubData fields, plus an autoincrement _id. IF NOT
         * EXISTS lets this statement run on every open without failing once the table exists.
         */
        const val SQL = "CREATE TABLE IF NOT EXISTS $TABLE_NAME (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "eventName TEXT," +
                "eventType TEXT," +
                "createTime INTEGER," +
                "status INTEGER," +
                "traceId TEXT, " +
                "isCrypto INTEGER," +
                "data TEXT)"

    }
}
