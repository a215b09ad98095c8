/*
 * Writes a version.json record for each resource whose writeSucceed flag is set, next to that
 * resource's savePath. The Version object is read from map["version"], and the task resumes with a
 * result code that tells the caller how the step ended. A failed write for one resource is
 * reported, and the loop moves on to the next resource.
 */
package com.ixriza.sdk.resourcemanager.task

import com.ixriza.sdk.component.util.tryCatch
import com.ixriza.sdk.core.util.GsonUtil
import com.ixriza.sdk.resourcemanager.net.Version
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class UpdateVersionTask(task: BaseTask? = null) : BaseTask(task) {
    override suspend fun doTask(map: java.util.HashMap<String, Any?>): Pair<String, java.util.HashMap<String, Any?>?>  =
        suspendCoroutine<Pair<String, java.util.HashMap<String, Any?>>> { con ->
            tryCatch({
                //更新version.json
                val version = map["version"] as? Version
                // A missing or wrongly typed "version" ends the step with a params error, and the
                // return stops the lambda from resuming a second time.
                if (version == null){
                    map["errMsg"] = "version is null"
                    con.resume(Pair("CODE_TASK_PARAMS_ERROR", map))
                    return@tryCatch
                }
                version.res.forEach { resource ->
                    if (resource.writeSucceed){
                        tryCatch({
                            // Example: savePath "/data/res/a" gives parent "/data/res", so the
                            // record goes to "/data/res/version.json"; a savePath with no parent
                            // is skipped.
                            val parentDir = File(resource.savePath).parent
                            if (parentDir != null){
                                val versionFile = File(parentDir + File.separator + "version.json")
                                if (!versionFile.exists()){
                                    versionFile.createNewFile()
                                }

                                // writeText replaces the whole content, so resources that share a
                                // parent directory leave only the last one's JSON.
                                versionFile.writeText(GsonUtil.toJsonStr(resource))
                            }
                        }, { e ->
                            reportFileOperation(File(resource.savePath).parent + File.separator + "version.json", "write", e.message)
                        })
                    }

                }
                con.resume(Pair("CODE_TASK_FINISHED", map))
            }, { e ->
                map["errMsg"] = "Failed to update version ${e.message}"
                // Per-resource write errors are caught inside the loop and still end in
                // CODE_TASK_FINISHED; this code is for failures of the outer block.
                con.resume(Pair("CODE_TASK_WRITE_FAIL", map))
            })
        }
}
