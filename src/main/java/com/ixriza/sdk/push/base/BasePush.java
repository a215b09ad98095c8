package com.ixriza.sdk.push.base;

/**
 * A push channel (JPush, ...) that hands its token to PushManager.
 */
public abstract class BasePush {

    public abstract String fetchToken();

    public abstract String getPushChannel();
}
