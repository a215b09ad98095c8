/*
 * Sets IxriZaCore.STAGE by hand to check OneMTSDK's dispatch rules. Base and inner init callbacks
 * fire only from stage 1. The third-party callback fires only at stage 2. A base callback
 * registered once the stage is past fires at once. The second test checks that third-party init
 * refuses a null activity and leaves the status at 1.
 */
package com.ixriza.sdk.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixriza.sdk.core.IxriZaCore;
import com.ixriza.sdk.entry.callback.SdkInitCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Init stage rules: which callbacks fire at which stage, and third-party init's activity. */
@RunWith(RobolectricTestRunner.class)
public class InitStageRulesTest {

    @Test
    public void callbacksFireOnlyAtTheirStage() {
        // Stage 0 is before base init, so neither dispatch call may fire anything.
        IxriZaCore.STAGE.set(0);
        List<String> fired = new ArrayList<>();
        OneMTSDK.registerSdkInitCallback(() -> fired.add("base"));
        OneMTSDK.setThirdPartyCallback(() -> fired.add("third"));
        // two inner callbacks that unregister themselves while they are being notified
        for (String name : new String[]{"inner1", "inner2"}) {
            // Each inner callback removes itself from inside onComplete. This exercises
            // unregistering during the very dispatch that is notifying it.
            OneMTSDK.registerSdkInnerInitCallback(new SdkInitCallback() {
                @Override
                public void onComplete() {
                    fired.add(name);
                    OneMTSDK.unRegisterSdkInnerInitCallback(this);
                }
            });
        }
        OneMTSDK.dispatchBaseComplete();
        OneMTSDK.dispatchThirdComplete();
        assertTrue(fired.isEmpty());

        IxriZaCore.STAGE.set(1);
        // At stage 1 the base callback and both inner ones fire, but the third-party one does not.
        // That makes 3 entries, and leaves the inner list empty because each callback removed
        // itself.
        OneMTSDK.dispatchBaseComplete();
        OneMTSDK.dispatchThirdComplete();
        assertEquals("base", fired.get(0));
        assertTrue(fired.containsAll(List.of("inner1", "inner2")));
        assertEquals(3, fired.size());
        assertTrue(OneMTSDK.getInnerCallbacks().isEmpty());

        IxriZaCore.STAGE.set(2);
        // At stage 2 the third-party callback fires and takes index 3.
        OneMTSDK.dispatchThirdComplete();
        assertEquals("third", fired.get(3));
        // a late registration fires at once
        OneMTSDK.registerSdkInitCallback(() -> fired.add("late"));
        // A base callback registered at stage 2 runs during registration, taking index 4.
        assertEquals("late", fired.get(4));
    }

    @Test
    public void thirdPartyInitNeedsTheActivity() {
        IxriZaCore.STAGE.set(1);
        try {
            // The null activity is refused with IllegalArgumentException before the completion
            // callback could run.
            OneMTSDK.initThirdParty(null, null, () -> fail("no init without an activity"));
            fail("no activity");
        } catch (IllegalArgumentException expected) {
        }
        assertEquals(1, OneMTSDK.getSdkStatus());
    }
}
