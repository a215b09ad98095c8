/*
 * Holds one picker entry: its URI, MIME type and mutable selection flag.
 */
package com.ixriza.sdk.media.picker

import android.net.Uri

data class MediaItem(val uri: Uri, val type: String, var selected: Boolean = false)
