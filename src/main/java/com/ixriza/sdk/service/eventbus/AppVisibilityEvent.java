package com.ixriza.sdk.service.eventbus;

/**
 * Posted by ActivityProxy when the game activity stops (background) or starts (foreground).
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
