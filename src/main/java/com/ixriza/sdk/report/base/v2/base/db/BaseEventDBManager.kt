/*
 * Wraps an optional event operator in a null-tolerant layer that subclasses fill by supplying
 * getOperator. Each call resolves getOperator anew; when it returns null, reads give an empty list
 * or 0 and writes and watcher calls do nothing, while null list, string or callback arguments are
 * replaced by empty values before reaching the operator.
 */
package com.ixriza.sdk.report.base.v2.base.db

import com.ixriza.sdk.report.base.v2.base.db.operator.BaseEventOperator

abstract class BaseEventDBManager : BaseDBManager() {

    abstract fun getOperator(): BaseEventOperator?

    suspend fun deleteData(list: List<String>?) {
        getOperator()?.deleteData(list ?: emptyList())
    }

    suspend fun deleteOverMaxRemain(maxRemaining: Int) {
        // A null operator counts as 0, so no delete is attempted.
        val count = getOperator()?.getUnUploadAndFailedCount() ?: 0
        // Example: 120 pending with maxRemaining 100 keeps the newest 100 and deletes 20; at or
        // below the cap nothing is deleted.
        if (count > maxRemaining) {
            // getOperator is called again here rather than reused from the count step.
            getOperator()?.deleteOverMaxRemain(maxRemaining)
        }
    }

    suspend fun getAllEvents(): List<OMTDataTransHubData> {
        return getOperator()?.getAllDatas<OMTDataTransHubData>() ?: ArrayList()
    }

    suspend fun getNeedUploadDatas(limit: Int): List<OMTDataTransHubData> {
        return getOperator()?.getNeedUploadDatas(limit) ?: ArrayList()
    }

    suspend fun getNumber(s: String?): Int {
        // A null name is passed on as an empty string.
        return getOperator()?.getNumber(s ?: "") ?: 0
    }

    suspend fun getUnUploadAndFailedCount(): Int {
        return getOperator()?.getUnUploadAndFailedCount() ?: 0
    }

    suspend fun getUnUploadDatas(limit: Int): List<OMTDataTransHubData> {
        return getOperator()?.getUnUploadDatas(limit) ?: ArrayList()
    }

    suspend fun getUpUploadFailedDatas(limit: Int): List<OMTDataTransHubData> {
        return getOperator()?.getUpUploadFailedDatas(limit) ?: ArrayList()
    }

    suspend fun insertData(list: List<OMTDataTransHubData>?, function: ((Boolean) -> Unit)? = null) {
        // A missing callback becomes a no-op lambda, so the operator always receives a function to
        // call with its Boolean result.
        getOperator()?.insertData(list ?: emptyList(), function ?: {})
    }

    suspend fun markAllDataAsUploadFailed() {
        getOperator()?.markAllDataAsUploadFailed()
    }

    suspend fun markDataAsUploadFailed(list: List<String>?) {
        getOperator()?.markDataAsUploadFailed(list ?: emptyList())
    }

    suspend fun markDataAsUploading(list: List<String>?) {
        getOperator()?.markDataAsUploading(list ?: emptyList())
    }

    override fun registerWatcher(watcher: IDBWatcher) {
        getOperator()?.registerWatcher(watcher)
    }

    override fun unRegisterWatcher(watcher: IDBWatcher) {
        getOperator()?.unRegisterWatcher(watcher)
    }

}
