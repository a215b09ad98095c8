/*
 * Stores DataTransHubConfig records in a SQLite table and reads them back through the BaseOperator
 * contract. Counting and full-table reads run under the inherited mutex. Inserts and deletes go
 * through the inherited executeWriteOperation, and its Boolean result becomes the insert
 * callback's success flag. The companion's column names link the write mapping, the read mapping
 * and the SQL schema, so renaming a column means changing it in all three.
 */
package com.ixriza.sdk.report.base.v2.base.db.operator

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.ixriza.sdk.report.base.v2.base.db.DataTransHubConfig
import com.ixriza.sdk.core.util.tryCatchWithReturn
import kotlinx.coroutines.sync.withLock

class ConfigOperator(private val database: SQLiteDatabase) : BaseOperator() {

    override val db: SQLiteDatabase
        get() = database

    /**
     * A null from tryCatchWithReturn gives 0, and so does a cursor with no first row.
     */
    override suspend fun getCount(): Int = mutex.withLock {
        tryCatchWithReturn({
            db.query(TABLE_NAME, arrayOf("COUNT(*)"), null, null, null, null, null).use {
                if (it?.moveToFirst() == true) it.getInt(0) else 0
            }
        }) ?: 0
    }

    /**
     * An empty list reports success without starting a write.
     */
    override suspend fun <T> insertData(list: List<T>, function: (isSuccess: Boolean) -> Unit) {
        if (list.isEmpty()) {
            function(true)
            return
        }
        function(executeWriteOperation { insertRows(list) })
    }

    override suspend fun <T> getAllDatas(): List<T> = mutex.withLock {
        tryCatchWithReturn({ readAllDatas<T>() }) ?: arrayListOf()
    }

    /**
     * The result of executeWriteOperation is dropped, so callers cannot learn whether the delete
     * worked.
     */
    suspend fun deleteAll() {
        executeWriteOperation { db.delete(TABLE_NAME, null, null) }
    }

    private fun <T> insertRows(list: List<T>) {
        for (item in list) {
            // Items of other types are skipped silently. For example, a list of two configs and
            // one other object inserts two rows.
            if (item is DataTransHubConfig) {
                val values = ContentValues().apply {
                    put(COLUMN_NAME, item.name)
                    put(COLUMN_POLICY, item.policy)
                    put(COLUMN_PERIOD, item.period)
                    put(COLUMN_MAX_SIZE, item.maxSize)
                    put(COLUMN_MAX_DB_REMAIN, item.maxRemain)
                    put(COLUMN_UPDATE_TIME, item.updateTime)
                }
                db.insert(TABLE_NAME, null, values)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> readAllDatas(): List<T> {
        val list = arrayListOf<DataTransHubConfig>()
        db.query(TABLE_NAME, null, null, null, null, null, null).use { cursor ->
            while (cursor.moveToNext()) {
                list.add(DataTransHubConfig().apply {
                    // A NULL name is read back as an empty string. getColumnIndexOrThrow throws if
                    // a column is missing from the table.
                    name = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAME)) ?: ""
                    policy = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_POLICY))
                    period = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_PERIOD))
                    maxSize = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_MAX_SIZE))
                    maxRemain = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_MAX_DB_REMAIN))
                    updateTime = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_UPDATE_TIME))
                })
            }
        }
        // This cast is unchecked. The elements are always DataTransHubConfig, so a caller that
        // asks for any other T gets a ClassCastException when it reads an element.
        return list as List<T>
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
         * Only _id is unique, so inserting the same config twice keeps two rows.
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
