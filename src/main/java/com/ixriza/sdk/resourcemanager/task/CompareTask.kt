/*
 * Checks locally stored resource versions against the server and picks the next step of the
 * resource pipeline. doTask reads the Version held in params["version"]. If a resource's file is
 * missing, it first copies the bundled asset directory for that business into place. It then reads
 * each resource's version.json, sends the encoded list through generateRequestBody, and on a reply
 * with entries it replaces params["version"] with the server's list. Each outcome resumes the
 * suspended call with a code string plus the same mutated params map.
 */
package com.ixriza.sdk.resourcemanager.task

import android.util.Log
import com.ixriza.sdk.component.http.IAsyncObservableGenerator
import com.ixriza.sdk.component.http.IxriZaHttp
import com.ixriza.sdk.component.util.AppUtil
import com.ixriza.sdk.component.util.DateTimeUtil
import com.ixriza.sdk.component.util.tryCatch
import com.ixriza.sdk.core.IxriZaCore
import com.ixriza.sdk.core.http.SdkHttpUtil
import com.ixriza.sdk.core.http.observer.SdkHttpResultObserver
import com.ixriza.sdk.core.util.GsonUtil
import com.ixriza.sdk.identifier.IxriZaIdentifierV2
import com.ixriza.sdk.resourcemanager.net.Api
import com.ixriza.sdk.resourcemanager.net.Resource
import com.ixriza.sdk.resourcemanager.net.Version
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

/**
 * The optional task argument is passed straight to BaseTask.
 */
class CompareTask(task: BaseTask? = null): BaseTask(task)  {

    // Copies an asset file, or an asset directory recursively, to the target path.
    private fun copyAssets2Cache(source: String, target: String) {
        Log.d(TAG, "copyAssets2Cache $source $target")
        tryCatch({
            val list = AppUtil.getContext().assets.list(source)
            // AssetManager.list gives an empty array for a plain file, so an empty result is
            // treated as a file to copy byte for byte.
            if (list.isNullOrEmpty()) {
                AppUtil.getContext().assets.open(source).use { input ->
                    File(target).outputStream().use { output ->
                        input.copyTo(output)
                    }
                }
            } else {
                // The directory is created before recursing so that each child's output stream has
                // an existing parent directory.
                File(target).mkdirs()
                list.forEach{
                    copyAssets2Cache("$source/$it", "$target/$it")
                }
            }

        })
    }

    /**
     * Builds the JSON body with the app, device and language fields, then adds a signature
     * computed by SdkHttpUtil.sign over those fields.
     */
    private fun generateRequestBody(data: String): RequestBody {
        val requestMap = hashMapOf<String, Any?>()
        requestMap["appid"] = IxriZaCore.getGameAppId()
        requestMap["clientversion"] = IxriZaCore.getSdkVersion()
        requestMap["deviceid"] =
            IxriZaIdentifierV2.getInstance().deviceId
        requestMap["lang"] = IxriZaCore.getGameLanguageStr()
        requestMap["platform"] = "android"
        requestMap["reqdata"] = data
        requestMap["sdid"] = IxriZaIdentifierV2.getInstance().sdId
        requestMap["securemode"] = "MD5"
        // The timestamp is sent in seconds, as a string.
        requestMap["timestamp"] = DateTimeUtil.getCurrentTimeBySecond().toString()
        val sign = SdkHttpUtil.sign(requestMap, false)
        // Any sign entry already in the map is kept rather than overwritten.
        if (!requestMap.containsKey("sign")) {
            requestMap["sign"] = sign
        }
        return RequestBody.create(
            "application/json;charset=UTF-8".toMediaTypeOrNull(),
            SdkHttpUtil.mapToJsonStr(requestMap)
        )
    }

    override suspend fun doTask(params: HashMap<String, Any?>): Pair<String, HashMap<String, Any?>?> = suspendCoroutine { continuation ->
        tryCatch({
            val version = (params["version"] as? Version)
            // A missing Version, or one with an empty res list, ends the task with
            // CODE_TASK_PARAMS_ERROR and makes no request.
            if (version != null && version.res.isNotEmpty()) {
                val data = version.res.map {
                    val file = File(it.savePath)
                    if (!file.exists()) {
                        Log.d(TAG, "copy asset to cache ${it.savePath}")
                        // Only business ids with an INNER_RESOURCE entry are seeded. The asset
                        // directory is copied into the parent directory of savePath, so savePath
                        // is expected to name a file inside the resource directory.
                        val dir = INNER_RESOURCE[it.business]
                        if (dir != null) {
                            copyAssets2Cache(
                                dir,
                                file.parent ?: it.savePath
                            )
                        }
                    }
                    // Falls back to an empty version string when the file is still missing, or
                    // when version.json is absent or lacks a version. For example, a resource
                    // never seeded is sent as business "x" with version "".
                    val version = if (file.exists()) {
                        val file1 =
                            File("${file.parent}${File.separator}version.json")
                        if (file1.exists()) {
                            GsonUtil.fromJsonStr(file1.readText(), Resource::class.java)?.version ?: ""
                        } else ""
                    } else ""
                    mapOf("business" to it.business, "version" to version)
                }
                // The business/version list is serialized to JSON and then passed through
                // SdkHttpUtil.encode, and the result becomes the reqdata field.
                val reqData: String = SdkHttpUtil.encode(GsonUtil.toJsonStr(data))
                Log.d(TAG, "fetchFile requestParams $reqData")
                IxriZaHttp.execute(IAsyncObservableGenerator {
                    Api.fetchResource.fetchResource(generateRequestBody(reqData))
                }, object : SdkHttpResultObserver() {
                    override fun onSuccess(response: String?) {
                        Log.d(TAG, "fetchResource onSuccess $response")
                        val res = GsonUtil.fromJsonStr(response, Version::class.java)
                        if (res != null) {
                            // An empty server list means nothing needs updating, so the pipeline
                            // finishes instead of continuing.
                            if (res.res.isEmpty()) {
                                continuation.resume("CODE_TASK_FINISHED" to params)
                            } else {
                                // Server entries carry no save path, so each one takes the
                                // savePath of the request entry with the same business, or "" if
                                // there is no match.
                                res.res.forEach { resource ->
                                    resource.savePath = version.res.find { it.business ==  resource.business}?.savePath ?: ""
                                }
                                params["version"] = res
                                continuation.resume("CODE_TASK_CONTINUE" to params)
                            }
                        } else {
                            params["errMsg"] = "Failed to parse data $response"
                            continuation.resume("CODE_TASK_DATA_PARSE" to params)
                        }
                    }

                    // Records the failure message and resumes with CODE_TASK_REQUEST_FAIL before
                    // handing the throwable to the base observer.
                    override fun onFailed(throwable: Throwable?) {
                        params["errMsg"] = throwable?.message ?: ""
                        continuation.resume("CODE_TASK_REQUEST_FAIL" to params)
                        super.onFailed(throwable)
                    }
                })
            } else {
                params["errMsg"] = "businessId is empty"
                continuation.resume("CODE_TASK_PARAMS_ERROR" to params)
            }
        }, {
            // Errors thrown while preparing or starting the request are reported with the same
            // request-failure code as a failed HTTP call.
            params["errMsg"] = it.message ?: ""
            continuation.resume("CODE_TASK_REQUEST_FAIL" to params)
        })

    }
}
