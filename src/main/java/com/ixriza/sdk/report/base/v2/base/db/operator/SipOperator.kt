package com.ixriza.sdk.report.base.v2.base.db.operator

import android.database.sqlite.SQLiteDatabase
import com.ixriza.sdk.core.util.tryCatchWithReturn
import kotlinx.coroutines.sync.withLock

class SipOperator(private val database: SQLiteDatabase) : BaseOperator() {
    
    override val db: SQLiteDatabase
        get() = database

    override suspend fun getCount(): Int = mutex.withLock {
        tryCatchWithReturn({
            db.query(TABLE_NAME, arrayOf("COUNT(*)"), null, null, null, null, null).use {
                // A failed query or a cursor with no row counts as 0.
                if (it?.moveToFirst() == true) it.getInt(0) else 0
            }
        }) ?: 0
    }

    override suspend fun <T> insertData(list: List<T>, function: (isSuccess: Boolean) -> Unit) {
        if (list.isEmpty()) return
        // An empty list returns before any write is started.
        executeWriteOperation { insertRows(list) }
    }

    override suspend fun <T> getAllDatas(): List<T> = mutex.withLock {
        // Read failures give an empty list.
        tryCatchWithReturn({ readAllDatas<T>() }) ?: arrayListOf()
    }

    suspend fun deleteAll() {
        // A null where-clause deletes every row. AUTOINCREMENT still keeps new _id values above
        // the deleted ones.
        executeWriteOperation { db.delete(TABLE_NAME, null, null) }
    }

    companion object {
        const val TABLE_NAME = "ctk_sip_db"
        const val COLUMN_DOMAIN = "domain"
        const val COLUMN_IP = "ip"

        const val SQL = "CREATE TABLE IF NOT EXISTS ${TABLE_NAME} (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "$COLUMN_DOMAIN TEXT," +
                "$COLUMN_IP TEXT" +
                ")"
    }
}
