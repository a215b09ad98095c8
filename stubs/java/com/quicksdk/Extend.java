// Stand-in for QuickSDK's Extend (com.quicksdk, not served by any registry): the channel the
// game runs in. The stand-in is no sub-channel of anything, so both types are "0".
package com.quicksdk;

public class Extend {
    private static final Extend INSTANCE = new Extend();

    public static Extend getInstance() {
        return INSTANCE;
    }

    public String getChannelType() {
        return "0";
    }

    public String getParentChannelType() {
        return "0";
    }
}
