package com.ixriza.sdk.component.toolkit.callback;

public interface AppUsedMemoryListener {
    /**
     * @param usedMemory memory this app uses, in MB
     */
    void onUsedMemory(int usedMemory);
}
