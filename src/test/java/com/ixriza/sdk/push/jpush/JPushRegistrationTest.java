/*
 * Starts the example game, then waits for PushManager to hold a push token. It checks that the
 * active push instance is the JPush channel singleton and that the token equals JPush's
 * registration id.
 */
package com.ixriza.sdk.push.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.ixriza.sdk.push.base.PushManager;
import com.ixriza.testing.GameRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

/** After consent and third-party init, the JPush module registers its token with PushManager. */
@RunWith(RobolectricTestRunner.class)
public class JPushRegistrationTest {

    @Test
    public void theGamesStartRegistersThisInstallsJPushToken() {
        GameRun.start();
        // The wait's result is ignored. If no token arrives within 5 seconds, the assertions below
        // fail instead.
        GameRun.until(() -> PushManager.getInstance().getPushToken() != null, 5000);

        assertSame(JPushChannel.INSTANCE, PushManager.getInstance().getPushInstance());
        assertEquals("jpush", PushManager.getInstance().getPushInstance().getPushChannel());
        assertEquals(JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication()),
                PushManager.getInstance().getPushToken());
    }
}
