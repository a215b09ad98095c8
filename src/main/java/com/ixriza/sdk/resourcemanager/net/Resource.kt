/*
 * Mutable record of one business's resource: its info, the file paths used while updating it, and
 * whether writing succeeded.
 */
package com.ixriza.sdk.resourcemanager.net

data class Resource(
    var business: String,
    var version: String? = "",
    var resource: ResourceInfo? = null,
    var downloadedPath: String = "",
    var unZipPath: String = "",
    var savePath: String = "",
    var writeSucceed: Boolean = false
)
