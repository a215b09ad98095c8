/*
 * Stores SIPData domain and IP pairs in a SQLite table, using the same BaseOperator pattern as
 * ConfigOperator. Reads run under the mutex, writes go through executeWriteOperation, and the
 * companion holds the column names and the schema.
 */
package com.ixriza.sdk.report.base.v2.base.db.operator

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.ixriza.sdk.report.base.v2.base.db.SIPData
import com.ixriza.sdk.core.util.tryCatchWithReturn
import kotlinx.coroutines.sync.withLock

class SipOperator(private val database: SQLiteDatabase) : BaseOperator() {
    
    override val db: SQLiteDatabase
        get() = database

    override suspend fun getCount(): Int = mutex.withLock {
        tryCatchWithReturn({
            db.query(TABLE_NAME, arrayOf("COUNT(*)"), null, null, null, null, null).use {
                if (it?.moveToFirst() == true) it.getInt(0) else 0
            }
        }) ?: 0
    }

    /**
     * An empty list skips the write and reports success. Otherwise the Boolean from
     * executeWriteOperation is the reported result.
     */
    override suspend fun <T> insertData(list: List<T>, function: (isSuccess: Boolean) -> Unit) {
        if (list.isEmpty()) {
            function(true)
            return
        }
        function(executeWriteOperation { insertRows(list) })
    }

    /**
     * Falls back to an empty list when tryCatchWithReturn returns null.
     */
    override suspend fun <T> getAllDatas(): List<T> = mutex.withLock {
        tryCatchWithReturn({ readAllDatas<T>() }) ?: arrayListOf()
    }

    /**
     * The write result is discarded, so a failed delete is not reported.
     */
    suspend fun deleteAll() {
        executeWriteOperation { db.delete(TABLE_NAME, null, null) }
    }

    private fun <T> insertRows(list: List<T>) {
        for (item in list) {
            // Items that are not SIPData are not inserted and raise no error here.
            if (item is SIPData) {
                val values = ContentValues().apply {
                    put(COLUMN_DOMAIN, item.domain)
                    put(COLUMN_IP, item.ip)
                }
                db.insert(TABLE_NAME, null, values)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> readAllDatas(): List<T> {
        val list = arrayListOf<SIPData>()
        db.query(TABLE_NAME, null, null, null, null, null, null).use { cursor ->
            while (cursor.moveToNext()) {
                // NULL domain or ip values are read back as empty strings, so they look the same
                // as blanks that were stored.
                list.add(
                    SIPData(
                        cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_DOMAIN)) ?: "",
                        cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_IP)) ?: ""
                    )
                )
            }
        }
        // Callers must ask for T as SIPData. Any other T fails only when an element is read.
        return list as List<T>
    }

    companion object {
        const val TABLE_NAME = "ctk_sip_db"
        const val COLUMN_DOMAIN = "domain"
        const val COLUMN_IP = "ip"

        /**
         * domain has no unique constraint, so one domain may appear in several rows with different
         * ip values.
         */
        const val SQL = "CREATE TABLE IF NOT EXISTS ${TABLE_NAME} (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "$COLUMN_DOMAIN TEXT," +
                "$COLUMN_IP TEXT" +
                ")"
    }
}
