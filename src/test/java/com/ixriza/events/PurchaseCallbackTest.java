package com.ixriza.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixriza.sdk.billing.IxriZaPayment;
import com.ixriza.sdk.billing.internal.PurchaseCallbackProxy;
import com.ixriza.sdk.billing.model.PayInfo;
import com.ixriza.sdk.flutter.core.FLTCommonResult;
import com.ixriza.testing.GameRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationKt;

/**
 * The Flutter side's purchase call suspends on a PurchaseCallback; registering it starts
 * the purchase (onInit(true): QuickSDK billing is there; that purchase is PurchaseTest's subject and
 * is left unrun here), and the billing's final result for that product, as IxriZaPayment hands it
 * to its receivers, resumes the Dart call with the result map; other products' results are not its own.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseCallbackTest {

    /** What the Dart side gets back from one purchase call. */
    private static Map<?, ?> purchaseFromDart(PayInfo payInfo, int code, String message) {
        Object[] result = new Object[1];
        Continuation<Object> dart = new Continuation<Object>() {
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object value) {
                result[0] = value;
            }
        };
        CancellableContinuationKt.suspendCancellableCoroutine(continuation -> {
            @SuppressWarnings({"unchecked", "rawtypes"})
            PurchaseCallback bridge = new PurchaseCallback(payInfo, (CancellableContinuation) continuation);
            IxriZaPayment.registerPurchaseCallback(bridge);
            return Unit.INSTANCE;
        }, dart);
        PayInfo other = new PayInfo();
        other.setProductId("other.product");
        new PurchaseCallbackProxy(null).onComplete(other, 0, "paid");
        assertNull(result[0]);
        // The final result as IxriZaPayment hands it to every registered receiver.
        new PurchaseCallbackProxy(null).onComplete(payInfo, code, message);
        FLTCommonResult<?> answer = (FLTCommonResult<?>) result[0];
        assertEquals(0, answer.toMap().get("code"));
        return (Map<?, ?>) answer.toMap().get("data");
    }

    @Test
    public void registeringStartsThePurchaseAndTheResultResumesTheDartCall() {
        GameRun.start();
        PayInfo payInfo = new PayInfo();
        payInfo.setProductId("gem.small");

        Map<?, ?> cancelled = purchaseFromDart(payInfo, 2, "cancelled");
        assertEquals(false, cancelled.get("isSuccess"));
        assertEquals(2, cancelled.get("errorCode"));
        assertEquals("cancelled", cancelled.get("message"));
        assertEquals("gem.small", ((String) cancelled.get("payInfo")).replaceAll(".*\"productId\":\"([^\"]*)\".*", "$1"));

        Map<?, ?> paid = purchaseFromDart(payInfo, 0, "paid");
        assertEquals(true, paid.get("isSuccess"));
        assertEquals("paid", paid.get("message"));
    }
}
