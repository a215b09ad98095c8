package com.ixriza.sdk.launch.base;

/**
 * Told when the launch splash has finished (or none was shown).
 */
public interface OnLaunchAnimationListener {

    void onCompleted();
}
