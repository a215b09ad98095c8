package com.ixriza.sdk.component.advert.huawei;

import android.app.Dialog;
import android.content.Context;

import com.ixriza.sdk.R;
import com.ixriza.sdk.component.advert.AdvertRun;
import com.ixriza.sdk.component.advert.base.AdvertManager;
import com.ixriza.sdk.component.advert.huawei.dialog.AdHuaweiConsentDialog;
import com.ixriza.testing.GameRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

/** The Huawei ad consent check, its dialog, and the status the loader applies. */
@RunWith(RobolectricTestRunner.class)
public class AdHuaweiConsentTest {

    @Test
    public void unknownConsentAsksTheUserAndTheChoiceReachesTheAdRequest() {
        GameRun.start();
        AdvertRun.init(new HashMap<>());

        // outside a consent region no consent is needed: personalized (0), no dialog
        assertEquals("true 0", check());
        assertFalse(ShadowDialog.getLatestDialog() instanceof AdHuaweiConsentDialog);

        // in a consent region (test mode) with the status unknown: the dialog asks
        AdvertManager.getInstance().openConsentTestModel();
        AtomicReference<String> answer = new AtomicReference<>();
        AdvertManager.getInstance().checkConsentStatus((ok, status) -> answer.set(ok + " " + status));
        GameRun.until(() -> ShadowDialog.getLatestDialog() instanceof AdHuaweiConsentDialog
                && ShadowDialog.getLatestDialog().isShowing(), 5000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog.findViewById(R.id.adConsentProvidersTv));
        dialog.findViewById(R.id.adConsentRefuseTx).performClick();
        GameRun.until(() -> answer.get() != null, 5000);
        assertEquals("true 1", answer.get());
        assertFalse(dialog.isShowing());
        assertEquals(1, RuntimeEnvironment.getApplication()
                .getSharedPreferences(AdHuaweiConsentManager.SP_NAME, Context.MODE_PRIVATE)
                .getInt(AdHuaweiConsentManager.SP_CONSENT_KEY, -1));
        assertEquals(1, AdvertManager.getInstance().getConsentStatus());

        // the status now known: no dialog, non-personalized (1)
        assertEquals("true 1", check());
        assertSame(dialog, ShadowDialog.getLatestDialog());

        // the ad request asks for non-personalized ads
        AdvertRun.preload("unit-c");
        AdHuaweiRewardAd ad = (AdHuaweiRewardAd) AdvertRun.ready("unit-c", "pl", "u");
        assertEquals(Integer.valueOf(1), ad.getAd().getAdParam().getNonPersonalizedAd());
    }

    @Test
    public void aCheckAskedForWhileAnotherRunsGetsTheSameResult() {
        GameRun.start();
        AdvertRun.init(new HashMap<>());

        // the consent answer comes on the main thread, so the first check still runs at the second call
        AtomicReference<String> first = new AtomicReference<>();
        AtomicReference<String> second = new AtomicReference<>();
        AdvertManager.getInstance().checkConsentStatus((ok, status) -> first.set(ok + " " + status));
        AdvertManager.getInstance().checkConsentStatus((ok, status) -> second.set(ok + " " + status));
        GameRun.until(() -> first.get() != null && second.get() != null, 5000);
        assertNotNull("no answer to the first check", first.get());
        assertEquals("true", first.get().split(" ")[0]);
        assertEquals(first.get(), second.get());
    }

    private static String check() {
        AtomicReference<String> answer = new AtomicReference<>();
        AdvertManager.getInstance().checkConsentStatus((ok, status) -> answer.set(ok + " " + status));
        GameRun.until(() -> answer.get() != null, 5000);
        GameRun.idle(300); // a check asked for while the last one still runs gets that one's result
        return answer.get();
    }
}
