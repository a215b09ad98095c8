/*
 * Public facade of the identifier SDK. preInit stores the application context. init does the same,
 * then registers an activity counter, refreshes the advertising-id provider, and initialises the
 * UUID and sdid providers. Each getter delegates to IdentifierManager, DeviceIdStore, IfIdStore,
 * SdidProvider or UuidManager with that context; plain getters may compute or block, while Sync
 * variants return what is already cached. timeout is read when GoogleAdId.refresh runs, so it
 * affects the refresh started by init only if it is set beforehand.
 */
package com.ixriza.sdk.identifier;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ixriza.sdk.component.util.EncryptUtil;
import com.ixriza.sdk.component.util.SdCardUtil;

public class IxriZaIdentifierV2 {
    private static volatile IxriZaIdentifierV2 instance;
    /**
     * Read by IfIdStore to choose the Android id instead of the advertising id.
     */
    static boolean chinaVersion;
    /**
     * Milliseconds that GoogleAdId.refresh waits for a fetch; zero or less means no limit.
     */
    static int timeout;

    private Context appContext;
    private volatile boolean initialized = false;
    /**
     * Used to post the completion callback to the main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IdCompletionCallback completionCallback;
    /**
     * Number of activities started and not yet stopped, changed from lifecycle callbacks, which
     * Android delivers on the main thread.
     */
    private int startedCount;

    private IxriZaIdentifierV2() {
    }

    public static IxriZaIdentifierV2 getInstance() {
        if (instance == null) {
            synchronized (IxriZaIdentifierV2.class) {
                if (instance == null) {
                    instance = new IxriZaIdentifierV2();
                }
            }
        }
        return instance;
    }

    /**
     * preInit or init must run before these getters, because they pass appContext, which stays
     * null until then.
     */
    public String getAdId() {
        return IdentifierManager.selectProvider(appContext).getAdId();
    }

    public String getAdIdSync() {
        return IdentifierManager.selectProvider(appContext).getAdIdSync();
    }

    public String getAuthId() {
        return DeviceIdStore.getInstance(appContext).getAuthId();
    }

    public String getAuthIdSync() {
        return DeviceIdStore.getInstance(appContext).getAuthIdSync();
    }

    public String getDeviceId() {
        return DeviceIdStore.getInstance(appContext).getDeviceId();
    }

    public String getDeviceIdSync() {
        return DeviceIdStore.getInstance(appContext).getDeviceIdSync();
    }

    public String getIfId() {
        return IfIdStore.getInstance(appContext).getIfId();
    }

    public String getIfIdSync() {
        return IfIdStore.getInstance(appContext).getCachedIfId();
    }

    public String getIfIdVersion() {
        return IfIdStore.getIfIdVersion();
    }

    public String getOAID() {
        // Reads the OAID from AdIdentifier instead of the selected provider, and passes no
        // context.
        return AdIdentifier.getInstance().getAdId();
    }

    public String getRealTimeAdId() {
        return IdentifierManager.selectProvider(appContext).getRealTimeAdId();
    }

    public String getRealTimeAdIdWithTimeout(long timeoutMillis) {
        return IdentifierManager.selectProvider(appContext).getAdIdWithTimeout(timeoutMillis);
    }

    public String getSdId() {
        // Calls fetchSdid, which in the shown providers may block or generate a value, whereas
        // getSdIdSync calls getSdid.
        return SdidProvider.createForSdkType(appContext).fetchSdid();
    }

    public String getSdIdSync() {
        return SdidProvider.createForSdkType(appContext).getSdid();
    }

    public String getSdidSource() {
        return SdidProvider.createForSdkType(appContext).getSourceType();
    }

    public String getUUID() {
        try {
            // Any exception, including a null UUID reaching toUpperCase, gives an empty string.
            return UuidManager.getInstance().getUuid().toUpperCase();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Runs once per instance, and later calls return early. Keeps the application context (as
     * preInit does) and registers activity tracking on the Application.
     */
    public void init(Context context) {
        if (initialized) {
            return;
        }
        // The flag is set before the setup below, so a later call returns early even if that setup
        // threw.
        initialized = true;
        preInit(context);
        // Activity tracking is registered only when the application context is an Application.
        if (context.getApplicationContext() instanceof Application) {
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    IxriZaIdentifierV2.this.startedCount = IxriZaIdentifierV2.this.startedCount + 1;
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    IxriZaIdentifierV2.this.startedCount = IxriZaIdentifierV2.this.startedCount - 1;
                    // Once no activity is visible any more, back up the ids to external storage.
                    if (IxriZaIdentifierV2.this.startedCount <= 0) {
                        // The sdid is saved under a name taken from the MD5 of the package name,
                        // and the cached UUID under a fixed name, both through the default
                        // encryptor. Every error is swallowed so the lifecycle callback cannot
                        // throw.
                        try {
                            String sdid = SdidProvider.createForSdkType(activity).getSdid();
                            if (!TextUtils.isEmpty(sdid)) {
                                SdCardUtil.saveToSdWithCheckBeforeAndroid10("",
                                        EncryptUtil.md5(activity.getPackageName()), sdid,
                                        new SdCardUtil.DefaultEncryptor());
                            }
                            String uuid = UuidManager.getInstance().getCachedUuid();
                            if (!TextUtils.isEmpty(uuid)) {
                                SdCardUtil.saveToSdWithCheckBeforeAndroid10("", "ef7c876f00f3acddd00fa671f52d0b1f", uuid,
                                        new SdCardUtil.DefaultEncryptor());
                            }
                        } catch (Throwable e) {
                        }
                    }
                }
            });
        }
        // Runs after preInit has stored the context. UuidManager is initialised before the sdid
        // provider, whose shown generateSdid variants fall back to the UUID.
        IdentifierManager.selectProvider(context).refresh(context);
        UuidManager.getInstance().init(context);
        SdidProvider.createForSdkType(context).init(context);
    }

    public boolean isChinaVersion() {
        return chinaVersion;
    }

    public void preInit(Context context) {
        // A null context is ignored, and any earlier context stays in place.
        if (context == null) {
            return;
        }
        this.appContext = context.getApplicationContext();
    }

    public void saveSdidToSD() {
        // Does nothing before preInit or init has set the context.
        if (this.appContext != null) {
            SdCardUtil.saveToSdWithCheckBeforeAndroid10("", EncryptUtil.md5(this.appContext.getPackageName()), SdidProvider.createForSdkType(this.appContext).getSdid(), new SdCardUtil.DefaultEncryptor());
        }
    }

    public void setChinaVersion(boolean chinaVersion) {
        IxriZaIdentifierV2.chinaVersion = chinaVersion;
    }

    /**
     * Replaces any earlier callback. The background task forces the advertising id, sdid, device
     * id and IfId to be computed in that order. The finally block fires the callback even if one
     * of them throws, for example when IfIdStore cannot get an advertising id.
     */
    public void setCompletionCallback(IdCompletionCallback callback) {
        this.completionCallback = callback;
        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IdentifierManager.selectProvider(IxriZaIdentifierV2.this.appContext).getAdId();
                    SdidProvider.createForSdkType(IxriZaIdentifierV2.this.appContext).fetchSdid();
                    DeviceIdStore.getInstance(IxriZaIdentifierV2.this.appContext).getDeviceId();
                    IfIdStore.getInstance(IxriZaIdentifierV2.this.appContext).getIfId();
                } finally {
                    dispatchCompletion();
                }
            }
        });
    }

    public void setTimeout(int timeout) {
        IxriZaIdentifierV2.timeout = timeout;
    }

    private void dispatchCompletion() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Cleared after it fires, so each registered callback runs at most once.
                if (IxriZaIdentifierV2.this.completionCallback != null) {
                    IxriZaIdentifierV2.this.completionCallback.onComplete();
                    IxriZaIdentifierV2.this.completionCallback = null;
                }
            }
        });
    }
}
