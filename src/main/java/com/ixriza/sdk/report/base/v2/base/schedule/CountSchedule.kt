package com.ixriza.sdk.report.base.v2.base.schedule

import com.ixriza.sdk.core.util.sdkScope
import com.ixriza.sdk.report.base.v2.base.AbsReport
import com.ixriza.sdk.report.base.v2.base.db.BaseEventDBManager
import com.ixriza.sdk.report.base.v2.base.db.DataTransHubConfig
import com.ixriza.sdk.report.base.v2.base.db.IDBWatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Sends a batch whenever an insert brings the pending rows up to the config's max size.
 */
open class CountSchedule(val dbManager: BaseEventDBManager, upload: AbsReport) : AbsSchedule(upload) {

    private var watcher: IDBWatcher? = null

    override fun schedule(config: DataTransHubConfig) {
        destroy()
        val newWatcher = object : IDBWatcher {
            override fun onDataInsert() {
                // Called inside the table's write lock, so the check runs in its own coroutine.
                sdkScope.launch(Dispatchers.IO) {
                    onDataInsertCheck(config)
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
