package com.ixriza.sdk.cmp.ixriza.view

/**
 * One text style of fonts/cmp_font.json: color (#RRGGBB), size in sp, weight ("regular" or
 * "bold") and style (a font file under fonts/, or "system").
 */
data class FontInfo(
    val color: String = "#333333",
    val size: Int = 14,
    val weight: String? = null,
    val style: String? = null
)
