package com.ixriza.sdk.component.permission.v2

/**
 * Stage of the request flow, taken from the stored denial counts: none, one, or
 * PermissionFragment's maximum.
 */
internal enum class PermissionFlow {
    INIT, FIRST_DENIED, DENIED
}
