package com.ixriza.sdk.report.base.v2.base.db.operator

import android.database.sqlite.SQLiteDatabase
import com.ixriza.sdk.core.util.tryCatchWithReturn
import kotlinx.coroutines.sync.withLock

class ConfigOperator(private val database: SQLiteDatabase) : BaseOperator() {

    override val db: SQLiteDatabase
        get() = database

    override suspend fun getCount(): Int = mutex.withLock {
        tryCatchWithReturn({
            db.query(TABLE_NAME, arrayOf("COUNT(*)"), null, null, null, null, null).use {
                // No row or a thrown query both yield 0, so callers cannot tell an empty table
                // from a failed read.
                if (it?.moveToFirst() == true) it.getInt(0) else 0
            }
        }) ?: 0
    }

    override suspend fun <T> insertData(list: List<T>, function: (isSuccess: Boolean) -> Unit) {
        if (list.isEmpty()) return
        executeWriteOperation { insertRows(list) }
    }

    override suspend fun <T> getAllDatas(): List<T> = mutex.withLock {
        // A failed read returns an empty list instead of throwing.
        tryCatchWithReturn({ readAllDatas<T>() }) ?: arrayListOf()
    }

    companion object {
        const val TABLE_NAME = "event_config_db"
        const val COLUMN_NAME = "name"
        const val COLUMN_POLICY = "policy"
        const val COLUMN_PERIOD = "period"
        const val COLUMN_MAX_SIZE = "max_size"
        const val COLUMN_MAX_DB_REMAIN = "max_remain"
        const val COLUMN_UPDATE_TIME = "updateTime"

        /**
         * IF NOT EXISTS makes rerunning this a no-op, so a column added here never reaches a table
         * already created.
         */
        const val SQL = "CREATE TABLE IF NOT EXISTS ${TABLE_NAME} (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "$COLUMN_NAME TEXT," +
                "$COLUMN_POLICY INTEGER," +
                "$COLUMN_PERIOD INTEGER," +
                "$COLUMN_MAX_SIZE INTEGER," +
                "$COLUMN_MAX_DB_REMAIN INTEGER," +
                "$COLUMN_UPDATE_TIME INTEGER" +
                ")"
    }
}
