/*
 * Reads and deletes rows of the three tables in the legacy CTK event file. Each call opens the
 * file only if it already exists, runs its statement and closes the file again. Reads and deletes
 * are synchronized on the single instance. A pass of read, send and remove by id leaves rows added
 * in the meantime in place.
 */
package com.ixriza.sdk.report.ctk

import android.database.sqlite.SQLiteDatabase
import com.ixriza.ctk.model.EventModel
import com.ixriza.sdk.core.IxriZaCore

/**
 * The legacy (v1) CTK event store: one SQLite file with a log, a client and an event table, each
 * row an event name and its JSON. DataTransfer moves its rows into ctk_event_db; when the file
 * does not exist there is nothing to move and it is never created.
 */
class CtkEventStore private constructor() {

    companion object {
        const val DB_NAME = "ctk_event.db"
        const val TABLE_LOG = "log_events"
        const val TABLE_CLIENT = "client_events"
        const val TABLE_EVENT = "events"
        const val COLUMN_ID = "_id"
        const val COLUMN_WHAT = "what"
        const val COLUMN_DATA = "data"

        private val store by lazy { CtkEventStore() }

        @JvmStatic
        fun getInstance(): CtkEventStore = store
    }

    private fun <T> withDatabase(block: (SQLiteDatabase) -> T): T? {
        val file = IxriZaCore.getApplication().getDatabasePath(DB_NAME)
        // OPEN_READWRITE without the CREATE flag cannot make the file, and this check returns null
        // before trying.
        if (!file.exists()) {
            return null
        }
        return try {
            // use closes the database after the block, also when it throws; any failure, such as a
            // missing column, gives null.
            SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READWRITE).use(block)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    @Synchronized
    private fun read(table: String, max: Int): List<EventModel>? {
        return withDatabase { db ->
            val list = ArrayList<EventModel>()
            // Oldest rows come first by _id; a max of 0 or less reads every row, and max 50 reads
            // the 50 lowest ids.
            db.query(table, null, null, null, null, null, "$COLUMN_ID ASC", if (max > 0) "$max" else null).use { cursor ->
                while (cursor.moveToNext()) {
                    list.add(
                        EventModel(
                            cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_ID)),
                            cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_WHAT)),
                            cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_DATA))
                        )
                    )
                }
            }
            list
        }
    }

    @Synchronized
    private fun remove(table: String, events: List<EventModel>) {
        // An empty list returns before the file is opened.
        if (events.isEmpty()) return
        withDatabase { db ->
            val ids = events.map { it.id.toString() }
            // There is one placeholder per id: ids 4 and 7 give "_id IN (?,?)" with the arguments
            // "4" and "7".
            db.delete(table, "$COLUMN_ID IN (" + ids.joinToString(",") { "?" } + ")", ids.toTypedArray())
        }
    }

    fun getLogEvents(max: Int): List<EventModel>? = read(TABLE_LOG, max)

    fun getClientEvents(max: Int): List<EventModel>? = read(TABLE_CLIENT, max)

    fun getEvents(max: Int): List<EventModel>? = read(TABLE_EVENT, max)

    fun removeLogEvents(events: List<EventModel>) = remove(TABLE_LOG, events)

    fun removeClientEvents(events: List<EventModel>) = remove(TABLE_CLIENT, events)

    fun removeEvents(events: List<EventModel>) = remove(TABLE_EVENT, events)
}
