/*
 * Checks how the identifier singleton settles its two ids from unusable starting state. It seeds
 * an Android id made only of zeros and separators and presets a stored device id, then runs init
 * and waits for the completion callback. It then checks that the sdid came from the UUID, that the
 * device id is the MD5 hex of that sdid, and that both are written back to their preference files.
 */
package com.ixriza.sdk.identifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import com.ixriza.testing.GameRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Id rules: an id of one repeated character is not used, the device id hashes the sdid, both are stored. */
@RunWith(RobolectricTestRunner.class)
public class IdentifierRulesTest {

    @Test
    public void anInvalidAndroidIdGivesWayToTheUuidAndAPlaceholderDeviceIdIsMadeAgain() {
        Application app = RuntimeEnvironment.getApplication();
        // The assertions below show this value is passed over, since the sdid source ends up as
        // "uuid".
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0000-0000_00");
        // commit writes synchronously, so the preset value is on disk before init runs; the final
        // assertion shows it gets replaced.
        app.getSharedPreferences("OMTDEVICEID", 0).edit()
                .putString("DEVICEID", "d41d8cd98f00b204e9800998ecf8427e").commit();

        IxriZaIdentifierV2 ids = IxriZaIdentifierV2.getInstance();
        ids.init(app);
        boolean[] done = new boolean[1];
        ids.setCompletionCallback(() -> done[0] = true);
        assertTrue(GameRun.until(() -> done[0], 10000));

        String sdid = ids.getSdIdSync();
        assertEquals("uuid", ids.getSdidSource());
        assertEquals(ids.getUUID(), sdid);
        // The device id is derived from whichever sdid won, not read from the preset value.
        assertEquals(IdentifierUtil.md5Hex(sdid), ids.getDeviceIdSync());
        assertEquals(sdid, app.getSharedPreferences("OMTSDID", 0).getString("SDID", null));
        assertEquals(ids.getDeviceIdSync(), app.getSharedPreferences("OMTDEVICEID", 0).getString("DEVICEID", null));
    }
}
