package com.ixriza.sdk.service.eventbus;

/**
 * Posted by IxriZaCore when the app goes to the background (no started activity) or comes back.
 */
public class AppVisibilityEvent {
    private final boolean backGround;

    public AppVisibilityEvent(boolean backGround) {
        this.backGround = backGround;
    }

    public boolean isBackGround() {
        return backGround;
    }
}
