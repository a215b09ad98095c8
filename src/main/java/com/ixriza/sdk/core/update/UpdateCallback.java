/*
 * The two outcomes of UpdateManager.updateGame: store page opened, or not.
 */
package com.ixriza.sdk.core.update;

public interface UpdateCallback {
    void onCancel();

    void onComplete();
}
