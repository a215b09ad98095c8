/*
 * Stores report events in one SQLite table per subclass and moves each row through a status
 * column. Rows arrive through insertData and are read back newest first in pages.
 * markDataAsUploading sets a row to 1, markDataAsUploadFailed sets it to 2, and rows are removed
 * by traceId or trimmed by deleteOverMaxRemain. Reads run under mutex.withLock and writes inside
 * executeWriteOperation, both from BaseOperator. Every row is mapped to and from
 * OMTDataTransHubData, with isCrypto held as the CRYPTO or NO_CRYPTO integer, and a committed
 * insert calls back each registered IDBWatcher.
 */
package com.ixriza.sdk.report.base.v2.base.db.operator

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.ixriza.sdk.core.util.tryCatchWithReturn
import com.ixriza.sdk.report.base.v2.base.db.IDBWatcher
import com.ixriza.sdk.report.base.v2.base.db.OMTDataTransHubData
import kotlinx.coroutines.sync.withLock

/**
 * Subclasses supply only the table name through getTableName; that table must have the columns
 * _id, eventName, eventType, traceId, data, status, createTime and isCrypto that the queries below
 * name.
 */
abstract class BaseEventOperator(private val database: SQLiteDatabase) : BaseOperator() {

    private val TAG = "BaseEventOperator"
    /**
     * Shared by every row query so pages come back newest createTime first; a positive size limit
     * therefore keeps the most recent rows.
     */
    protected val sortOrder = "createTime DESC"

    /**
     * Watchers fire in registration order; the list allows duplicates, so a watcher added twice
     * gets onDataInsert twice per insert.
     */
    private var watchers = mutableListOf<IDBWatcher>()


    /**
     * Counts rows whose status is anything but 1, which covers rows at 0 and rows marked failed at
     * 2. The count is column 0 of the single COUNT(*) row; an empty cursor gives 0, and if
     * tryCatchWithReturn yields null the result is also 0.
     */
    suspend fun getUnUploadAndFailedCount(): Int {
        return mutex.withLock {
            return@withLock tryCatchWithReturn({
                db.query(
                    getTableName(),
                    arrayOf("COUNT(*)"),
                    "status != ?",
                    arrayOf("1"),
                    null,
                    null,
                    null
                ).use { cursor ->
                    val count = if (cursor.moveToFirst()) {
                        cursor.getInt(0)
                    } else {
                        0
                    }
                    return@use count
                }
            }) ?: 0
        }
    }

    /**
     * Same single-row COUNT(*) read as above, but over the whole table whatever the status.
     */
    override suspend fun getCount(): Int {
        return mutex.withLock {
            return@withLock tryCatchWithReturn({
                db.query(getTableName(), arrayOf("COUNT(*)"), null, null, null, null, null).use { cursor ->
                    val count = if (cursor.moveToFirst()) {
                        cursor.getInt(0)
                    } else {
                        0
                    }
                    return@use count
                }
            }) ?: 0
        }
    }

    /**
     * Keeps only the newest maxRemain rows by createTime and deletes the rest in one statement.
     * For example, with 150 rows and maxRemain 100, the subquery picks the 100 newest _id values
     * and the other 50 rows are deleted; with 80 rows nothing is deleted.
     */
    suspend fun deleteOverMaxRemain(maxRemain: Int) {
        // A zero limit would make the subquery select no ids, so NOT IN would match and delete
        // every row; returning early leaves the table untouched for 0 and negatives.
        if (maxRemain <= 0) return
        executeWriteOperation {
            // maxRemain is an Int, so splicing it into the SQL text always yields a plain number.
            database.execSQL(
                "DELETE FROM ${getTableName()} WHERE _id NOT IN (SELECT _id FROM ${getTableName()} ORDER BY createTime DESC limit $maxRemain);"
            )
        }
    }

    /**
     * Matches on traceId, not _id, so the ids passed must be trace ids; an empty list returns
     * without touching the database.
     */
    suspend fun deleteData(idList: List<String>) {
        if (idList.isEmpty()) return
        executeWriteOperation {
            // One placeholder per id keeps the ids as bound arguments; three ids give "traceId IN
            // (?,?,?)".
            val whereClause = "traceId IN (" + idList.joinToString(",") { "?" } + ")"
            val whereArgs = idList.toTypedArray()
            database.delete(getTableName(), whereClause, whereArgs)
        }
    }

    /**
     * Sets status 1 for the given trace ids, which takes them out of getNeedUploadDatas and
     * getUnUploadAndFailedCount until markDataAsUploadFailed or markAllDataAsUploadFailed moves
     * them to 2.
     */
    suspend fun markDataAsUploading(traceIdList: List<String>) {
        if (traceIdList.isEmpty()) return
        executeWriteOperation {
            val whereClause = "traceId IN (" + traceIdList.joinToString(",") { "?" } + ")"
            val whereArgs = traceIdList.toTypedArray()
            val values = ContentValues().apply {
                put("status", 1)
            }
            database.update(getTableName(), values, whereClause, whereArgs)
        }
    }

    /**
     * Sets status 2 for the given trace ids, so getUpUploadFailedDatas and getNeedUploadDatas
     * return them again.
     */
    suspend fun markDataAsUploadFailed(traceIdList: List<String>) {
        if (traceIdList.isEmpty()) return
        executeWriteOperation {
            val whereClause = "traceId IN (" + traceIdList.joinToString(",") { "?" } + ")"
            val whereArgs = traceIdList.toTypedArray()
            val values = ContentValues().apply {
                put("status", 2)
            }
            database.update(getTableName(), values, whereClause, whereArgs)
        }
    }

    /**
     * Moves every row still at status 1 to status 2 in one statement, so rows left marked by
     * markDataAsUploading become readable again by getNeedUploadDatas; rows at 0 or 2 are
     * untouched.
     */
    suspend fun markAllDataAsUploadFailed() {
        executeWriteOperation {
            database.execSQL("update ${getTableName()} set status=2 where status=1")
        }
    }

    /**
     * Counts rows whose eventName equals the given name exactly; == is equality in SQLite, and the
     * name is bound as an argument rather than spliced in.
     */
    suspend fun getNumber(eventName: String): Int {
        return mutex.withLock {
            return@withLock tryCatchWithReturn({
                db.query(
                    getTableName(),
                    arrayOf("COUNT(*)"),
                    "eventName == ?",
                    arrayOf(eventName),
                    null,
                    null,
                    null
                ).use { cursor ->
                    val count = if (cursor.moveToFirst()) {
                        cursor.getInt(0)
                    } else {
                        0
                    }
                    return@use count
                }
            }) ?: 0
        }
    }

    /**
     * Returns up to size rows whose status is not 1, newest first, mapped to OMTDataTransHubData;
     * a size of 0 or less returns all of them.
     */
    suspend fun getNeedUploadDatas(size: Int): List<OMTDataTransHubData> {
        return mutex.withLock {
            return@withLock tryCatchWithReturn({
                val dataList = mutableListOf<OMTDataTransHubData>()
                val columns = arrayOf(
                    "eventName",
                    "eventType",
                    "traceId",
                    "data",
                    "status",
                    "createTime",
                    "isCrypto"
                )
                // Any status except 1 qualifies, so rows at both 0 and 2 are picked.
                val selection = "status != ?"
                val selectionArgs = arrayOf("1")
                // The limit goes to SQLiteDatabase.query as text: size 50 becomes "50", a LIMIT 50
                // clause, while null adds no LIMIT.
                val limit = if (size > 0) {
                    "$size"
                } else {
                    null
                }
                // A null projection fetches every column; the columns array serves only to look up
                // indexes by name, and getColumnIndexOrThrow throws if the table lacks one.
                db.query(
                    getTableName(),
                    null,
                    selection,
                    selectionArgs,
                    null,
                    null,
                    sortOrder,
                    limit
                ).use { cursor ->
                    val nameColumn = cursor.getColumnIndexOrThrow(columns[0])
                    val typeColumn = cursor.getColumnIndexOrThrow(columns[1])
                    val traceIdColumn = cursor.getColumnIndexOrThrow(columns[2])
                    val dataColumn = cursor.getColumnIndexOrThrow(columns[3])
                    val statusColumn = cursor.getColumnIndexOrThrow(columns[4])
                    val createTimeColumn = cursor.getColumnIndexOrThrow(columns[5])
                    val isCryptoColumn = cursor.getColumnIndexOrThrow(columns[6])
                    // moveToNext from the position before the first row visits each row once; an
                    // empty result leaves the list empty.
                    while (cursor.moveToNext()) {
                        // eventName, eventType and traceId must not be NULL in the table, since a
                        // NULL throws at the !!; data may be NULL and passes through as is.
                        val eventName = cursor.getString(nameColumn)!!
                        val eventType = cursor.getString(typeColumn)!!
                        val traceId = cursor.getString(traceIdColumn)!!
                        val eventData = cursor.getString(dataColumn)
                        val createTime = cursor.getLong(createTimeColumn)
                        val status = cursor.getInt(statusColumn)
                        // Only the CRYPTO value reads as true; NO_CRYPTO or any other stored
                        // number reads as false.
                        val isCrypto = cursor.getInt(isCryptoColumn) == OMTDataTransHubData.CRYPTO
                        dataList.add(
                            OMTDataTransHubData(
                                eventName,
                                eventType,
                                createTime,
                                status,
                                traceId,
                                isCrypto,
                                eventData
                            )
                        )
                    }
                }
                return@tryCatchWithReturn dataList
            }) ?: mutableListOf()
        }
    }

    /**
     * Same mapping as getNeedUploadDatas, but only rows at status 2, newest first, capped at size
     * when size is positive.
     */
    suspend fun getUpUploadFailedDatas(size: Int): List<OMTDataTransHubData> {
        return mutex.withLock {
            return@withLock tryCatchWithReturn({
                val dataList = mutableListOf<OMTDataTransHubData>()
                val columns = arrayOf(
                    "eventName",
                    "eventType",
                    "traceId",
                    "data",
                    "status",
                    "createTime",
                    "isCrypto"
                )
                val selection = "status = ?"
                val selectionArgs = arrayOf("2")
                val limit = if (size > 0) {
                    "$size"
                } else {
                    null
                }
                db.query(
                    getTableName(),
                    null,
                    selection,
                    selectionArgs,
                    null,
                    null,
                    sortOrder,
                    limit
                ).use { cursor ->
                    val nameColumn = cursor.getColumnIndexOrThrow(columns[0])
                    val typeColumn = cursor.getColumnIndexOrThrow(columns[1])
                    val traceIdColumn = cursor.getColumnIndexOrThrow(columns[2])
                    val dataColumn = cursor.getColumnIndexOrThrow(columns[3])
                    val statusColumn = cursor.getColumnIndexOrThrow(columns[4])
                    val createTimeColumn = cursor.getColumnIndexOrThrow(columns[5])
                    val isCryptoColumn = cursor.getColumnIndexOrThrow(columns[6])
                    while (cursor.moveToNext()) {
                        val eventName = cursor.getString(nameColumn)!!
                        val eventType = cursor.getString(typeColumn)!!
                        val traceId = cursor.getString(traceIdColumn)!!
                        val eventData = cursor.getString(dataColumn)
                        val createTime = cursor.getLong(createTimeColumn)
                        val status = cursor.getInt(statusColumn)
                        val isCrypto = cursor.getInt(isCryptoColumn) == OMTDataTransHubData.CRYPTO
                        dataList.add(
                            OMTDataTransHubData(
                                eventName,
                                eventType,
                                createTime,
                                status,
                                traceId,
                                isCrypto,
                                eventData
                            )
                        )
                    }
                }
                return@tryCatchWithReturn dataList
            }) ?: mutableListOf()
        }
    }

    /**
     * Same mapping again, limited to rows at status 0; insertData stores whatever status each item
     * carries, and none of the update methods here writes 0.
     */
    suspend fun getUnUploadDatas(size: Int): List<OMTDataTransHubData> {
        return mutex.withLock {
            return@withLock tryCatchWithReturn({
                val dataList = mutableListOf<OMTDataTransHubData>()
                val columns = arrayOf(
                    "eventName",
                    "eventType",
                    "traceId",
                    "data",
                    "status",
                    "createTime",
                    "isCrypto"
                )
                val selection = "status = ?"
                val selectionArgs = arrayOf("0")
                val limit = if (size > 0) {
                    "$size"
                } else {
                    null
                }
                db.query(
                    getTableName(),
                    null,
                    selection,
                    selectionArgs,
                    null,
                    null,
                    sortOrder,
                    limit
                ).use { cursor ->
                    val nameColumn = cursor.getColumnIndexOrThrow(columns[0])
                    val typeColumn = cursor.getColumnIndexOrThrow(columns[1])
                    val traceIdColumn = cursor.getColumnIndexOrThrow(columns[2])
                    val dataColumn = cursor.getColumnIndexOrThrow(columns[3])
                    val statusColumn = cursor.getColumnIndexOrThrow(columns[4])
                    val createTimeColumn = cursor.getColumnIndexOrThrow(columns[5])
                    val isCryptoColumn = cursor.getColumnIndexOrThrow(columns[6])
                    while (cursor.moveToNext()) {
                        val eventName = cursor.getString(nameColumn)!!
                        val eventType = cursor.getString(typeColumn)!!
                        val traceId = cursor.getString(traceIdColumn)!!
                        val eventData = cursor.getString(dataColumn)
                        val createTime = cursor.getLong(createTimeColumn)
                        val status = cursor.getInt(statusColumn)
                        val isCrypto = cursor.getInt(isCryptoColumn) == OMTDataTransHubData.CRYPTO
                        dataList.add(
                            OMTDataTransHubData(
                                eventName,
                                eventType,
                                createTime,
                                status,
                                traceId,
                                isCrypto,
                                eventData
                            )
                        )
                    }
                }
                return@tryCatchWithReturn dataList
            }) ?: mutableListOf()
        }
    }

    /**
     * Rows are always built as OMTDataTransHubData and then cast to MutableList<T>; the cast is
     * unchecked, so a caller asking for another T gets a ClassCastException only when it reads an
     * element.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun <T> getAllDatas(): MutableList<T> {
        return mutex.withLock {
            return@withLock tryCatchWithReturn({
                val dataList = mutableListOf<OMTDataTransHubData>()
                db.query(getTableName(), null, null, null, null, null, sortOrder).use { cursor ->
                    val nameColumn = cursor.getColumnIndexOrThrow("eventName")
                    val typeColumn = cursor.getColumnIndexOrThrow("eventType")
                    val traceIdColumn = cursor.getColumnIndexOrThrow("traceId")
                    val dataColumn = cursor.getColumnIndexOrThrow("data")
                    val statusColumn = cursor.getColumnIndexOrThrow("status")
                    val createTimeColumn = cursor.getColumnIndexOrThrow("createTime")
                    val isCryptoColumn = cursor.getColumnIndexOrThrow("isCrypto")
                    while (cursor.moveToNext()) {
                        dataList.add(
                            OMTDataTransHubData(
                                cursor.getString(nameColumn)!!,
                                cursor.getString(typeColumn)!!,
                                cursor.getLong(createTimeColumn),
                                cursor.getInt(statusColumn),
                                cursor.getString(traceIdColumn)!!,
                                cursor.getInt(isCryptoColumn) == OMTDataTransHubData.CRYPTO,
                                cursor.getString(dataColumn)
                            )
                        )
                    }
                }
                return@tryCatchWithReturn dataList as MutableList<T>
            }) ?: mutableListOf()
        }
    }

    /**
     * Writes the items in one transaction so the batch is all or nothing, then reports the outcome
     * through broadcast and, on success, notifies watchers.
     */
    override suspend fun <T> insertData(dataList: List<T>, broadcast: (Boolean) -> Unit) {
        // An empty list reports success without opening a transaction or notifying watchers.
        if (dataList.isEmpty()) {
            broadcast?.invoke(true)
            return
        }
        var isSuccess = false
        var allInserted = true
        executeWriteOperation {
            // Every insert below joins this transaction, and none of them is committed until
            // endTransaction runs after setTransactionSuccessful.
            db.beginTransaction()
            try {
                for (item in dataList) {
                    // Items of any other type are skipped without failing the batch, so a list
                    // holding none of this type still commits and reports success.
                    if (item is OMTDataTransHubData) {
                        val values = ContentValues().apply {
                            put("eventName", item.eventName)
                            put("eventType", item.eventType)
                            put("traceId", item.traceId)
                            put("data", item.data)
                            put("status", item.status)
                            put("createTime", item.createTime)
                            put("isCrypto", if (item.isCrypto) OMTDataTransHubData.CRYPTO else OMTDataTransHubData.NO_CRYPTO)
                        }
                        // SQLiteDatabase.insert returns -1 on failure instead of throwing; one
                        // such row clears allInserted, but the loop still tries the rest.
                        if (db.insert(getTableName(), null, values) == -1L) {
                            allInserted = false
                        }
                    }
                }
                // Marking success only when every row went in makes endTransaction roll back the
                // whole batch if any insert failed; for example, two good rows and one failed row
                // leave the table unchanged and broadcast receives false.
                if (allInserted) {
                    db.setTransactionSuccessful()
                    isSuccess = true
                }
            } finally {
                // In finally so the transaction is closed even if building values or inserting
                // throws.
                db.endTransaction()
            }
            // Called after endTransaction, so the value passed reflects whether the batch was
            // committed.
            broadcast?.invoke(isSuccess)
            if (isSuccess) {
                notifyInsert()
            }
        }
    }

    /**
     * Calls onDataInsert on each watcher synchronously, in list order; insertData calls it only
     * after a committed batch.
     */
    fun notifyInsert() {
        for (watcher in watchers) {
            watcher.onDataInsert()
        }
    }

    /**
     * Each subclass names its table here; every query and statement above either splices it into
     * SQL text or passes it as the table argument.
     */
    abstract fun getTableName(): String

    /**
     * Returns the constructor's database, so reads through db and writes through database use the
     * same connection.
     */
    override val db: SQLiteDatabase
        get() = database

    override fun registerWatcher(watcher: IDBWatcher) {
        watchers.add(watcher)
    }

    /**
     * remove drops only the first matching entry, so a watcher registered twice stays registered
     * once.
     */
    override fun unRegisterWatcher(watcher: IDBWatcher) {
        watchers.remove(watcher)
    }
}
