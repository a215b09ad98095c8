package com.ixriza.sdk.report.base.v2.base.schedule

import com.ixriza.sdk.core.util.sdkScope
import com.ixriza.sdk.report.base.v2.base.AbsReport
import com.ixriza.sdk.report.base.v2.base.db.BaseEventDBManager
import com.ixriza.sdk.report.base.v2.base.db.DataTransHubConfig
import com.ixriza.sdk.report.base.v2.base.db.IDBWatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Sends a batch whenever an insert brings the pending rows up to the config's max size.
 */
open class CountSchedule(val dbManager: BaseEventDBManager, upload: AbsReport) : AbsSchedule(upload) {

    private var watcher: IDBWatcher? = null

    private val checking = Mutex()

    override fun schedule(config: DataTransHubConfig) {
        destroy()
        val newWatcher = object : IDBWatcher {
            override fun onDataInsert() {
                // Called inside the table's write lock, so the check runs in its own coroutine.
                // One check at a time: a check waiting behind a send counts again after it, so a
                // batch is not sent once per insert.
                sdkScope.launch(Dispatchers.IO) {
                    checking.withLock { onDataInsertCheck(config) }
                }
            }
        }
        watcher = newWatcher
        dbManager.registerWatcher(newWatcher)
    }

    override fun destroy() {
        watcher?.let { dbManager.unRegisterWatcher(it) }
        watcher = null
    }
}
