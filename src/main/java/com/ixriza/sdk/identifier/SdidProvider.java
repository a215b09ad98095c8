/*
 * Loads or creates a device id (SDID) once per process and persists it in the "OMTSDID"
 * preferences and, for most SDK types, on the SD card. createForSdkType picks a subclass singleton
 * from PrivacyUtil.getSdkType; init then derives the SD card key, opens the preferences and runs
 * loadSdid. loadSdid tries the preferences, then the legacy original-id stores, then the SD card,
 * and asks the subclass to generateSdid only when all of these are empty. Values that are found
 * pass through normalizeSdid, which uppercases them and writes them back, and sourceType records
 * where the value came from.
 */
package com.ixriza.sdk.identifier;

import android.content.Context;
import android.text.TextUtils;

import com.ixriza.sdk.component.util.EncryptUtil;
import com.ixriza.sdk.component.util.PrivacyUtil;
import com.ixriza.sdk.component.util.SdCardUtil;

/**
 * 设备标识（SDID）提供者
 * <p>
 * 根据 SDK 类型提供不同的 SDID 获取策略。
 * </p>
 */
abstract class SdidProvider {
    protected static final String ORIGINAL_ID_KEY = "OriginalId";
    protected static final String SD_SOURCE = "sd";
    protected static final String CACHE_SOURCE = "cache";
    protected static final String UUID_SOURCE = "uuid";
    protected static final String AD_ID_SOURCE = "adid";
    protected static final String ANDROID_ID_SOURCE = "androidid";
    private static final String SDID_PREFS_NAME = "OMTSDID";
    private static final String SDID_KEY = "SDID";
    private static final String SDK_ORIGINAL_ID_PREFS = "SdkOriginalId";
    private static final String DATA_REPORTS_PREFS = "DataReports";
    /**
     * Static and shared by every subclass: once any provider completes init, later init calls on
     * any instance only update its context.
     */
    private static volatile boolean initialized = false;
    /**
     * Computed in init from the MD5 of the package name; static, so every provider reads and
     * writes the same SD card entry.
     */
    private static String sdCardKey = null;

    protected volatile String sdid;
    protected Context context;
    /**
     * Remains "cache" unless loadSdid finds the value on the SD card and sets "sd".
     */
    protected String sourceType = CACHE_SOURCE;
    private PrefsStore prefs;
    /**
     * Set when the value came from the SD card, so normalizeSdid does not write it straight back
     * there.
     */
    private boolean loadedFromSdCard;

    protected SdidProvider() {
    }

    /**
     * 根据 SDK 类型创建对应的 SdidProvider
     *
     * @param context 应用上下文
     * @return 对应类型的 SdidProvider 实例
     */
    static SdidProvider createForSdkType(Context context) {
        // Type 1 gives UuidSdId, type 3 gives HashedSdId, and any other value gives AdIdSdId.
        int sdkType = PrivacyUtil.getSdkType(context);
        switch (sdkType) {
            case 1:
                return UuidSdId.getInstance();
            case 3:
                return HashedSdId.getInstance();
            default:
                return AdIdSdId.getInstance();
        }
    }

    /**
     * 从 SharedPreferences 中读取 SDID
     *
     * @return SDID 字符串
     */
    protected String readSdidFromPrefs() {
        return prefs.getString(SDID_KEY);
    }

    /**
     * 保存 SDID 到 SharedPreferences
     */
    private void saveSdidToPrefs() {
        prefs.commitString(SDID_KEY, sdid);
    }

    /**
     * 保存 SDID 到 SD 卡
     */
    private void saveSdidToSd() {
        SdCardUtil.saveToSdWithCheckBeforeAndroid10(
                "",
                sdCardKey,
                sdid,
                new SdCardUtil.DefaultEncryptor()
        );
    }

    /**
     * 加载 SDID，按优先级从缓存、原始ID、SD卡或生成新值
     */
    private void loadSdid() {
        sdid = prefs.getString(SDID_KEY);

        // For SDK type 3 only the SDID preference is consulted; the legacy stores and the SD card
        // are skipped.
        if (PrivacyUtil.getSdkType(context)!=3) {
            if (TextUtils.isEmpty(sdid)) {
                PrefsStore originalIdPrefs = new PrefsStore(context, SDK_ORIGINAL_ID_PREFS);
                // The legacy id is looked up first in "SdkOriginalId" and then in "DataReports";
                // whichever is found first is uppercased.
                String originalId = originalIdPrefs.getString(ORIGINAL_ID_KEY);

                if (TextUtils.isEmpty(originalId)) {
                    originalIdPrefs = new PrefsStore(context, DATA_REPORTS_PREFS);
                    originalId = originalIdPrefs.getString(ORIGINAL_ID_KEY);
                }

                if (!TextUtils.isEmpty(originalId)) {
                    sdid = originalId.toUpperCase();
                }
            }
            if (TextUtils.isEmpty(sdid)) {
                sdid = SdCardUtil.readFromSdWithCheck(
                        "",
                        sdCardKey,
                        new SdCardUtil.DefaultEncryptor()
                );
                loadedFromSdCard = !TextUtils.isEmpty(sdid);
                if (loadedFromSdCard) {
                    sourceType = SD_SOURCE;
                }
            }
        }
        // An empty result from every source leaves the choice of a new value to the subclass.
        if (TextUtils.isEmpty(sdid)) {
            generateSdid();
        } else {
            normalizeSdid();
        }
    }

    /**
     * 标准化 SDID（转大写并保存）
     */
    protected void normalizeSdid() {
        // Synchronized so concurrent callers cannot interleave the uppercasing with the two
        // writes.
        synchronized (this) {
            if (!TextUtils.isEmpty(sdid)) {
                sdid = sdid.toUpperCase();
                saveSdidToPrefs();

                if (!loadedFromSdCard) {
                    saveSdidToSd();
                }
            }
        }
    }

    /**
     * 根据 SDK 类型生成 SDID
     */
    abstract void generateSdid();

    /**
     * 从对应来源获取 SDID
     *
     * @return 获取到的 SDID
     */
    abstract String fetchSdid();

    /**
     * 初始化 SdidProvider
     *
     * @param context 应用上下文
     */
    void init(Context context) {
        if (context == null) {
            return;
        }

        // The context is refreshed before the initialized check, so each instance gets one, even
        // if it is created after the first init.
        this.context = context.getApplicationContext();

        if (initialized) {
            return;
        }

        // SD 卡存储标识（包名的 MD5）
        sdCardKey = EncryptUtil.md5(context.getPackageName());

        // 初始化偏好设置存储
        prefs = new PrefsStore(this.context, SDID_PREFS_NAME);

        // 加载或生成 SDID
        loadSdid();

        // Set only after loading, so if loadSdid throws, the flag stays false and the next init
        // tries again.
        initialized = true;
    }

    /**
     * 获取已缓存的 SDID 值（不进行加载操作）
     *
     * @return 缓存的 SDID 字符串
     */
    String getSdid() {
        // Null until loadSdid or a subclass assigns it; calling this never triggers loading.
        return sdid;
    }

    /**
     * 获取设备ID的来源
     * @return 来源
     */
    public String getSourceType() {
        return sourceType;
    }
}
