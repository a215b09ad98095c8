package com.ixriza.sdk.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.ixriza.example.ExampleGameActivity;
import com.ixriza.example.StartExample;
import com.ixriza.sdk.cmp.ixriza.dialog.ConfirmDialog;
import com.ixriza.sdk.cmp.ixriza.dialog.ConsentDialog;
import com.ixriza.sdk.core.IxriZaCore;
import com.ixriza.sdk.core.R;
import com.ixriza.testing.GameRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 2, refused: the terms dialog, then the confirm dialog; refusing again ends the game's
 * activity and no init runs.
 */
@RunWith(RobolectricTestRunner.class)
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
}
