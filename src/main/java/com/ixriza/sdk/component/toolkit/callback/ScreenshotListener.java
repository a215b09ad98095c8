package com.ixriza.sdk.component.toolkit.callback;

public interface ScreenshotListener {
    /**
     * @param imagePath path of the screenshot just taken
     */
    void doScreenshot(String imagePath);
}
