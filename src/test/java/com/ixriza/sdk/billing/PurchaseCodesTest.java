package com.ixriza.sdk.billing;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.ixriza.sdk.billing.internal.PurchaseEvents;
import com.ixriza.sdk.billing.model.PayInfo;
import com.ixriza.testing.GameRun;
import com.quicksdk.Payment;
import com.quicksdk.entity.OrderInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The purchase result rules: a failed purchase (3) reaches the caller and every registered
 * receiver, an unregistered receiver hears nothing more; QuickSDK's pay answers unpaid (cancel)
 * when nobody set its answer, and the order it gets carries the product and the amount.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseCodesTest {

    @Test
    public void resultsReachCallerAndReceiversAndQuickSdkAnswersUnpaidByDefault() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PurchaseEvents receiver = new PurchaseEvents();
        IxriZaPayment.registerPurchaseCallback(receiver);
        List<Integer> codes = new ArrayList<>();
        IxriZaPayment.purchase(null, (code, msg) -> codes.add(code));
        IxriZaPayment.unregisterPurchaseCallback(receiver);
        IxriZaPayment.purchase(null, (code, msg) -> codes.add(code));
        assertEquals("[3, 3]", codes.toString());
        // init:true: the joint-operation (QuickSDK) billing is there to take purchases.
        assertEquals("[init:true, null:3:]", receiver.events.toString());

        PayInfo payInfo = new PayInfo();
        payInfo.setProductId("gem.small");
        payInfo.setGoodsAmount("6.00");
        List<String> answers = new ArrayList<>();
        QuickDataSource.PayCallback callback = new QuickDataSource.PayCallback() {
            @Override
            public void onSuccess(String orderId) {
                answers.add("paid");
            }

            @Override
            public void onFailure(String message) {
                answers.add("failed");
            }

            @Override
            public void onCancel() {
                answers.add("cancelled");
            }
        };
        // QuickSDK's paid and failed answers go on to PayReporter's Kafka report, whose ApiManager
        // cannot be built (hidden billing host): an ExceptionInInitializerError, see PurchaseTest.
        new QuickDataSource().pay(activity, new JSONObject(), payInfo, callback);
        GameRun.until(() -> !answers.isEmpty(), 2000);
        assertEquals("[cancelled]", answers.toString());
        OrderInfo order = Payment.getInstance().getLastOrder();
        assertEquals("gem.small", order.getGoodsID());
        assertEquals(6.0, order.getAmount(), 0.0);
    }
}
