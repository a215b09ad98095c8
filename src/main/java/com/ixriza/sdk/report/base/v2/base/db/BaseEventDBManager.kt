package com.ixriza.sdk.report.base.v2.base.db

import com.ixriza.sdk.report.base.v2.base.db.operator.BaseEventOperator
import kotlin.math.max

abstract class BaseEventDBManager : BaseDBManager() {

    /**
     * With a null operator, every call does nothing and returns 0 or an empty list.
     */
    abstract fun getOperator(): BaseEventOperator?

    suspend fun deleteData(list: List<String>?) {
        getOperator()?.deleteData(list)
    }

    suspend fun deleteOverMaxRemain(maxRemaining: Int) {
        // The count and the delete are separate operator calls.
        val count = getOperator()?.getUnUploadAndFailedCount() ?: 0
        // Example: 120 pending with maxRemaining 100 deletes 20; at or below the cap deleteCount
        // is 0, never negative.
        val deleteCount = max(0, count - maxRemaining)
        getOperator()?.deleteOverMaxRemain(deleteCount)
    }

    suspend fun getAllEvents(): List<OMTDataTransHubData> {
        return getOperator()?.getAllDatas() ?: ArrayList()
    }

    suspend fun getNeedUploadDatas(limit: Int): List<OMTDataTransHubData> {
        return getOperator()?.getNeedUploadDatas(limit) ?: ArrayList()
    }

    suspend fun getNumber(s: String?): Int {
        return getOperator()?.getNumber(s) ?: 0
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

    /**
     * The callback is not invoked when the operator is null.
     */
    suspend fun insertData(list: List<OMTDataTransHubData>?, function: ((Boolean) -> Unit)? = null) {
        getOperator()?.insertData(list, function)
    }

    suspend fun markAllDataAsUploadFailed() {
        getOperator()?.markAllDataAsUploadFailed()
    }

    suspend fun markDataAsUploadFailed(list: List<String>?) {
        getOperator()?.markDataAsUploadFailed(list)
    }

    suspend fun markDataAsUploading(list: List<String>?) {
        getOperator()?.markDataAsUploading(list)
    }

    override fun registerWatcher(watcher: IDBWatcher) {
        getOperator()?.registerWatcher(watcher)
    }

    override fun unRegisterWatcher(watcher: IDBWatcher) {
        getOperator()?.unRegisterWatcher(watcher)
    }

}
