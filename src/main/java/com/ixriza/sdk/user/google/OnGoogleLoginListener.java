/*
 * Callback for a successful Google login only; it has no failure method.
 */
package com.ixriza.sdk.user.google;

public interface OnGoogleLoginListener {

    void onLoginSuccess();
}
