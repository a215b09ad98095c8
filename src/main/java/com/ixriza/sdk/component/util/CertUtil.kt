/*
 * Stores PEM certificate text in a "certs" directory inside the app's private files area. It reads
 * that text back from there, from the APK assets, or from any given file, and it checks X.509
 * validity and expiry. Every reader follows one pattern: each line is appended with '\n', and a
 * missing file or an IOException yields an empty string, which callers treat as "no certificate".
 * loadPem tries the sandbox copy named packageName + ASSET_FILE_NAME_CERT before the bundled asset
 * of the same name. checkCertExpiry chains parseCertExpiryDate into isCertExpiringSoon, and the
 * suspend variants repeat the plain methods on Dispatchers.IO.
 */
package com.ixriza.sdk.component.util

import android.content.Context
import android.util.Base64
import android.util.Log
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object CertUtil {

    private const val TAG = "CertUtil"
    private const val CERT_DIR_NAME = "certs"
    /**
     * Suffix appended to the package name to form the default file name, e.g. "com.example.app"
     * becomes "com.example.app.cert.pem"; because it ends in ".pem", deleteOldCerts keeps that
     * file.
     */
    const val ASSET_FILE_NAME_CERT = ".cert.pem"

    /**
     * 保存证书到沙盒（协程版本）
     * @param context 上下文
     * @param fileName 证书文件名
     * @param certContent 证书内容
     * @return 是否保存成功
     */
    suspend fun saveCertToSandboxAsync(context: Context, fileName: String, certContent: String): Boolean {
        // Moves the write onto Dispatchers.IO so a caller on the main thread is not blocked; the
        // steps inside match saveCertToSandbox.
        return withContext(Dispatchers.IO) {
            try {
                val certDir = context.filesDir.resolve(CERT_DIR_NAME)
                if (!certDir.exists()) {
                    // The mkdirs result is ignored; if the directory cannot be created, writeText
                    // throws an IOException and the method returns false.
                    certDir.mkdirs()
                }
                val certFile = certDir.resolve(fileName)
                // writeText replaces any existing file of the same name, so saving again
                // overwrites the previous certificate.
                certFile.writeText(certContent)
                true
            } catch (e: IOException) {
                LogUtil.e(TAG, "saveCertToSandboxAsync failed: ${Log.getStackTraceString(e)}")
                false
            }
        }
    }

    /**
     * 保存证书到沙盒（同步方法）
     */
    fun saveCertToSandbox(context: Context, fileName: String, certContent: String): Boolean {
        return try {
            val certDir = context.filesDir.resolve(CERT_DIR_NAME)
            if (!certDir.exists()) {
                certDir.mkdirs()
            }
            val certFile = certDir.resolve(fileName)
            certFile.writeText(certContent)
            true
        } catch (e: IOException) {
            LogUtil.e(TAG, "saveCertToSandbox failed: ${Log.getStackTraceString(e)}")
            false
        }
    }

    /**
     * 从沙盒加载证书（协程版本）
     * @param context 上下文
     * @param fileName 证书文件名
     * @return 证书内容，如果文件不存在则返回空字符串
     */
    suspend fun loadPemFromSandboxAsync(context: Context, fileName: String): String {
        return withContext(Dispatchers.IO) {
            val certFile = context.filesDir.resolve(CERT_DIR_NAME).resolve(fileName)
            if (!certFile.exists()) {
                // A missing file yields "", the same value as a read failure, rather than an
                // exception.
                return@withContext ""
            }
            var br: BufferedReader? = null
            try {
                br = BufferedReader(InputStreamReader(FileInputStream(certFile)))
                val sb = StringBuilder()
                var line: String?
                while (br.readLine().also { line = it } != null) {
                    // readLine strips line terminators, so every line, including the last, gets
                    // '\n' back; a file holding "A\r\nB" comes back as "A\nB\n".
                    sb.append(line).append('\n')
                }
                sb.toString()
            } catch (e: IOException) {
                LogUtil.e(TAG, "loadPemFromSandboxAsync failed: ${Log.getStackTraceString(e)}")
                ""
            } finally {
                try {
                    // Closing the BufferedReader also closes the wrapped FileInputStream; a
                    // failure here is only logged and does not change the returned text.
                    br?.close()
                } catch (e: IOException) {
                    LogUtil.e(TAG, "Error closing resources: ${Log.getStackTraceString(e)}")
                }
            }
        }
    }

    /**
     * 从沙盒加载证书（同步方法）
     */
    fun loadPemFromSandbox(context: Context, fileName: String): String {
        val certFile = context.filesDir.resolve(CERT_DIR_NAME).resolve(fileName)
        // An empty file passes this check and returns "", which loadPem treats the same as a
        // missing file.
        if (!certFile.exists()) {
            return ""
        }
        var br: BufferedReader? = null
        return try {
            br = BufferedReader(InputStreamReader(FileInputStream(certFile)))
            val sb = StringBuilder()
            var line: String?
            while (br.readLine().also { line = it } != null) {
                sb.append(line).append('\n')
            }
            sb.toString()
        } catch (e: IOException) {
            LogUtil.e(TAG, "loadPemFromSandbox failed: ${Log.getStackTraceString(e)}")
            ""
        } finally {
            try {
                br?.close()
            } catch (e: IOException) {
                LogUtil.e(TAG, "Error closing resources: ${Log.getStackTraceString(e)}")
            }
        }
    }

    /**
     * 加载PEM证书
     * 优先从沙盒加载，如果沙盒中不存在则从 assets 加载
     */
    fun loadPem(context: Context): String {
        try {
            // The sandbox and the assets are searched under the same name, so a copy saved with
            // this name through saveCertToSandbox takes precedence over the bundled asset.
            val defaultCertFileName = context.packageName + ASSET_FILE_NAME_CERT
            val sandboxCert = loadPemFromSandbox(context, defaultCertFileName)
            // Only a non-empty result counts as found; an empty sandbox file falls through to the
            // asset.
            if (sandboxCert.isNotEmpty()) {
                return sandboxCert
            }
            return loadPemFromAssetFile(context, defaultCertFileName)
        } catch (e: Exception) {
           // Any unexpected exception becomes "", matching the failure value of both loaders.
           return ""
        }
    }

    /**
     * 从 assets 文件加载PEM证书
     */
    fun loadPemFromAssetFile(context: Context, assetFileName: String): String {
        LogUtil.d(TAG,  "loadPemFromAssetFile: start, assetFileName: $assetFileName")
        var br: BufferedReader? = null
        var input: InputStream? = null
        return try {
            // assets.open throws an IOException when the asset does not exist, which the catch
            // turns into "".
            input = context.assets.open(assetFileName)
            br = BufferedReader(InputStreamReader(input))
            val sb = StringBuilder()
            var line: String?
            while (br.readLine().also { line = it } != null) {
                sb.append(line).append('\n')
            }
            val result = sb.toString()
            LogUtil.d(TAG,  "loadPemFromAssetFile: success, length: ${result.length}")
            result
        } catch (e: IOException) {
            LogUtil.e(TAG,  "loadPemFromAssetFile: failed - ${LogUtil.getStackTraceString(e)}")
            ""
        } finally {
            try {
                br?.close()
                // br.close already closes input, so this second close acts on a closed stream;
                // both calls share one try, so an exception from the first skips the second.
                input?.close()
            } catch (e: IOException) {
                LogUtil.e(TAG,  "loadPemFromAssetFile: error closing resources - ${LogUtil.getStackTraceString(e)}")
            }
        }
    }

    /**
     * 从 assets 文件加载PEM证书
     */
    suspend fun loadPemFromAssetFileAsync(context: Context, assetFileName: String): String {
        // Same steps as loadPemFromAssetFile, moved onto Dispatchers.IO.
        return withContext(Dispatchers.IO) {
            LogUtil.d(TAG,  "loadPemFromAssetFileAsync: start, assetFileName: $assetFileName")
            var br: BufferedReader? = null
            var input: InputStream? = null
            try {
                input = context.assets.open(assetFileName)
                br = BufferedReader(InputStreamReader(input))
                val sb = StringBuilder()
                var line: String?
                while (br.readLine().also { line = it } != null) {
                    sb.append(line).append('\n')
                }
                val result = sb.toString()
                LogUtil.d(TAG,  "loadPemFromAssetFileAsync: success, length: ${result.length}")
                result
            } catch (e: IOException) {
                LogUtil.e(TAG,  "loadPemFromAssetFileAsync: failed - ${LogUtil.getStackTraceString(e)}")
                ""
            } finally {
                try {
                    br?.close()
                    input?.close()
                } catch (e: IOException) {
                    LogUtil.e(TAG,  "loadPemFromAssetFileAsync: error closing resources - ${LogUtil.getStackTraceString(e)}")
                }
            }
        }
    }

    /**
     * 从自定义命名的文件加载PEM证书
     * @param certFile 证书文件路径
     * @return 证书内容，如果加载失败则返回空字符串
     */
    fun loadPemFromCustomFile(certFile: File): String {
        // Takes any File rather than a name inside the certs directory, which lets checkValidity
        // test certificates stored elsewhere.
        if (!certFile.exists()) {
            return ""
        }
        var br: BufferedReader? = null
        try {
            br = BufferedReader(InputStreamReader(FileInputStream(certFile)))
            val sb = StringBuilder()
            var line: String?
            while (br.readLine().also { line = it } != null) {
                sb.append(line).append('\n')
            }
            return sb.toString()
        } catch (e: IOException) {
            LogUtil.e(TAG, "loadPemFromCustomFile failed: ${Log.getStackTraceString(e)}")
            return ""
        } finally {
            try {
                br?.close()
            } catch (e: IOException) {
                LogUtil.e(TAG, "Error closing resources: ${Log.getStackTraceString(e)}")
            }
        }
    }

    /**
     * 删除旧的证书文件（保留后缀为 .pem 的文件）
     */
    fun deleteOldCerts(context: Context) {
        try {
            val certDir = context.filesDir.resolve(CERT_DIR_NAME)
            if (!certDir.exists()) {
                return
            }
            // listFiles returns null when the path is not a directory or cannot be read; that case
            // is treated as nothing to delete.
            val files = certDir.listFiles() ?: return
            files.forEach { file ->
                if (file.isFile && !file.name.endsWith(".pem")) {
                    try {
                        // File.delete reports failure by returning false rather than throwing, and
                        // that result is ignored here.
                        file.delete()
                    } catch (e: Exception) {
                        LogUtil.e(TAG, "delete file ${file.name} failed: ${Log.getStackTraceString(e)}")
                    }
                }
            }
        } catch (e: IOException) {
            LogUtil.e(TAG, "deleteOldCerts failed: ${Log.getStackTraceString(e)}")
        }
    }

    /**
     * 校验指定文件中的证书当前是否在有效期内
     */
    fun checkValidity(file: File): Boolean {
        try {
            // A missing or unreadable file gives "", which decodes to no bytes; certificate
            // parsing then fails and the catch returns false.
            val certContent = loadPemFromCustomFile(file)
            // 去除 PEM 格式的头尾标记和换行符
            val base64Cert = certContent.replace("-----BEGIN CERTIFICATE-----", "")
                .replace("-----END CERTIFICATE-----", "")
                .replace("\n", "")
                .replace("\r", "")

            // 解码 Base64
            val decodedBytes = Base64.decode(base64Cert, Base64.NO_WRAP)

            // Only the BEGIN/END CERTIFICATE markers and line breaks were removed before decoding,
            // so any other leftover text makes decoding or parsing throw, which ends in false.
            val cf = CertificateFactory.getInstance("X.509")
            val x509Cert = cf.generateCertificate(ByteArrayInputStream(decodedBytes)) as X509Certificate
            // Throws when the current time lies before notBefore or after notAfter; the catch
            // turns that into false, so true means a readable certificate that is valid right now.
            x509Cert.checkValidity()
        } catch (e: Exception) {
           LogUtil.e(TAG, "")
            return false
        }
        return true
    }


    /**
     * 解析 PEM 编码的证书内容，返回到期时间
     */
    fun parseCertExpiryDate(certContent: String): Date? {
        // Catches Throwable, so malformed Base64 (IllegalArgumentException) and certificate
        // parsing errors both come back as null.
        return try {
            // 去除 PEM 格式的头尾标记和换行符
            val base64Cert = certContent.replace("-----BEGIN CERTIFICATE-----", "")
                .replace("-----END CERTIFICATE-----", "")
                .replace("\n", "")
                .replace("\r", "")
            // 解码 Base64
            val decodedBytes = Base64.decode(base64Cert, Base64.NO_WRAP)
            val cf = CertificateFactory.getInstance("X.509")
            val x509Cert = cf.generateCertificate(ByteArrayInputStream(decodedBytes)) as X509Certificate
            LogUtil.d(TAG, "证书信息:$x509Cert")
            // notAfter is the last instant at which the certificate is valid.
            x509Cert.notAfter
        } catch (e: Throwable) {
            LogUtil.e(TAG, "parseCertExpiryDate failed: ${Log.getStackTraceString(e)}")
            null
        }
    }

    /**
     * 判断证书是否在指定天数内即将过期
     */
    fun isCertExpiringSoon(expiryDate: Date, warningDays: Int): Boolean {
        val now = Date()
        // diff is in milliseconds as a Long and becomes negative once the certificate has expired.
        val diff = expiryDate.time - now.time
        // Long division truncates toward zero: 36 hours left gives 129,600,000 / 86,400,000 = 1
        // day, and 12 hours past expiry gives 0, not -1.
        val daysUntilExpiry = diff / (1000 * 60 * 60 * 24)
        // With warningDays = 5, a certificate 5 days and 23 hours away counts as 5 days and
        // returns true, while 6 full days returns false; any expired certificate returns true for
        // a warningDays of zero or more.
        return daysUntilExpiry <= warningDays
    }

    /**
     * 一步完成：解析证书内容并判断是否即将过期
     *
     * @param certContent 证书内容（PEM 格式字符串）
     * @param warningDays 提前预警天数。如果证书在指定天数内过期，则返回 true
     * @return 如果证书即将过期或解析失败，返回 true；如果证书在预警期内不会过期，返回 false
     *
     * @example
     * ```
     * val needUpdate = CertUtil.checkCertExpiry(certContent, warningDays = 5)
     * if (needUpdate) {
     *     // 需要更新证书
     * }
     * ```
     */
    fun checkCertExpiry(certContent: String, warningDays: Int): Boolean {
        // 如果证书内容为空，直接返回 true（需要更新）
        if (certContent.isEmpty()) {
            // Empty content is what the loaders return for a missing file or a read failure, so
            // that case reports that renewal is needed.
            return true
        }
        // 解析证书内容，获取证书文件的到期时间
        val expiryDate = parseCertExpiryDate(certContent) ?: return true
        // 判断是否在指定天数内即将过期
        return isCertExpiringSoon(expiryDate, warningDays)
    }
    
    /**
     * 清除所有证书文件
     * @param context 上下文
     */
    fun clearCerts(context: Context) {
        try {
            val certDir = context.filesDir.resolve(CERT_DIR_NAME)
            // deleteRecursively removes the directory and everything in it, including the .pem
            // files that deleteOldCerts keeps; it returns false on partial failure instead of
            // throwing, and that result is ignored.
            if (certDir.exists()) {
                // 删除证书目录及其所有内容
                certDir.deleteRecursively()
            }
        } catch (e: IOException) {
            LogUtil.e(TAG, "saveCertToSandboxAsync failed: ${Log.getStackTraceString(e)}")
        }
    }
}
