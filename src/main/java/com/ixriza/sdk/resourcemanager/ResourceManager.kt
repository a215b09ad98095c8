/*
 * Downloads H5 resources into the app cache and deletes them, with each public call returning at
 * once while the work runs on one shared coroutine scope. fetchH5Files names each save directory
 * with parseUri's hash of the URL and hands the Resource list to fetchFiles, while fetchFile takes
 * one caller-given path. Both fetches start the same compare, download, unzip, write and
 * version-update task chain. deleteH5Files removes the directory named by the same hash.
 */
package com.ixriza.sdk.resourcemanager

import android.net.Uri
import com.ixriza.sdk.component.util.AppUtil
import com.ixriza.sdk.component.util.EncryptUtil
import com.ixriza.sdk.component.util.FileUtil
import com.ixriza.sdk.component.util.tryCatch
import com.ixriza.sdk.component.util.tryCatchWithReturn
import com.ixriza.sdk.resourcemanager.net.Resource
import com.ixriza.sdk.resourcemanager.net.Version
import com.ixriza.sdk.resourcemanager.task.CompareTask
import com.ixriza.sdk.resourcemanager.task.DownloadTask
import com.ixriza.sdk.resourcemanager.task.UnZipTask
import com.ixriza.sdk.resourcemanager.task.UpdateVersionTask
import com.ixriza.sdk.resourcemanager.task.WriteTask
import java.io.File
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * H5资源加载管理工具
 */
object ResourceManager {
    private const val TAG = "ResourceManager"
    /**
     * This process-wide scope is never cancelled here. Fetches switch to Dispatchers.IO, while
     * deletion stays on Default.
     */
    private val scope: CoroutineScope = CoroutineScope(CoroutineName(TAG) + Dispatchers.Default)

    @JvmStatic
    fun fetchH5Files(urlList: List<HashMap<String, String>>?) {
        if (urlList.isNullOrEmpty()) return
        tryCatch {
            val list = mutableListOf<Resource>()
            urlList.forEach { maps ->
                maps.asIterable().forEach {
                    val business = it.key
                    // Example: cacheDir/v2Preload/<md5 of URL>/Template. deleteH5Files removes the
                    // parent <md5> directory, Template included.
                    val path = "${AppUtil.getContext().cacheDir}${"/v2Preload/"}${parseUri(it.value)}${"/Template"}"
                    list.add(Resource(business = business, savePath = path))
                }
            }
            fetchFiles(list)
        }
    }

    @JvmStatic
    fun fetchFiles(business: List<Resource>) {
        tryCatch {
            // tryCatch only covers starting the coroutine, and anything thrown inside it happens
            // later, outside that block.
            scope.launch(Dispatchers.IO) {
                val version = Version(resource = business)
                // Each task is given the next as its constructor argument, so CompareTask is
                // outermost and UpdateVersionTask innermost.
                val task = CompareTask(task = DownloadTask(task = UnZipTask(task = WriteTask(task = UpdateVersionTask()))))
                    .addErrInterrupt {
                        " fetchFile interrupt $it"
                    }.addFinishCallback {
                    }
                // startTime is the wall-clock time in milliseconds when the coroutine ran, not
                // when fetchFiles was called.
                val initParams = hashMapOf<String, Any?>("version" to version, "startTime" to System.currentTimeMillis())
                task.execute(initParams)
            }
        }
    }

    @JvmStatic
    fun fetchFile(businessId: String, savePath: String) {
        tryCatch {
            scope.launch(Dispatchers.IO) {
                val resource = Resource(business = businessId, savePath = savePath)
                val version = Version(resource = listOf(resource))
                val task = CompareTask(task = DownloadTask(task = UnZipTask(task = WriteTask(task = UpdateVersionTask()))))
                    .addErrInterrupt {
                        "fetchFile interrupt: $it"
                    }.addFinishCallback {
                    }
                val initParams = hashMapOf<String, Any?>("version" to version, "startTime" to System.currentTimeMillis())
                task.execute(initParams)
            }
        }
    }

    /**
     * 通过url获取到的h5存放的目录删除
     */
    @JvmStatic
    fun deleteH5Files(url: String) {
        tryCatch {
            scope.launch {
                // An empty url makes parseUri return an empty string, so path becomes v2Preload
                // itself and the whole preload cache is deleted.
                val path = "${AppUtil.getContext().cacheDir}${"/v2Preload/"}${parseUri(url)}"
                val file = File(path)
                if (file.exists()) {
                    FileUtil.deleteDir(file)
                }
            }
        }
    }

    private fun parseUri(urlStr: String): String {
        if (urlStr.isEmpty()) return ""
        val path = ""
        return tryCatchWithReturn {
            val url = Uri.parse(urlStr)
            // Query and fragment are ignored, so URLs that differ only there share one directory.
            // A null path also takes this branch and is interpolated as the text null.
            if (url.path?.isEmpty() != true && url.path != "/") {
                EncryptUtil.md5("${url.scheme}${url.host}${url.path}")
            } else {
                EncryptUtil.md5("${url.scheme}${url.host}")
            }
        } ?: path
    }
}
