package com.ixriza.sdk.component.permission.v2

/**
 * Result of a permission check or request flow.
 */
interface IPermissionState {
    fun onDenied(permissions: List<String>)

    fun onGrantedAll()

    fun onGrantedPartial()
}
