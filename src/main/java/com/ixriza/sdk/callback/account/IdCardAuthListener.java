package com.ixriza.sdk.callback.account;

/**
 * Hears the remaining play time of a minor under anti-addiction, and whether the game should show
 * the countdown.
 */
public interface IdCardAuthListener {

    void onCountDownUpdated(int remainingSeconds, boolean needShowCountDown);
}
