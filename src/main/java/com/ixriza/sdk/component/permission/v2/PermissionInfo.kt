/*
 * Holds one request: permissions needed together, plus an optional single permission whose grant
 * alone counts as partial; allPermission joins both.
 */
package com.ixriza.sdk.component.permission.v2

data class PermissionInfo(
    val requireVersion: Int,
    var wholePermission: List<String>,
    var partialPermission: String? = null
) {
    val allPermission: List<String>
        get() {
            val list = mutableListOf<String>()
            list.addAll(wholePermission)
            partialPermission?.let {
                list.add(it)
            }
            return list
        }
}
