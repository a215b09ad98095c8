/*
 * Runs BillingRepository's order cache through one sequence. save and querySync round-trip a
 * PayInfo serialised by OrderCache.toJson, saveToDb overwrites the same key, delete removes a key,
 * and autoClear drops rows by created_at. The test rewrites created_at directly in the order_cache
 * table of ixriza_billing.db, to age two entries either side of the 30-day limit.
 */
package com.ixriza.sdk.billing.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixriza.sdk.billing.internal.repository.BillingRepository;
import com.ixriza.sdk.billing.model.OrderCache;
import com.ixriza.sdk.billing.model.PayInfo;
import com.ixriza.sdk.core.util.GsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The order cache's rules: an order's PayInfo is kept by order key and read back for a later
 * validation, a new save of a key replaces it, consumed orders are deleted, and entries older than
 * 30 days are cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderCacheTest {

    private static PayInfo order(String productId, String gameOrderSn) {
        PayInfo payInfo = new PayInfo();
        payInfo.setProductId(productId);
        payInfo.setGameOrderSn(gameOrderSn);
        // A non-default role id, so the round trip shows that numeric fields come back as well as
        // strings.
        payInfo.setRoleId(42);
        return payInfo;
    }

    @Test
    public void cacheKeepsReplacesDeletesAndClearsOldOrders() {
        Context context = RuntimeEnvironment.getApplication();
        BillingRepository cache = BillingRepository.getInstance();
        // The singleton is initialised with the application context before any save or query in
        // this test.
        cache.init(context);

        cache.save("order-1", OrderCache.toJson(order("gem.small", "sn-1")));
        PayInfo back = GsonUtil.fromJsonStr(cache.querySync("order-1"), PayInfo.class);
        assertEquals("gem.small", back.getProductId());
        assertEquals("sn-1", back.getGameOrderSn());
        assertEquals(42, back.getRoleId());

        // Same key, different product: querySync then returns gem.large, so the later write
        // replaced the first.
        cache.saveToDb("order-1", OrderCache.toJson(order("gem.large", "sn-1")));
        assertEquals("gem.large", GsonUtil.fromJsonStr(cache.querySync("order-1"), PayInfo.class).getProductId());

        cache.save("order-2", OrderCache.toJson(order("gem.small", "sn-2")));
        cache.save("order-3", OrderCache.toJson(order("gem.small", "sn-3")));
        cache.delete("order-2");
        assertNull(cache.querySync("order-2"));

        // order-3 was saved 31 days ago, order-1 29 days ago: only order-3 is cleared.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(
                context.getDatabasePath("ixriza_billing.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE)) {
            // One day is 86,400,000 ms, and day is a long. Int arithmetic would overflow for 31
            // days: 2,678,400,000 is above the int maximum of 2,147,483,647.
            long day = 24L * 60 * 60 * 1000;
            db.execSQL("UPDATE order_cache SET created_at = ? WHERE order_key = ?",
                    new Object[]{System.currentTimeMillis() - 31 * day, "order-3"});
            db.execSQL("UPDATE order_cache SET created_at = ? WHERE order_key = ?",
                    new Object[]{System.currentTimeMillis() - 29 * day, "order-1"});
        }
        cache.autoClear();
        // order-2 was deleted and order-3 is past 30 days, so only order-1, at 29 days, is left.
        assertEquals("[order-1]", cache.queryKeys().toString());
    }
}
