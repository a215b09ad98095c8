/*
 * Measures frame rate on the main thread for two seconds with a self-reposting Choreographer
 * callback. It then passes fps and frame_time strings, merged with the caller's values, to
 * CTKReportManager.reportPerformance. The counters live on the instance, so calls on the same
 * helper share them.
 */
package com.ixriza.ctk.v2.core

import android.view.Choreographer
import com.ixriza.sdk.core.util.sdkScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class PerformanceHelper {

    private var fps: String = ""
    private var frameTime: String = ""

    private var startTime: Long = 0L
    private var endTime: Long = 0L
    private var frameCount = 0


    fun report(
        what: String,
        values: Map<String, Any?>?,
        where: String? = "",
        report: CTKReportManager
    ) {
        sdkScope.launch(Dispatchers.Main) {
            var frameCallback: Choreographer.FrameCallback? = null
            frameCallback = object : Choreographer.FrameCallback {
                override fun doFrame(frameTimeNanos: Long) {
                    val now = System.currentTimeMillis()
                    frameCount += 1
                    if (endTime > 0) {
                        // Gap in ms since the previous frame, about 16 at 60 Hz; left unchanged
                        // while endTime is still 0.
                        frameTime = (now - endTime).toString()
                    }
                    endTime = now
                    val elapsed = now - startTime
                    if (elapsed > 0) {
                        // Average rate since startTime: 120 frames over 2000 ms gives 120 * 1000 /
                        // 2000 = 60.
                        fps = (frameCount * 1000L / elapsed).toString()
                    }
                    // Frame callbacks fire once, so re-posting keeps sampling until the callback
                    // is removed.
                    frameCallback?.let { Choreographer.getInstance().postFrameCallback(it) }
                }
            }
            frameCount = 0
            startTime = System.currentTimeMillis()
            try {
                frameCallback?.let { Choreographer.getInstance().postFrameCallback(it) }
            } catch (e: IllegalStateException) {
                // If posting throws, nothing is reported.
                return@launch
            }

            // Wait 2 seconds for data collection
            delay(2000)

            try {
                frameCallback?.let { Choreographer.getInstance().removeFrameCallback(it) }
            } catch (e: IllegalStateException) {
            }

            frameCallback = null

            val finalData = mutableMapOf<String, Any?>()
            finalData["fps"] = fps
            finalData["frame_time"] = frameTime
            // Caller values are copied last and win over fps or frame_time on a key clash.
            values?.forEach { (k, v) -> finalData[k] = v }
            report.reportPerformance(what, finalData, where)
        }
    }

}
