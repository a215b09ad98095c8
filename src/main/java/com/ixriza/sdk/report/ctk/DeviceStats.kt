/*
 * Gathers device figures for the performance event. The sources are /proc files, StatFs on the
 * data directory, the sticky battery broadcast and the music stream's volume. Missing or
 * unreadable sources give fallbacks: a build value for CPU fields, 0 for memory, storage and
 * volume, and -1 or null for battery.
 */
package com.ixriza.sdk.report.ctk

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.BatteryManager
import android.os.Build
import android.os.Environment
import android.os.StatFs
import java.io.File

/**
 * Device figures for the performance event. Memory and storage are in MB.
 */
object DeviceStats {

    /**
     * 1,048,576 bytes; figures divided by it are rounded down.
     */
    private const val MB = 1024L * 1024L

    /**
     * The "Hardware" line of /proc/cpuinfo, else the board's hardware name.
     */
    fun getCpuType(): String? {
        return readCpuInfoField("Hardware") ?: Build.HARDWARE
    }

    /**
     * The processor model of /proc/cpuinfo, else the ABI list.
     */
    fun getCpuInfo(): String {
        // The fields are tried in order: "model name", then "Processor", then the ABIs joined by
        // commas, such as "arm64-v8a,armeabi-v7a".
        return readCpuInfoField("model name") ?: readCpuInfoField("Processor") ?: Build.SUPPORTED_ABIS.joinToString(",")
    }

    private fun readCpuInfoField(name: String): String? {
        return try {
            // Matches the text before the first colon, trimmed and ignoring case: "Hardware\t:
            // abc" gives "abc". An empty value counts as missing, so the caller falls back.
            File("/proc/cpuinfo").readLines()
                .firstOrNull { it.substringBefore(':').trim().equals(name, ignoreCase = true) }
                ?.substringAfter(':')?.trim()?.takeIf { it.isNotEmpty() }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * MemTotal of /proc/meminfo in MB, 0 when unreadable.
     */
    fun getTotalMemory(): Long {
        return try {
            // MemTotal is read as kB: all non-digits are dropped and the rest divided by 1024, so
            // "MemTotal: 3809280 kB" gives 3720.
            File("/proc/meminfo").readLines()
                .firstOrNull { it.startsWith("MemTotal") }
                ?.replace(Regex("[^0-9]"), "")?.toLong()?.div(1024) ?: 0L
        } catch (e: Exception) {
            0L
        }
    }

    fun getAvailableMemory(context: Context): Long {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return 0L
        val info = ActivityManager.MemoryInfo()
        manager.getMemoryInfo(info)
        return info.availMem / MB
    }

    fun getTotalStorage(): Int {
        return try {
            // Block count times block size is bytes, then MB as Int: 30,000,000 blocks of 4096
            // bytes give 117187.
            val stat = StatFs(Environment.getDataDirectory().path)
            (stat.blockCountLong * stat.blockSizeLong / MB).toInt()
        } catch (e: Exception) {
            0
        }
    }

    fun getAvailableStorage(): Int {
        return try {
            val stat = StatFs(Environment.getDataDirectory().path)
            (stat.availableBlocksLong * stat.blockSizeLong / MB).toInt()
        } catch (e: Exception) {
            0
        }
    }

    private fun batteryIntent(context: Context): Intent? {
        return try {
            // A null receiver only returns the last sticky battery broadcast, so nothing stays
            // registered.
            context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        } catch (e: Exception) {
            null
        }
    }

    fun getBatteryStatus(context: Context): String? {
        return when (batteryIntent(context)?.getIntExtra(BatteryManager.EXTRA_STATUS, -1)) {
            BatteryManager.BATTERY_STATUS_CHARGING -> "charging"
            BatteryManager.BATTERY_STATUS_DISCHARGING -> "discharging"
            BatteryManager.BATTERY_STATUS_NOT_CHARGING -> "not_charging"
            BatteryManager.BATTERY_STATUS_FULL -> "full"
            // No intent or no status extra gives null; a status outside the four listed gives
            // "unknown".
            null, -1 -> null
            else -> "unknown"
        }
    }

    /**
     * Battery charge in percent, -1 when unknown.
     */
    fun getBatteryLevel(context: Context): Int {
        val intent = batteryIntent(context) ?: return -1
        val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        // Scales to percent with integer division: level 3 of scale 5 gives 60. A missing or zero
        // scale gives -1 rather than a division by zero.
        return if (level < 0 || scale <= 0) -1 else level * 100 / scale
    }

    fun getVolume(context: Context): Int {
        val audio = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager ?: return 0
        return audio.getStreamVolume(AudioManager.STREAM_MUSIC)
    }

    fun getMaxVolume(context: Context): Int {
        val audio = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager ?: return 0
        return audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
    }
}
