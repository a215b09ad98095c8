// Stand-in for QuickSDK's Payment (com.quicksdk, a channel payment service that no registry
// serves). Nothing is charged: every pay answers unpaid (PayNotifier.onCancel) unless a test's
// own call to answerNextPay sets the answer of the next pay (PAID, CANCELLED or FAILED).
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.notifier.PayNotifier;

public class Payment {
    public static final int CANCELLED = 0;
    public static final int FAILED = 1;
    public static final int PAID = 2;

    private static final Payment INSTANCE = new Payment();
    private static int orderCount;

    private int nextAnswer = CANCELLED;
    private OrderInfo lastOrder;

    public static Payment getInstance() {
        return INSTANCE;
    }

    /** Sets the answer of the next pay only. */
    public void answerNextPay(int answer) {
        nextAnswer = answer;
    }

    public OrderInfo getLastOrder() {
        return lastOrder;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        final int answer = nextAnswer;
        nextAnswer = CANCELLED;
        lastOrder = orderInfo;
        QuickSDK.answer(() -> {
            PayNotifier notifier = QuickSDK.getInstance().getPayNotifier();
            if (notifier == null) return;
            if (orderInfo == null || orderInfo.getCpOrderID() == null) {
                notifier.onFailed("-1", "no order", "the order has no cp order id");
            } else if (answer == PAID) {
                notifier.onSuccess("quick-" + (++orderCount), orderInfo.getExtrasParams(), "");
            } else if (answer == FAILED) {
                notifier.onFailed("-1", "pay failed", "");
            } else {
                notifier.onCancel("pay cancelled");
            }
        });
    }
}
