package com.ixriza.sdk.resourcemanager.net

/**
 * The package of one resource: its path under the download base, its MD5, and whether it is a
 * delta over the installed files or a full replacement.
 */
class ResourceInfo(var path: String? = null, var md5: String? = null, var isDelt: Boolean = false)
