package com.ixriza.sdk.component.permission.v2

/**
 * How often a permission was denied; stored as JSON in the permissions_records preferences.
 */
internal data class RequestPermissionInfo(val permission: String, var count: Int)
