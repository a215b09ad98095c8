package com.ixriza.sdk.component.advert.base;

import android.content.Context;

import com.ixriza.sdk.component.advert.base.model.AdLoadResultInfo;
import com.ixriza.sdk.component.advert.base.model.AdPreloadInfo;

/**
 * Loads one ad of one unit, blocking the calling thread until the network answers or the load
 * times out. The repository sets cancel when its batch fails; a loader that has not yet posted its
 * request then answers with an error instead.
 */
public abstract class BaseAdLoader {

    private final Context context;
    private final AdPreloadInfo adPreloadInfo;
    public volatile boolean cancel;

    public BaseAdLoader(Context context, AdPreloadInfo adPreloadInfo, boolean isCancel) {
        this.context = context;
        this.adPreloadInfo = adPreloadInfo;
        this.cancel = isCancel;
    }

    public BaseAdLoader(Context context, AdPreloadInfo adPreloadInfo) {
        this(context, adPreloadInfo, false);
    }

    public Context getContext() {
        return context;
    }

    public AdPreloadInfo getAdPreloadInfo() {
        return adPreloadInfo;
    }

    public boolean isCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }

    /**
     * @return the result, or null when the load timed out
     */
    public abstract AdLoadResultInfo loadAd();
}
