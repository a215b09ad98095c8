/*
 * Moves each resource's unzipped content at unZipPath into its savePath, then resumes with
 * CODE_TASK_CONTINUE if at least one resource made it, or CODE_TASK_WRITE_FAIL otherwise. A delta
 * resource (isDelt) is merged: the old and new trees are both copied into "<savePath>_copy", and
 * that copy then takes the place of savePath. Any other resource is replaced outright by its
 * unzipped directory. Each success sets writeSucceed, and UpdateVersionTask reads that flag to
 * decide which resources get a version.json.
 */
package com.ixriza.sdk.resourcemanager.task

import com.alibaba.android.arouter.utils.TextUtils
import com.ixriza.sdk.component.util.tryCatch
import com.ixriza.sdk.resourcemanager.net.Version
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class WriteTask(task: BaseTask? = null) : BaseTask(task) {

    override suspend fun doTask(map: java.util.HashMap<String, Any?>): Pair<String, java.util.HashMap<String, Any?>?> =
        suspendCoroutine<Pair<String, java.util.HashMap<String, Any?>>> { con ->
            tryCatch({
                // A missing or wrongly typed "version" ends the step with a params error before
                // any file is touched.
                val version = map["version"] as? Version
                if (version == null){
                    map["errMsg"] = "version is null"
                    con.resume(Pair("CODE_TASK_PARAMS_ERROR", map))
                    return@tryCatch
                }
                //写入文件
                version.res.forEach { resource ->
                    tryCatch({
                        // A failure in this block is swallowed, so the resource keeps writeSucceed
                        // unset and the loop goes on. Resources with no info, an empty savePath or
                        // nothing unzipped are skipped the same way.
                        var info = resource.resource
                        if (info != null && !TextUtils.isEmpty(resource.savePath) && !TextUtils.isEmpty(resource.unZipPath)){
                            val oldFile = resource.savePath
                            val newFile = resource.unZipPath
                            // Example: savePath "/res/a" and unZipPath "/res/a_new" are merged in
                            // "/res/a_copy", which is then renamed to "/res/a", and "/res/a_new"
                            // is removed.
                            if ((info != null && info!!.isDelt)){
                                //合并到临时目录
                                val newDirPath = oldFile + "_copy"
                                val newDirTemp = File(newDirPath)
                                if (!newDirTemp.exists()) {
                                    newDirTemp.mkdirs()
                                }
                                // The old tree is copied first and the new tree second, so a file
                                // that exists in both is written last from the new tree.
                                copyDirectory(File(oldFile), newDirTemp)
                                //拷贝新的覆盖老的.
                                copyDirectory(File(newFile), newDirTemp)
                                //删掉旧的
                                delete(oldFile)
                                //修改名称
                                rename(newDirPath, oldFile)
                                //新的删掉
                                delete(newFile)
                                resource.writeSucceed = true
                            } else {
                                //删掉旧的
                                delete(oldFile)
                                //修改名称
                                rename(newFile, oldFile)
                                resource.writeSucceed = true
                            }
                        }
                    })
                }
                // One success is enough to continue, even if other resources in the same version
                // failed.
                var writeSucceed = false
                for (resource in version.res) {
                    if (resource.writeSucceed){
                        writeSucceed = true
                        break
                    }
                }

                if (writeSucceed){
                    con.resume(Pair("CODE_TASK_CONTINUE", map))
                    return@tryCatch
                }
                // This is reached when no resource was written, and also when version.res is
                // empty.
                map["errMsg"] = "Failed to write file"
                con.resume(Pair("CODE_TASK_WRITE_FAIL", map))
            }, { e ->
                map["errMsg"] = "Failed to write file ${e.message}"
                // Failures outside the per-resource blocks end here, with the exception message
                // added to errMsg.
                con.resume(Pair("CODE_TASK_WRITE_FAIL", map))
            })
        }
}
