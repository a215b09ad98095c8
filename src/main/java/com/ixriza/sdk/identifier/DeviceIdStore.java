/*
 * Keeps an auth id and a device id in the OMTDEVICEID preferences, with in-memory copies. The auth
 * id is the sdid from SdidProvider.createForSdkType, saved the first time it is non-empty. The
 * device id is the MD5 hex of the auth id, so getDeviceId calls getAuthId when nothing is stored.
 * The Sync getters only return what is already in memory and never load or compute anything.
 */
package com.ixriza.sdk.identifier;

import android.content.Context;
import android.text.TextUtils;

class DeviceIdStore {
    private static final String authIdKey = "AUTHID";
    private static final String deviceIdKey = "DEVICEID";
    private static final String prefsName = "OMTDEVICEID";
    private static volatile DeviceIdStore instance;
    private String authId;
    private Context context;
    private String deviceId;
    private PrefsStore prefs;

    private DeviceIdStore(Context context) {
        // Keeps the application context because this singleton lives for the whole process.
        this.context = context.getApplicationContext();
        this.prefs = new PrefsStore(this.context, "OMTDEVICEID");
        this.authId = this.prefs.getStringOrEmpty("AUTHID");
        this.deviceId = this.prefs.getStringOrEmpty("DEVICEID");
        // A stored placeholder counts as absent and is cleared on disk, so the next getDeviceId
        // derives a fresh value.
        if (isPlaceholderId(this.deviceId)) {
            this.deviceId = "";
            this.prefs.commitString("DEVICEID", this.deviceId);
        }
    }

    static DeviceIdStore getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceIdStore.class) {
                if (instance == null) {
                    instance = new DeviceIdStore(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns what was loaded at construction or set later by getAuthId; this may be empty.
     */
    String getAuthIdSync() {
        return this.authId;
    }

    /**
     * Looks in memory first, then in preferences, then derives the value from getAuthId. Nothing
     * is saved while the auth id is empty, so a later call tries again.
     */
    String getDeviceId() {
        if (TextUtils.isEmpty(this.deviceId)) {
            this.deviceId = this.prefs.getStringOrEmpty("DEVICEID");
            if (isPlaceholderId(this.deviceId)) {
                this.deviceId = "";
            }
            if (TextUtils.isEmpty(this.deviceId)) {
                String authId = getAuthId();
                if (!TextUtils.isEmpty(authId)) {
                    // Stores a lowercase 32-character hex digest of the auth id.
                    this.deviceId = IdentifierUtil.md5Hex(authId);
                    this.prefs.commitString("DEVICEID", this.deviceId);
                }
            }
        }
        return this.deviceId;
    }

    String getDeviceIdSync() {
        return this.deviceId;
    }

    String getAuthId() {
        if (TextUtils.isEmpty(this.authId)) {
            this.authId = this.prefs.getStringOrEmpty("AUTHID");
            if (TextUtils.isEmpty(this.authId)) {
                // If the sdid is still empty, nothing is stored, and the next call repeats this
                // lookup.
                String sdid = SdidProvider.createForSdkType(this.context).getSdid();
                if (!TextUtils.isEmpty(sdid)) {
                    this.authId = sdid;
                    this.prefs.commitString("AUTHID", this.authId);
                }
            }
        }
        return this.authId;
    }

    /**
     * Matches one fixed hex value in lower or upper case only; null and empty strings are never
     * treated as placeholders.
     */
    private boolean isPlaceholderId(String value) {
        return !TextUtils.isEmpty(value) && ("d41d8cd98f00b204e9800998ecf8427e".equals(value) || "D41D8CD98F00B204E9800998ECF8427E".equals(value));
    }
}
