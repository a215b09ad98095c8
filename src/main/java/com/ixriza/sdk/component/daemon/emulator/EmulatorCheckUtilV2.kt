/*
 * Collects device properties and /proc/cpuinfo text for reporting, and runs heuristics picked by
 * bit mask to guess whether the process is on an emulator. getFeatures reads each system property
 * in features through SDKDaemon.getString, stores it under its output key, and adds the cpuinfo
 * text, which can be gzipped and Base64-encoded. mayOnEmulator walks INSPECTOR_MASKS in order and
 * runs the inspector for each bit set in the caller's mask, returning at the first one that
 * reports true. The QEMU drivers, pipe and socket helpers are public and not part of that mask
 * path.
 */
package com.ixriza.sdk.component.daemon.emulator

import android.annotation.SuppressLint
import android.text.TextUtils
import android.util.Base64
import com.ixriza.sdk.component.daemon.SDKDaemon
import com.ixriza.sdk.component.util.ZipUtils
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.io.InputStreamReader
import java.util.Locale
import kotlin.jvm.JvmStatic

object EmulatorCheckUtilV2 {
    interface CheckEmulatorCallBack {
        fun onCheckSuccess(isSuccess: Boolean)

        fun onCheckFailed()
    }

    /**
     * Single-bit flags that callers OR together; for example suspectMask 5 (QEMU_MASK or ABI_MASK)
     * runs only the QEMU and ABI inspectors.
     */
    private const val QEMU_MASK = 1
    private const val BUILD_PROP_MASK = 2
    private const val ABI_MASK = 4
    private const val CPU_MASK = 8

    /**
     * This order sets which inspector runs first, so the shell read of /proc/cpuinfo runs last.
     */
    private val INSPECTOR_MASKS: List<Int> =
        listOf(QEMU_MASK, BUILD_PROP_MASK, ABI_MASK, CPU_MASK)

    /**
     * Maps each system property name to the key getFeatures writes its value under.
     */
    private val features: Map<String, String> = mapOf(
        "ro.kernel.qemu" to "rokernelqemu",
        "ro.product.model" to "roproductmodel",
        "ro.product.manufacturer" to "roproductmanufacturer",
        "ro.product.device" to "roproductdevice",
        "ro.product.cpu.abi" to "cpuabi",
    )

    /**
     * Keyed by the same single-bit masks, so mayOnEmulator can look up an inspector by the flag it
     * is testing.
     */
    private val inspectors: Map<Int, () -> Boolean> = mapOf(
        QEMU_MASK to ::mayOnEmulatorViaQEMU,
        BUILD_PROP_MASK to ::isEmulatorViaBuild,
        ABI_MASK to ::isEmulatorFromAbi,
        CPU_MASK to ::isEmulatorFromCpu,
    )

    private const val S_V32 = "x86"

    private const val S_MANUFACTURER = "intel"

    private const val S_MANUFACTURER_AMD = "amd"
    private const val S_MANUFACTURER_TMP = "placeholder"

    private const val FILE_QEMU_DRIVERS = "/proc/tty/drivers"

    private const val FILE_QEMU_PIPE = "/dev/qemu_pipe"
    private const val FILE_QEMU_SOCKET = "/dev/socket/qemud"

    @JvmStatic
    fun getFeatures(compress: Boolean): Map<String, Any?> {
        val result: MutableMap<String, Any?> = mutableMapOf();
        // 以输出键记录各系统属性的值
        for ((key, value) in features) {
            // The value is stored as returned, so a property that yields null still gets its key
            // with a null value.
            result[value] = SDKDaemon.getString(key)
        }
        val cpuInfo = getCpuInfo()
        if (compress) {
            // gzip处理
            val zippedCpuItem: ByteArray? = ZipUtils.gzipCompress(cpuInfo)
            // A failed compression still writes the key, as an empty string, so callers always
            // find cpuinfoviashell.
            if (zippedCpuItem == null) {
                result["cpuinfoviashell"] = ""
            } else {
                // NO_WRAP keeps the encoded text on one line with no inserted newlines.
                result["cpuinfoviashell"] = Base64.encodeToString(zippedCpuItem, Base64.NO_WRAP)
            }
        } else {
            result["cpuinfoviashell"] = cpuInfo
        }
        return result
    }

    @JvmStatic
    fun mayOnEmulator(suspectMask: Int): Boolean {
        var result = false
        for (mask in INSPECTOR_MASKS) {
            // Parsed as (suspectMask and mask) == mask, so the check is true only when that flag's
            // bit is set.
            if (suspectMask and mask == mask) {
                if (!result) {
                    // An exception from an inspector is swallowed and counts as not detected, and
                    // the loop goes on to the next selected mask.
                    try {
                        result = inspectors[mask]?.invoke() ?: false
                    } catch (ignored: Exception) {
                    }
                }
                if (result) {
                    return true
                }
            }
        }
        // Reached only when no selected inspector reported true, including a mask of 0, so the
        // result here is false.
        return result
    }

    private fun mayOnEmulatorViaQEMU(): Boolean {
        // Only the exact value "1" counts, and null or any other value gives false.
        return "1" == SDKDaemon.getString("ro.kernel.qemu")
    }

    /**
     * 检测设备的model/manufacturer/device属性.
     * 如果包含特殊字符串，一般为模拟器环境
     * @return 是否是模拟器
     */
    private fun isEmulatorViaBuild(): Boolean {
        var result = false
        val model = SDKDaemon.getString("ro.product.model")
        val manufacturer = SDKDaemon.getString("ro.product.manufacturer")
        val device = SDKDaemon.getString("ro.product.device")
        // Each property is lowercased with the default locale and matched as a substring, and the
        // first match ends the chain.
        if (!TextUtils.isEmpty(model) && model!!.lowercase(Locale.getDefault())
                .contains("sdk")
        ) {
            result = true
        } else if (!TextUtils.isEmpty(manufacturer) && manufacturer!!.lowercase(Locale.getDefault())
                .contains("unknown")
        ) {
            result = true
        } else if (!TextUtils.isEmpty(device) && device!!.lowercase(Locale.getDefault())
                .contains("generic")
        ) {
            // for example: generic_x86_64, generic_x86
            result = true
        }
        return result
    }

    /**
     * 检测cpu的abi信息
     * 包含x86时视为模拟器
     *
     * @return 是否是模拟器
     */
    private fun isEmulatorFromAbi(): Boolean {
        var result = false
        val abi = SDKDaemon.getString("ro.product.cpu.abi")
        if (!TextUtils.isEmpty(abi)) {
            // This is a case-sensitive substring match, so "x86_64" also counts.
            val isHasVersion = abi!!.contains(S_V32)
            if (isHasVersion) {
                result = true
            }
        }
        return result
    }

    /**
     * 检测cpu的信息
     * cpuinfo中包含intel、amd等字样时视为模拟器
     *
     * @return 是否是模拟器
     */
    @SuppressLint("DefaultLocale")
    private fun isEmulatorFromCpu(): Boolean {
        var result = false
        // A null command result becomes an empty string, which leads to false. An exception is not
        // caught here and falls to mayOnEmulator's catch.
        val cpuInfo = CommandUtil.getSingleInstance().exec("cat /proc/cpuinfo") ?: ""
        val textLowerCase = cpuInfo.lowercase(Locale.ROOT)
        if (!TextUtils.isEmpty(cpuInfo)) {
            val isIntel = textLowerCase.contains(S_MANUFACTURER)
            val isAmd = textLowerCase.contains(S_MANUFACTURER_AMD)
            val isTmp = textLowerCase.contains(S_MANUFACTURER_TMP)
            // Any one of the three lowercase substrings is enough to report an emulator.
            result = isIntel || isAmd || isTmp
        }
        return result
    }

    /**
     * 返回/proc/tty/drivers文件内容
     * @return 文件内容
     */
    fun getQemuDriverFileString(): String {
        val file = File(FILE_QEMU_DRIVERS)
        var buffer = ""
        val stringBuilder = StringBuilder()
        // A missing or unreadable file gives an empty string.
        if (file.exists() && file.canRead()) {
            try {
                val buf = CharArray(1024)
                val inputStream: InputStream = FileInputStream(file)
                // use closes the reader, which also closes the wrapped FileInputStream.
                InputStreamReader(inputStream, "UTF-8").use { inputStreamReader ->
                    while (true) {
                        val readLen = inputStreamReader.read(buf, 0, 1024)
                        if (readLen < 0) {
                            break
                        }
                        stringBuilder.append(buf, 0, readLen)
                    }
                }
            } catch (e: Exception) {
                // On a read error the text read up to that point is still returned.
                e.printStackTrace()
            }
            buffer = stringBuilder.toString()
        }
        return buffer
    }

    /**
     * /dev/qemu_pipe
     * 模拟器上有
     * @return 是否存在该文件
     */
    fun hasQemuPipe(): Boolean {
        return File(FILE_QEMU_PIPE).exists()
    }

    /**
     * /dev/socket/qemud
     * 模拟器上有
     * @return 是否存在该文件
     */
    fun hasQemuSocket(): Boolean {
        return File(FILE_QEMU_SOCKET).exists()
    }

    // 读取 CPU 信息
    private fun getCpuInfo(): String {
        // Any failure gives an empty string, so getFeatures then reports empty cpuinfo text.
        return try {
            val command = "cat /proc/cpuinfo"
            CommandUtil.getSingleInstance().exec(command) ?: ""
        } catch (e: Exception) {
            ""
        }
    }
}
