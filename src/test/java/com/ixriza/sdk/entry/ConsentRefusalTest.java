package com.ixriza.sdk.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ixriza.example.ExampleGameActivity;
import com.ixriza.example.StartExample;
import com.ixriza.sdk.cmp.ixriza.dialog.ConfirmDialog;
import com.ixriza.sdk.cmp.ixriza.dialog.ConsentDialog;
import com.ixriza.sdk.core.IxriZaCore;
import com.ixriza.sdk.core.R;
import com.ixriza.testing.GameRun;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

/**
 * Consent refused: the terms dialog, then the confirm dialog; refusing again ends the game's
 * activity and no init runs.
 */
@RunWith(RobolectricTestRunner.class)
// the SDK keeps its start state across cases, so the refusal (which leaves it unstarted) runs first
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ConsentRefusalTest {

    @Test
    public void refusingTwiceFinishesTheGameWithoutInit() {
        ExampleGameActivity activity = GameRun.launch();
        Fragment consent = StartExample.waitFor(activity, ConsentDialog.class);
        assertNotNull(consent);
        StartExample.click(consent, R.id.refuseTx);
        Fragment confirm = StartExample.waitFor(activity, ConfirmDialog.class);
        assertNotNull(confirm);
        StartExample.click(confirm, R.id.refuseTx);

        assertTrue(GameRun.until(activity::isFinishing, 5000));
        assertFalse(IxriZaCore.isTermsGranted());
        assertEquals(0, OneMTSDK.getSdkStatus());
    }

    @Test
    public void thenAgreeingLeavesTheGamesOwnBackStackEntries() {
        ExampleGameActivity activity = GameRun.launch();
        Fragment consent = StartExample.waitFor(activity, ConsentDialog.class);
        assertNotNull(consent);
        // the game has a fragment of its own on the back stack while the dialog is up
        FragmentManager manager = activity.getSupportFragmentManager();
        manager.beginTransaction().add(new Fragment(), "game").addToBackStack("game").commit();
        manager.executePendingTransactions();
        StartExample.click(consent, R.id.confirmTx);
        GameRun.idle(1000);

        assertFalse(manager.getFragments().contains(consent));
        assertEquals(1, manager.getBackStackEntryCount());
    }
}
