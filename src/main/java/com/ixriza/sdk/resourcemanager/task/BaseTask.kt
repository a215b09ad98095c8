/*
 * Chains resource-update steps: each task runs doTask on a shared parameter map, and execute
 * routes the returned code to the next task, to a final report, or to the error path. Callbacks
 * set on the head are pushed down through next, so set them before execute runs. On
 * CODE_TASK_CONTINUE, the map returned by doTask goes to the next task, or the incoming map if
 * doTask returned null. A finish at the last task, or any unrecognized code, logs an update result
 * for each entry in the Version's res. The file helpers log a failure and then rethrow it wrapped
 * in Exception.
 */
package com.ixriza.sdk.resourcemanager.task

import com.ixriza.sdk.component.logger.IxriZaLogger
import com.ixriza.sdk.component.util.FileUtil
import com.ixriza.sdk.component.util.tryCatch
import com.ixriza.sdk.resourcemanager.net.Version
import java.io.File

abstract class BaseTask constructor(private val next: BaseTask? = null) {

    companion object {
        /**
         * This is the map key that execute reads to get the failure text it reports and passes to
         * the interrupt callback.
         */
        const val ERROR = "errMsg"
        /**
         * doTask returns one of these codes. CONTINUE hands the map to the next task, FINISHED
         * ends the chain, and every other code, including the failure codes below, takes the error
         * path.
         */
        const val CODE_TASK_CONTINUE = "CODE_TASK_CONTINUE"
        const val CODE_TASK_FINISHED = "CODE_TASK_FINISHED"
        const val CODE_TASK_PARAMS_ERROR = "CODE_TASK_PARAMS_ERROR"
        const val CODE_TASK_REQUEST_FAIL = "CODE_TASK_REQUEST_FAIL"
        const val CODE_TASK_DATA_PARSE = "CODE_TASK_DATA_PARSE"
        const val CODE_TASK_DOWNLOAD_FAIL = "CODE_TASK_REQUEST_FAIL"
        const val CODE_TASK_UNZIP_FAIL = "CODE_TASK_UNZIP_FAIL"
        const val CODE_TASK_WRITE_FAIL = "CODE_TASK_WRITE_FAIL"

        /**
         * These are business ids. Only the support and community ids have a built-in preload
         * folder in INNER_RESOURCE; the IM id has none.
         */
        private const val BUSINESS_IM = "1"
        private const val BUSINESS_SUPPORT = "2"
        private const val BUSINESS_COMMUNITY = "3"
        /**
         * 资源内置地址
         */
        internal val INNER_RESOURCE = mapOf(
            BUSINESS_SUPPORT to "preload/faq",
            BUSINESS_COMMUNITY to "preload/community",
        )
    }

    val TAG = "ResourceTask"
    /**
     * It receives the errMsg text when a task returns any code other than CONTINUE or FINISHED.
     */
    private var interrupt: ((reason: String) -> Unit)? = null
    private var finishCallback: (() -> Unit)? = null

    /**
     * The callback goes to this task and every task further down the chain.
     */
    open fun addErrInterrupt(interrupt: ((reason: String) -> Unit)? = null): BaseTask {
        this.interrupt = interrupt
        this.next?.addErrInterrupt(interrupt)
        return this
    }

    /**
     * Like addErrInterrupt, this reaches this task and every task further down the chain.
     */
    open fun addFinishCallback(finishCallback: (() -> Unit)? = null): BaseTask {
        this.finishCallback = finishCallback
        this.next?.addFinishCallback(finishCallback)
        return this
    }

    /**
     * It returns a code and, optionally, a replacement map. A null second value means the incoming
     * params are passed on unchanged.
     */
    internal abstract suspend fun doTask(params: HashMap<String, Any?>): Pair<String, HashMap<String, Any?>?>

    fun copyDirectory(srcDir: File, destDir: File) {
        tryCatch({
            FileUtil.copyDirectory(srcDir, destDir)
        }) {
            reportFileOperation(srcDir.absolutePath, "copy", it.message)
            // The original error becomes the cause, so the caller still sees the failure after it
            // has been logged.
            throw Exception(it)
        }
    }

    fun delete(path: String) {
        tryCatch({
            // Directories go through deleteDir, and anything else goes through the single-file
            // delete.
            if (File(path).isDirectory) {
                FileUtil.deleteDir(path)
            } else {
                FileUtil.delete(path)
            }
        }) {
            reportFileOperation(path, "delete", it.message)
            throw Exception(it)
        }
    }

    fun rename(oldPath: String, newPath: String) {
        tryCatch({
            FileUtil.rename(oldPath, newPath)
        }) {
            reportFileOperation(oldPath, "rename", it.message)
            throw Exception(it)
        }
    }


    internal suspend fun execute(params: HashMap<String, Any?>) {
        val executeResult = doTask(params)
        val code = executeResult.first
        // The next task and the error message use this map. reportResult always reads the incoming
        // params, so it takes version and startTime from there.
        val map = executeResult.second ?: params
        when (code) {
            CODE_TASK_FINISHED -> {
                // Only the last task in the chain reports. If a middle task returns FINISHED, the
                // chain stops and finishCallback fires, but nothing is logged.
                if (next == null) {
                    reportResult(params)
                }
                finishCallback?.invoke()
            }

            CODE_TASK_CONTINUE -> {
                // If the last task returns CONTINUE, the chain ends silently, with no report and
                // no callback.
                next?.let {
                    it.execute(map)
                }
            }

            else -> {
                // If the key is absent, toString yields the text "null", and that text is what
                // gets reported.
                reportResult(params, map["errMsg"].toString())
                interrupt?.invoke(map["errMsg"].toString())
            }
        }
    }

    fun reportFileOperation(filePath: String, operation: String, errorMsg: String?) {
        IxriZaLogger.logInfo(
            "common",
            "sdk_res_file_action_fail",
            mapOf(
                "filePath" to filePath,
                "action" to operation,
                "errorMsg" to errorMsg
            ),
            null
        )
    }

    fun reportUnzipFail(zipPath: String, unZipPath: String, errorMsg: String?) {
        IxriZaLogger.logInfo(
            "common",
            "sdk_res_unzip_fail",
            mapOf(
                "zipFilePath" to zipPath,
                "unzipFilePath" to unZipPath,
                "errorMsg" to errorMsg
            ),
            null
        )
    }

    fun reportDownload(
        length: Long? = 0L,
        startTime: Long,
        endTime: Long,
        success: Boolean,
        message: String? = "",
        url: String,
        isBak: Boolean,
        businessId: String,
        isDelt: Boolean
    ) {
        // Cost is derived here; for example, startTime 1000 and endTime 1500 log a cost of 500.
        IxriZaLogger.logInfo(
            "common", "sdk_res_download", mapOf(
                "length" to length,
                "cost" to endTime - startTime,
                "startTime" to startTime,
                "endTime" to endTime,
                "rs" to if (success) "success" else "fail",
                "message" to message,
                "url" to url,
                "isBak" to isBak,
                "business" to businessId,
                "isDelt" to isDelt
            ),
            null
        )
    }

    fun reportUpdate(
        businessId: String,
        isDelt: Boolean,
        cost: Long,
        startTime: Long,
        endTime: Long,
        success: Boolean,
        message: String? = "",
        localPath: String
    ) {
        IxriZaLogger.logInfo(
            "common",
            "sdk_res_sanbox_update",
            mapOf(
                "business" to businessId,
                "isDelt" to isDelt,
                "cost" to cost,
                "startTime" to startTime,
                "endTime" to endTime,
                "rs" to if (success) "success" else "fail",
                "message" to message,
                "localPath" to localPath
            ),
            null
        )
    }

    private fun reportResult(params: HashMap<String, Any?>, message: String = "") {
        tryCatch({
            val version = params["version"] as? Version
            // If startTime is missing it falls back to 0, so the logged cost then equals the
            // current epoch milliseconds.
            val startTime = params["startTime"] as? Long ?: 0L
            val endTime = System.currentTimeMillis()
            version?.res?.forEach {
                // Failed entries carry the error message, while succeeded entries keep the default
                // empty message. Both use savePath as the local path.
                if (!it.writeSucceed) {
                    reportUpdate(
                        it.business,
                        it.resource?.isDelt ?: false,
                        endTime - startTime,
                        startTime,
                        endTime,
                        false,
                        message,
                        it.savePath,
                    )
                } else {
                    reportUpdate(
                        it.business,
                        it.resource?.isDelt ?: false,
                        endTime - startTime,
                        startTime,
                        endTime,
                        true,
                        localPath = it.savePath
                    )
                }
            }
        })
    }
}
