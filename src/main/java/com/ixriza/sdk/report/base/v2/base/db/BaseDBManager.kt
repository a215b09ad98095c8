/*
 * Gives every report table manager the one shared SQLite database. The db getter calls
 * openDatabase on each read. That returns the cached handle or, under a lock, opens it through
 * ReportDBHelper with the application context. The helper runs the four operators' table
 * statements when the file is new or its version changes. Watcher registration does nothing here;
 * managers of event tables override it.
 */
package com.ixriza.sdk.report.base.v2.base.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.ixriza.sdk.core.IxriZaCore
import com.ixriza.sdk.report.base.v2.base.db.operator.CTKOperator
import com.ixriza.sdk.report.base.v2.base.db.operator.ConfigOperator
import com.ixriza.sdk.report.base.v2.base.db.operator.SipOperator
import com.ixriza.sdk.report.base.v2.sdk.SDKOperator

/**
 * All report tables (ctk_event_db, sdk_event_db, event_config_db, ctk_sip_db) live in one SQLite
 * database, opened once for every manager. db is null while it cannot be opened; the next access
 * tries again.
 */
abstract class BaseDBManager {

    /**
     * Read it once per operation: while opening keeps failing it stays null, and a later read can
     * return a handle.
     */
    val db: SQLiteDatabase?
        get() = openDatabase()

    open fun registerWatcher(watcher: IDBWatcher) {
    }

    open fun unRegisterWatcher(watcher: IDBWatcher) {
    }

    private class ReportDBHelper(context: Context) : SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {
        override fun onCreate(db: SQLiteDatabase) {
            createTables(db)
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            // A version change runs the same four table statements as a new file.
            createTables(db)
        }

        private fun createTables(db: SQLiteDatabase) {
            db.execSQL(CTKOperator.SQL)
            db.execSQL(SDKOperator.SQL)
            db.execSQL(ConfigOperator.SQL)
            db.execSQL(SipOperator.SQL)
        }
    }

    companion object {
        const val DB_NAME = "ixriza_report.db"
        private const val DB_VERSION = 1

        @Volatile
        private var database: SQLiteDatabase? = null

        private fun openDatabase(): SQLiteDatabase? {
            // This check skips the lock, and @Volatile makes a handle set by another thread
            // visible here.
            database?.let { return it }
            synchronized(this) {
                if (database == null) {
                    database = try {
                        ReportDBHelper(IxriZaCore.getApplication()).writableDatabase
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                }
                return database
            }
        }
    }
}
