/*
 * Binds the shared event operator to the "sdk_event_db" SQLite table and supplies the statement
 * that creates it.
 */
package com.ixriza.sdk.report.base.v2.sdk

import android.database.sqlite.SQLiteDatabase

import com.ixriza.sdk.report.base.v2.base.db.operator.BaseEventOperator

class SDKOperator(database: SQLiteDatabase) : BaseEventOperator(database) {
    companion object {
        const val TABLE_NAME = "sdk_event_db"
        /**
         * IF NOT EXISTS lets this run on every open without touching an existing table or its
         * rows.
         */
        const val SQL = "CREATE TABLE IF NOT EXISTS " +
                "${TABLE_NAME} " +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "eventName TEXT," +
                "eventType TEXT," +
                "createTime INTEGER," +
                "status INTEGER," +
                "traceId TEXT, " +
                "isCrypto INTEGER," +
                "data TEXT)"
    }

    override fun getTableName(): String {
        return TABLE_NAME
    }

}
