/*
 * A lazily created singleton whose construction starts Glide with the application context. Later
 * calls return the same instance and ignore their context.
 */
package com.ixriza.sdk.component.imageloader;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * The SDK's image loader (Glide); getInstance prepares Glide for the application at start.
 */
public final class IxriZaImageLoader {

    /**
     * volatile lets double-checked locking hand a fully built instance to other threads.
     */
    private static volatile IxriZaImageLoader instance;

    private IxriZaImageLoader(Context context) {
        // Using the application context means Glide holds no activity.
        Glide.get(context.getApplicationContext());
    }

    public static IxriZaImageLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (IxriZaImageLoader.class) {
                if (instance == null) {
                    instance = new IxriZaImageLoader(context);
                }
            }
        }
        return instance;
    }
}
