/*
 * Drives the example activity's whole start inside one JUnit test by pumping the main looper in
 * short slices, so that dialogs and SDK callbacks posted to it can run while the test thread
 * waits. waitFor, click and run all wait through until, which advances the shadow main looper 50
 * ms per pass and sleeps 20 ms of real time between checks. run then takes one of two paths. It
 * either refuses twice and waits for the activity to finish, or it agrees (or finds no dialog) and
 * waits for getSdkStatus() to return 2.
 */
package com.ixriza.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ixriza.sdk.cmp.ixriza.dialog.ConfirmDialog;
import com.ixriza.sdk.cmp.ixriza.dialog.ConsentDialog;
import com.ixriza.sdk.core.R;
import com.ixriza.sdk.entry.OneMTSDK;
import com.ixriza.stubs.backend.BackendStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/**
 * Starts the example game under Robolectric, from IxriZaApplication through the consent dialog,
 * base init and third-party init, and prints each stage. The player's answer is the system
 * property {@code consent}: {@code agree} (the default) or {@code refuse}.
 * Run: {@code mvn -q test -Dtest=StartExample [-Dconsent=refuse]}
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void run() {
        BackendStandIn.ensureStarted();
        // setup() takes the activity through create, start and resume before returning, so the
        // start has begun when the dialog wait below starts.
        ActivityController<ExampleGameActivity> controller =
                Robolectric.buildActivity(ExampleGameActivity.class).setup();
        ExampleGameActivity activity = controller.get();
        // Null when no ConsentDialog with a view appears within 5 seconds; the next line reads
        // that as consent already stored.
        Fragment consent = waitFor(activity, ConsentDialog.class);
        System.out.println(consent == null ? "no consent dialog (consent already stored)" : "consent dialog shown");
        if (consent != null) {
            if ("refuse".equals(System.getProperty("consent"))) {
                System.out.println("refusing");
                click(consent, R.id.refuseTx);
                // The first refusal brings up a ConfirmDialog, and its own refuse button gives the
                // second refusal.
                Fragment confirm = waitFor(activity, ConfirmDialog.class);
                System.out.println("confirm dialog shown");
                System.out.println("refusing again");
                click(confirm, R.id.refuseTx);
                // On the refuse path the test returns here and never waits on the SDK status.
                until(activity::isFinishing, 5000);
                System.out.println("activity finishing = " + activity.isFinishing());
                return;
            }
            System.out.println("agreeing");
            click(consent, R.id.confirmTx);
        }
        // The status is printed whether or not the wait ends in time, so a timeout shows as
        // another number, not as a test failure.
        until(() -> OneMTSDK.getSdkStatus() == 2, 30000);
        System.out.println("sdk status " + OneMTSDK.getSdkStatus());
    }

    public static Fragment waitFor(ExampleGameActivity activity, Class<? extends Fragment> type) {
        // A one-element array because the lambda cannot assign a local variable; when several
        // fragments match, the last one in the manager's list wins.
        Fragment[] found = new Fragment[1];
        until(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // A fragment counts only once its view exists, so a later click's requireView
                // finds one.
                if (type.isInstance(f) && f.getView() != null) found[0] = f;
            }
            return found[0] != null;
        }, 5000);
        return found[0];
    }

    public static void click(Fragment dialog, int id) {
        View view = dialog.requireView().findViewById(id);
        view.performClick();
        // The condition never holds, so this always pumps the looper for the full 800 ms, giving
        // the click's effects time to run.
        until(() -> false, 800);
    }

    /** Runs the main looper until the condition holds or the time is up. */
    public static void until(BooleanSupplier condition, long millis) {
        // The deadline is wall-clock time while idleFor advances the looper's clock: a 5000 ms
        // wait is at most about 5000 / 20 = 250 passes, so the looper can move as far as 250 × 50
        // = 12,500 ms.
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            SystemClock.sleep(0);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set and stops waiting at once; the caller goes on as if
                // the time were up.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
