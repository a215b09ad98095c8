package com.ixriza.testing;

import com.ixriza.example.ExampleGameActivity;
import com.ixriza.example.StartExample;
import com.ixriza.sdk.cmp.ixriza.dialog.ConsentDialog;
import com.ixriza.sdk.core.R;
import com.ixriza.sdk.entry.OneMTSDK;
import com.ixriza.stubs.backend.BackendStandIn;

import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/**
 * The start as a game runs it, for the tests: Robolectric has already created IxriZaApplication
 * from the manifest; this starts the example game activity, agrees to the consent dialog and
 * waits for base init and third-party init.
 */
public final class GameRun {

    private GameRun() {
    }

    /** The game activity after consent, base init and third-party init (SDK status 2). */
    public static ExampleGameActivity start() {
        ExampleGameActivity activity = launch();
        Fragment consent = StartExample.waitFor(activity, ConsentDialog.class);
        if (consent != null) {
            StartExample.click(consent, R.id.confirmTx);
        }
        until(() -> OneMTSDK.getSdkStatus() == 2, 30000);
        if (OneMTSDK.getSdkStatus() != 2) {
            throw new AssertionError("the SDK did not finish its init, status " + OneMTSDK.getSdkStatus());
        }
        return activity;
    }

    /** The game activity created, with the backend stand-in up; nothing answered yet. */
    public static ExampleGameActivity launch() {
        BackendStandIn.ensureStarted();
        ExampleGameActivity.stages = stage -> { };
        return Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
    }

    /** Runs the main looper (and lets background threads work) until the condition holds. */
    public static boolean until(BooleanSupplier condition, long millis) {
        StartExample.until(condition, millis);
        return condition.getAsBoolean();
    }

    /** Runs the main looper for the given time. */
    public static void idle(long millis) {
        StartExample.until(() -> false, millis);
    }
}
