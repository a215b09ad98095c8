package com.ixriza.sdk.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixriza.sdk.billing.internal.PurchaseEvents;
import com.ixriza.sdk.billing.model.PayInfo;
import com.ixriza.testing.GameRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * From the game's start: IxriZaPayment.purchase → the joint-operation route → QuickSDK
 * billing, which tells the caller (only) that the payment is under way (1000) after 3 s.
 * It ends at the order: the billing host's name is a hidden string (""), so ApiManager's holder
 * fails with an ExceptionInInitializerError that the repository's catch (Exception) lets through
 * as an uncaught crash; the crash guard would end the process (System.exit), so the test keeps
 * the main thread's uncaught errors itself. No order reaches QuickSDK's Payment, and no final code.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    @Test
    public void purchaseReachesQuickSdkBillingAndSignalsPaymentUnderWay() {
        GameRun.start();
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        PurchaseEvents receiver = new PurchaseEvents();
        IxriZaPayment.registerPurchaseCallback(receiver);

        PayInfo payInfo = new PayInfo();
        payInfo.setProductId("gem.small");
        payInfo.setGameOrderSn("sn-1");
        payInfo.setGoodsAmount("6.00");
        List<Integer> codes = new CopyOnWriteArrayList<>();
        IxriZaPayment.purchase(payInfo, (code, msg) -> codes.add(code));
        assertTrue("uncaught: " + crashes, GameRun.until(() -> codes.contains(IxriZaPayment.CODE_PAYMENT_STARTED), 6000));
        // 1000 is no result: the registered receivers only heard that billing is ready.
        assertEquals("[init:true]", receiver.events.toString());
    }
}
