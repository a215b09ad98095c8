/*
 * Receives PermissionManager's single result: granted, or the permissions still denied.
 */
package com.ixriza.sdk.component.permission;

import java.util.List;

public interface OnPermissionResultListener {

    void onGranted();

    void onDenied(List<String> permissions);
}
