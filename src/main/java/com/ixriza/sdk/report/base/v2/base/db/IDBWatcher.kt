package com.ixriza.sdk.report.base.v2.base.db

/**
 * Told after rows are committed to an event table. It is called inside the table's write lock,
 * so an implementation must not touch the table before leaving the call (launch instead).
 */
interface IDBWatcher {
    fun onDataInsert()
}
