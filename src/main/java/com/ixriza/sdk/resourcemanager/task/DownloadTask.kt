/*
 * Downloads each resource listed in the Version stored under "version" in the shared task map. It
 * tries the primary url first and then the backup url, checks each file against its expected md5,
 * and renames a verified .tmp file to .zip. Results reach later tasks through the Resource objects
 * (downloadedPath), through the same map, and through the code string in the returned Pair. One
 * OkHttp-backed connection is reused for every request in a doTask call.
 */
package com.ixriza.sdk.resourcemanager.task

import com.ixriza.sdk.component.http.config.GlobalHttpConfig
import com.ixriza.sdk.component.util.AppUtil
import com.ixriza.sdk.component.util.FileUtil
import com.ixriza.sdk.component.util.tryCatch
import com.ixriza.sdk.resourcemanager.net.AbsConnection
import com.ixriza.sdk.resourcemanager.net.OkHttpConnectionImpl
import com.ixriza.sdk.resourcemanager.net.Version
import java.io.File
import java.io.FileOutputStream
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal class DownloadTask(task: BaseTask? = null) : BaseTask(task) {

    /**
     * Built on first use from the shared GlobalHttpConfig builder, then reused for every url, so
     * connect is always called right before each getResponse.
     */
    private val connection: AbsConnection by lazy {
        OkHttpConnectionImpl(GlobalHttpConfig.getInstance().okHttpClientBuilder.build())
    }

    /**
     * Wraps the blocking downloads in a suspend call. Each exit path resumes with a code string
     * and the same map, and failure paths also store a reason under "errMsg".
     */
    override suspend fun doTask(map: HashMap<String, Any?>): Pair<String, HashMap<String, Any?>> =
        suspendCoroutine { result ->
            tryCatch({
                // A missing or wrongly typed "version" entry ends the task at once with a params
                // error, and nothing is downloaded.
                val version = map["version"] as? Version
                if (version == null) {
                    map["errMsg"] = "version is null"
                    return@tryCatch result.resume(Pair("CODE_TASK_PARAMS_ERROR", map))
                }
                val url = version.url
                val burl = version.burl
                val downloadedSuccessFiles = ArrayList<String>()
                val downloadedFailedFiles = ArrayList<String>()
                loop@ for (res in version.res) {
                    // For example, business "home" and version 3 give
                    // <cacheDir>/resourcemanager/home_3.tmp. Every attempt for that resource
                    // writes to this same name, so the backup url overwrites whatever the primary
                    // url left.
                    val tempFilePath =
                        AppUtil.getContext().cacheDir.toString() + File.separator + "resourcemanager" + File.separator + res.business + "_" + res.version + ".tmp"

                    val tempFile = File(tempFilePath)
                    if (!tempFile.exists()) {
                        tempFile.parentFile?.mkdirs()
                        tempFile.createNewFile()
                    }
                    var downloadSuccess = false
                    val downloadStartTime = System.currentTimeMillis()
                    // The backup url is only reached when the primary pass did not set
                    // downloadSuccess; after a success the check below jumps to the next resource.
                    for (baseUrl in listOf(url, burl)) {
                        if (downloadSuccess) continue@loop
                        // A path without a leading "/" needs a separator after the base url
                        val isBackUpRes = res.resource?.path?.startsWith("/") != true
                        val realUrl = (if (isBackUpRes) "$baseUrl/" else baseUrl) + res.resource?.path
                        connection.connect(realUrl)
                        // A null response goes to the run branch below. Otherwise the body is
                        // streamed into the temp file, and use closes the response.
                        connection.getResponse()?.use { response ->
                            tryCatch({
                                FileOutputStream(tempFilePath).use {
                                    response.copyTo(it)
                                    val downloadEndTime = System.currentTimeMillis()
                                    val fileLength = tempFile.length()
                                    // The transfer is reported before the md5 check, so a file
                                    // that later fails verification still has a download record.
                                    // The flag tells whether realUrl came from a non-empty backup
                                    // url.
                                    reportDownload(
                                        fileLength,
                                        downloadStartTime,
                                        downloadEndTime,
                                        true,
                                        null,
                                        realUrl,
                                        !burl.isNullOrEmpty() && realUrl.contains(burl),
                                        res.business,
                                        res.resource?.isDelt == true
                                    )
                                    // On a mismatch, downloadSuccess stays false and the backup
                                    // url is tried into the same temp file.
                                    if (res.resource?.md5 == FileUtil.calcFileMd5(tempFile)) {
                                        val filePath = tempFilePath.replace(".tmp", ".zip")
                                        rename(tempFilePath, filePath)
                                        // The digest is checked again after the rename, so the
                                        // .zip path stored in downloadedPath and in the success
                                        // list matches the expected md5.
                                        if (res.resource?.md5 == FileUtil.calcFileMd5(File(filePath))) {
                                            res.downloadedPath = filePath
                                            downloadedSuccessFiles.add(filePath)
                                            downloadSuccess = true
                                        } else {
                                            downloadedFailedFiles.add(tempFilePath)
                                            reportUpdate(
                                                res.business,
                                                res.resource?.isDelt == true,
                                                downloadEndTime - downloadStartTime,
                                                downloadStartTime,
                                                downloadEndTime,
                                                false,
                                                "md5 inconsistency after rename",
                                                filePath
                                            )
                                        }
                                    } else {
                                        // A resource can land here once for each url tried, so the
                                        // failed list may name the same path twice.
                                        downloadedFailedFiles.add(tempFilePath)
                                        reportUpdate(
                                            res.business,
                                            res.resource?.isDelt == true,
                                            downloadEndTime - downloadStartTime,
                                            downloadStartTime,
                                            downloadEndTime,
                                            false,
                                            "md5 inconsistency",
                                            File(tempFilePath).absolutePath
                                        )
                                    }
                                }
                            })
                        } ?: run {
                            // No bytes arrived, so the size is null and the connection's error
                            // message is passed as the reason.
                            val endTime = System.currentTimeMillis()
                            reportDownload(
                                null,
                                downloadStartTime,
                                endTime,
                                false,
                                connection.errMsg,
                                realUrl,
                                !burl.isNullOrEmpty() && realUrl.contains(burl),
                                res.business,
                                res.resource?.isDelt == true
                            )
                        }
                    }
                }
                // 只要有一个文件下载成功，则认为是下载成功
                if (downloadedSuccessFiles.isNotEmpty()) {
                    // Resources that failed get no downloadedPath from this call.
                    result.resume(Pair("CODE_TASK_CONTINUE", map))
                } else {
                    map["errMsg"] = "Failed to download $downloadedFailedFiles"
                    result.resume(Pair("CODE_TASK_REQUEST_FAIL", map))
                }
            }, {
                // Catches exceptions from the block above, such as a failure creating the temp
                // file, and turns them into a request failure carrying the exception message.
                map["errMsg"] = "Failed to download ${it.message}"
                result.resume(Pair("CODE_TASK_REQUEST_FAIL", map))
            })
        }
}
