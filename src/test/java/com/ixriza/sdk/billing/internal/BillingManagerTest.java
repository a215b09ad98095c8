package com.ixriza.sdk.billing.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ixriza.example.ExampleGameActivity;
import com.ixriza.sdk.billing.R;
import com.ixriza.sdk.billing.model.PayInfo;
import com.ixriza.testing.GameRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Store billing, as far as the tree holds it: the store billing manager initialises, but its flow classes
 * are named by hidden strings (Class.forName("") fails), so no flow runs purchase, restore,
 * validate or consume; the server-billing route is hidden too and answers failed. What runs is the
 * hand-out of results to every receiver with the message of each code.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {

    @Test
    public void initialisedManagerHandsResultsToEveryReceiverWithTheCodesMessage() {
        ExampleGameActivity game = GameRun.start();
        BillingManager manager = BillingManager.getInstance();
        PurchaseEvents gameSide = new PurchaseEvents();
        manager.init(2, game, gameSide);
        assertTrue(manager.isInit());

        PurchaseEvents registered = new PurchaseEvents();
        manager.registerPurchaseCallback(registered);
        assertEquals("[init:true]", registered.events.toString());

        PayInfo payInfo = new PayInfo();
        payInfo.setProductId("gem.small");
        List<String> server = new ArrayList<>();
        manager.purchase(payInfo, (code, msg, wrapper) -> {
            assertSame(payInfo, wrapper.getPayInfo());
            server.add(String.valueOf(code));
        });
        assertEquals("[3]", server.toString());

        PurchaseCallbackProxy proxy = new PurchaseCallbackProxy(gameSide);
        proxy.onComplete(payInfo, 0);
        proxy.onComplete(payInfo, 1);
        proxy.onComplete(payInfo, 2);
        manager.unregisterPurchaseCallback(registered);
        proxy.onComplete(payInfo, 11);
        String paid = "gem.small:0:" + game.getString(R.string.sdk_pay_success);
        String noProduct = "gem.small:1:" + game.getString(R.string.sdk_pay_no_find_product);
        String cancelled = "gem.small:2:" + game.getString(R.string.sdk_pay_user_cancel);
        String pending = "gem.small:11:" + game.getString(R.string.sdk_pay_pending);
        assertEquals(List.of("init:true", paid, noProduct, cancelled).toString(), registered.events.toString());
        assertEquals(List.of(paid, noProduct, cancelled, pending).toString(), gameSide.events.toString());
    }
}
