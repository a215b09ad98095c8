/*
 * Uploads a file from the app's assets or from the file system as a multipart request. uploadFile
 * checks its inputs and copies an assets path into a temporary file. It then reads the whole file
 * into memory, adds the game app id and one more fixed entry to the parameters, and hands the
 * request to IxriZaHttp.execute with an UploadFileCallback. Failures before sending report false
 * with a message, and anything thrown inside the tryCatch block reports false with the stack
 * trace. uploadImage is uploadFile with a fixed MIME type.
 */
package com.ixriza.sdk.core.http

import com.ixriza.sdk.component.http.IxriZaHttp
import com.ixriza.sdk.core.IxriZaCore
import com.ixriza.sdk.core.StringDecoder
import com.ixriza.sdk.core.util.tryCatch

import java.io.File
import java.io.FileOutputStream

import kotlin.jvm.JvmStatic

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * 文件上传
 */
object UploadUtil {
    /**
     * 上传文件
     * @param path 文件路径（assets内路径或绝对路径）
     *
     * @param mimeType 文件的MIME类型
     * @param params 请求参数
     * @param callback 上传结果
     */
    @JvmStatic
    fun uploadFile(
        path: String,
        mimeType: String,
        params: HashMap<String, Any>?,
        callback: ((Boolean, String) -> Unit)?
    ) = tryCatch({
        // A blank path or MIME type fails at once through the callback, and both values appear in
        // the message.
        if (path.isBlank() || mimeType.isBlank()) {
            callback?.invoke(false, StringDecoder.decode("") + path + StringDecoder.decode("") + mimeType)
            return@tryCatch
        }
        val file: File
        // Paths with the assets prefix are copied out of assets into a temp file. For example,
        // img/logo.png gives the extension png, which is appended as the suffix with no dot added.
        // A name with no dot gives an empty suffix.
        if (path.startsWith(StringDecoder.decode(""))) {
            val targetPath = path.removePrefix(StringDecoder.decode(""))
            val fileExtension = targetPath.substringAfterLast('.', "")
            val fileInputStream = IxriZaCore.getApplicationContext().assets.open(targetPath)
            file = File.createTempFile(StringDecoder.decode(""), "" + fileExtension)
            val output = FileOutputStream(file)
            output.use {
                fileInputStream.copyTo(it)
                fileInputStream.close()
            }
        } else {
            file = File(path)
        }
        // A missing path or a directory reports false instead of uploading.
        if (file.exists() && file.isFile) {
            val mediaType = mimeType.toMediaTypeOrNull()
            // The whole file is loaded into a byte array before the request is built.
            val fileBody = RequestBody.create(mediaType, file.readBytes())
            val multipartBody = MultipartBody.Part.createFormData(StringDecoder.decode(""), file.name, fileBody)

            // When params is given, the two entries below are written into the caller's own map.
            // Otherwise a new map is used.
            val data = params ?: hashMapOf()
            data[StringDecoder.decode("")] = IxriZaCore.getGameAppId()
            data[StringDecoder.decode("")] = StringDecoder.decode("")
            IxriZaHttp.execute({
                val uploadAPI = IxriZaHttp.getApiService(
                    SdkHttpUrlManager.getBaseUrl(StringDecoder.decode("")),
                    UploadAPI::class.java
                )
                val body = SdkRequestBodyFactory.createRequestBody(
                    data
                )
                // 发送请求
                uploadAPI.uploadFile(multipartBody, body)
            }, UploadFileCallback(callback))
        } else {
            callback?.invoke(false, StringDecoder.decode("") + path)
        }
    }) { callback?.invoke(false, it.stackTraceToString()) }

    /**
     * 上传图片请求
     * @param path 图片路径（assets内路径或绝对路径）
     */
    @JvmStatic
    fun uploadImage(
        path: String,
        params: HashMap<String, Any>?,
        callback: ((Boolean, String) -> Unit)? = null
    ) = uploadFile(path, StringDecoder.decode(""), params, callback)
}
