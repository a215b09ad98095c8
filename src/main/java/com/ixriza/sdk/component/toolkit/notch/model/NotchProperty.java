/*
 * Holds one cutout reading in plain mutable fields; a fresh instance means no notch, zero height
 * and zero insets, which is what OMTToolKit returns before API 28 or without a cutout. OMTToolKit
 * fills the insets from the cutout's safe insets and sets notchHeight equal to the top inset.
 */
package com.ixriza.sdk.component.toolkit.notch.model;

/**
 * The display cutout of the screen: whether there is one, its height, and the safe insets (px).
 */
public class NotchProperty {
    private boolean isNotch;
    private int notchHeight;
    private int safeInsetLeft;
    private int safeInsetTop;
    private int safeInsetRight;
    private int safeInsetBottom;

    public boolean isNotch() {
        return isNotch;
    }

    public void setNotch(boolean notch) {
        isNotch = notch;
    }

    public int getNotchHeight() {
        return notchHeight;
    }

    public void setNotchHeight(int notchHeight) {
        this.notchHeight = notchHeight;
    }

    public int getSafeInsetLeft() {
        return safeInsetLeft;
    }

    public int getSafeInsetTop() {
        return safeInsetTop;
    }

    public int getSafeInsetRight() {
        return safeInsetRight;
    }

    public int getSafeInsetBottom() {
        return safeInsetBottom;
    }

    /**
     * The only setter for insets takes all four at once, so they come from one cutout reading.
     */
    public void setSafeInsets(int left, int top, int right, int bottom) {
        this.safeInsetLeft = left;
        this.safeInsetTop = top;
        this.safeInsetRight = right;
        this.safeInsetBottom = bottom;
    }
}
