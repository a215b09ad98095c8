package com.ixriza.sdk.report.base

import java.util.Locale

object ReportBaseInfoUtils {

    /**
     * The device language as language-COUNTRY, e.g. "zh-CN", or just the language when the locale
     * has no country.
     */
    @JvmStatic
    fun getDeviceLanguageForAdReport(): String? {
        val locale = Locale.getDefault()
        return if (locale.country.isNullOrEmpty()) locale.language else "${locale.language}-${locale.country}"
    }
}
