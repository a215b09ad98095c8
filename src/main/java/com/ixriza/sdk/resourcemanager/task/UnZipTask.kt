/*
 * Extracts each archive named by Resource.downloadedPath into a "_temp" folder next to its
 * savePath, records that folder in unZipPath, and deletes the archive. Failures are handled per
 * resource: a bad archive is reported and skipped. The task returns "CODE_TASK_UNZIP_FAIL" only
 * when no archive was extracted.
 */
package com.ixriza.sdk.resourcemanager.task

import com.ixriza.sdk.component.util.ZipUtils
import com.ixriza.sdk.component.util.tryCatch
import com.ixriza.sdk.resourcemanager.net.Version
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class UnZipTask(task: BaseTask? = null) : BaseTask(task) {
    override suspend fun doTask(map: HashMap<String, Any?>): Pair<String, HashMap<String, Any?>> =
        suspendCoroutine { result ->
            tryCatch({
                val version = map["version"] as? Version
                if (version == null) {
                    map["errMsg"] = "version is null"
                    return@tryCatch result.resume(Pair("CODE_TASK_PARAMS_ERROR", map))
                }
                val unzipFiles = mutableListOf<String>()
                version.res.forEach { res ->
                    tryCatch({
                        // For example, savePath "/data/res/home" with business "home" and version
                        // 3 gives "/data/res/home_3_temp".
                        val temp =
                            File(res.savePath).parent + File.separator + res.business + "_" + res.version + "_temp"
                        ZipUtils.UnZipFolder(res.downloadedPath, temp)
                        res.unZipPath = temp
                        unzipFiles.add(temp)
                        // This is reached only after a successful unzip, so an archive that failed
                        // to extract stays on disk.
                        delete(res.downloadedPath)
                    }, {
                        // Rebuilds the same target path for the report, because temp is out of
                        // scope in this handler.
                        reportUnzipFail(
                            res.downloadedPath,
                            File(res.savePath).parent + File.separator + res.business + "_" + res.version + "_temp",
                            it.message
                        )
                    })

                }
                if (unzipFiles.isEmpty()) {
                    map["errMsg"] = "unzipFiles is empty"
                    return@tryCatch result.resume(Pair("CODE_TASK_UNZIP_FAIL", map))
                }
                result.resume(Pair("CODE_TASK_CONTINUE", map))
            }, {
                map["errMsg"] = "Failed to unzip ${it.message}"
                result.resume(Pair("CODE_TASK_UNZIP_FAIL", map))
            })

        }

}
