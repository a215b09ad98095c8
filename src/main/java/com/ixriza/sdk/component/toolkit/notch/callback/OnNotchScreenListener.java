/*
 * Gets OMTToolKit.notchScreen's cutout, or error -1 without activity or window.
 */
package com.ixriza.sdk.component.toolkit.notch.callback;

import com.ixriza.sdk.component.toolkit.notch.model.NotchProperty;

public interface OnNotchScreenListener {
    void onNotchComplete(NotchProperty notchProperty);

    void onNotchError(int errCode, String errMsg);
}
