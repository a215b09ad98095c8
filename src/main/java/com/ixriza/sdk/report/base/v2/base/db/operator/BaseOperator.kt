/*
 * Serves as the base for table operators. Each operator instance puts its reads and writes behind
 * one coroutine Mutex. Writes run inside a SQLite transaction on the db that the subclass
 * supplies. The watcher and notify hooks do nothing unless a subclass overrides them.
 */
package com.ixriza.sdk.report.base.v2.base.db.operator

import android.database.sqlite.SQLiteDatabase

import com.ixriza.sdk.component.util.tryCatchFinally
import com.ixriza.sdk.core.util.tryCatchWithReturn
import com.ixriza.sdk.report.base.v2.base.db.IDBWatcher

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

abstract class BaseOperator {

    protected val mutex = Mutex()

    /**
     * 在锁内执行读操作
     */
    protected suspend fun <T> executeReadOperation(function: () -> T): T? {
        // Reads take the same lock as writes, so a read never overlaps a write transaction on this
        // operator.
        mutex.withLock {
            return tryCatchWithReturn({
                function()
            })
        }
    }

    /**
     * 写操作会加锁，所以function内不能再次调用executeWriteOperation
     *
     * Returns whether function returned normally, so the transaction was marked successful.
     */
    protected suspend fun executeWriteOperation(
        function: () -> Unit
    ): Boolean {
        var isSuccess = false
        mutex.withLock {
            tryCatchFinally({
                db.beginTransaction()
                function()
                db.setTransactionSuccessful()
                // isSuccess is set only after setTransactionSuccessful. If function throws, it
                // stays false, and endTransaction then rolls the work back.
                isSuccess = true
            }, finalBlock = {
                db.endTransaction()
            })
        }
        return isSuccess
    }

    abstract suspend fun <T> getAllDatas(): List<T>

    abstract suspend fun <T> insertData(datas: List<T>, callback: (insertSuccess: Boolean) -> Unit)

    @Suppress("SameReturnValue")
    abstract suspend fun getCount(): Int

    protected abstract val db: SQLiteDatabase

    /**
     * This hook does nothing by default, so operators without watchers can skip overriding it.
     */
    open fun notifyInsert(insertCount: Int) {

    }

    open fun registerWatcher(watcher: IDBWatcher) {

    }

    open fun unRegisterWatcher(watcher: IDBWatcher) {

    }
}
