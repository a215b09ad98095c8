/*
 * Receives whether OMTToolKit.openExternalApp found an app for the url.
 */
package com.ixriza.sdk.component.toolkit.callback;

public interface OpenExternalAppListener {
    void openResult(boolean isSuccess);
}
