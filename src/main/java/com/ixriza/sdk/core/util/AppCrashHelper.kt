/*
 * Keeps the app alive after uncaught exceptions whose stack trace matches a stored,
 * case-insensitive regex rule, and passes all other exceptions to the earlier default handler
 * before exiting. init loads the URL-encoded rule from private preferences, and updateRule
 * replaces it, saves it and re-patches. patch installs a process-wide handler for background
 * threads and, when a rule exists, a guard loop on the main looper that catches UI-thread
 * exceptions. Both paths share the rule, pattern and patched flag, so init must run before patch
 * for a stored rule to apply at startup. Every caught exception is reported with the time elapsed
 * since this object was first loaded.
 */
package com.ixriza.sdk.core.util

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log

import com.ixriza.sdk.component.logger.IxriZaLogger
import com.ixriza.sdk.component.util.AppUtil

import java.net.URLDecoder
import java.util.HashMap
import java.util.regex.Pattern

object AppCrashHelper {

    private const val SP_NAME = "app_crash"
    private const val KEY = "exclude_rule"

    /**
     * Read once, when the object is first touched, so it is whatever handler was installed before
     * patch replaced it; exceptions that do not match are forwarded to it.
     */
    private val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
    private var patched = false
    private var rule = ""
    /**
     * Only a fallback value: matching happens only while rule is non-empty, and a rule that fails
     * to compile keeps the previous pattern.
     */
    private var pattern = Pattern.compile("Null", Pattern.CASE_INSENSITIVE)
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Baseline for the duration value sent with each report.
     */
    private val startTime = System.currentTimeMillis()

    @JvmStatic
    fun cancelPatch() {
        patched = false
    }

    @JvmStatic
    fun init(context: Context) {
        val sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        try {
            // The stored rule is kept URL-encoded; if decoding fails, rule keeps its previous
            // value.
            rule = URLDecoder.decode(sharedPreferences.getString(KEY, "") ?: "", "UTF-8")
        } catch (e: Exception) {
        }
        pattern = if (rule.length > 0) {
            try {
                Pattern.compile(rule, Pattern.CASE_INSENSITIVE)
            } catch (e: Exception) {
                pattern
            }
        } else {
            pattern
        }
    }

    // Re-enters the main looper so that UI-thread exceptions matching the rule do not end the app
    private fun keepLoop() {
        mainHandler.post {
            // Looper.loop() does not return normally, so control reaches the catch only when a
            // dispatched message throws. A matching exception is swallowed and the while loop
            // re-enters loop(), which keeps the UI thread processing messages.
            while (patched) {
                try {
                    Looper.loop()
                } catch (t: kotlin.Throwable) {
                    report(t)
                    val stack: String = Log.getStackTraceString(t)
                    // With no rule there is nothing to match, so the exception is rethrown and
                    // reaches the handler installed by patch.
                    if (rule.length <= 0) {
                        throw t
                    }
                    val contain = try {
                        pattern.matcher(stack).find()
                    } catch (e: Exception) {
                        false
                    }
                    if (contain) {
                        CoreLogger.e("exception in UI thread: $stack")
                    } else {
                        throw t
                    }
                }
            }
        }
    }

    @JvmStatic
    fun patch() {
        if (patched) return
        Thread.setDefaultUncaughtExceptionHandler { thread, ex ->
            report(ex)
            val stack: String = Log.getStackTraceString(ex)
            // Exceptions are swallowed only while patched is true; after cancelPatch this handler
            // stays installed, but every exception takes the crash path.
            if (rule.length > 0 && patched) {
                val contain = try {
                    pattern.matcher(stack).find()
                } catch (e: Exception) {
                    false
                }
                if (contain) {
                    CoreLogger.e("exception in sub thread: $stack")
                } else {
                    // Activities are closed before the original handler runs and before exit is
                    // called.
                    AppUtil.closeAllActivities()
                    defaultHandler?.uncaughtException(thread, ex)
                    AppUtil.exit()
                }
            } else {
                AppUtil.closeAllActivities()
                defaultHandler?.uncaughtException(thread, ex)
                AppUtil.exit()
            }
        }
        patched = true
        // Without a rule the main-loop guard would rethrow everything, so it is not started.
        if (rule.isEmpty()) return
        keepLoop()
    }

    private fun report(t: Throwable) {
        val params = HashMap<String, String>(4)
        params["duration"] = "${System.currentTimeMillis() - startTime}"
        IxriZaLogger.logError("common", t, params)
    }

    @JvmStatic
    fun updateRule(rule: String, context: Context) {
        try {
            AppCrashHelper.rule = URLDecoder.decode(rule, "UTF-8")
        } catch (e: Exception) {
        }
        CoreLogger.d("updateRule rule:${rule} -> ${AppCrashHelper.rule}")
        val sf = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        val editor = sf.edit()
        // The raw, still-encoded value is stored, because init decodes on read; commit writes
        // synchronously.
        editor.putString(KEY, rule)
        editor.commit()
        pattern = if (AppCrashHelper.rule.length > 0) {
            try {
                Pattern.compile(AppCrashHelper.rule, Pattern.CASE_INSENSITIVE)
            } catch (e: Exception) {
                pattern
            }
        } else {
            pattern
        }
        // Clearing the flag lets patch run again instead of returning early; with an empty rule
        // the patch stays cancelled.
        cancelPatch()
        if (AppCrashHelper.rule.length > 0) {
            patch()
        }
    }

}
