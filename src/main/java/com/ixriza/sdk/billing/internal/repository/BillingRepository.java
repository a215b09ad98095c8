/*
 * Keeps one SQLite table behind a single SQLiteOpenHelper that init must create first. Until then
 * every read returns null or an empty list, and every write does nothing. Each row is keyed by
 * order, is replaced when saved again under the same key, and is stamped with its save time.
 * autoClear checks that time against a 30-day cutoff, and queryKeys uses it to list the oldest row
 * first. reportCache reads the remaining keys and sends their count and list through
 * BillingReporter.
 */
package com.ixriza.sdk.billing.internal.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixriza.sdk.billing.BillingReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The order cache: for each order (key: order id or game order sn) the order's JSON (OrderCache),
 * kept in SQLite until the purchase is consumed, so a purchase that was paid but not yet validated
 * can be validated again after a restart. Entries older than MAX_AGE_MS are cleared.
 */
public class BillingRepository {
    private static final String DB_NAME = "ixriza_billing.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "order_cache";
    private static final String COL_KEY = "order_key";
    private static final String COL_CONTENT = "content";
    private static final String COL_CREATED = "created_at";
    /**
     * 30 × 24 × 60 × 60 × 1000 = 2,592,000,000 ms; the L makes the product long, since that value
     * is beyond the int range.
     */
    static final long MAX_AGE_MS = 30L * 24 * 60 * 60 * 1000;

    private SQLiteOpenHelper helper;

    private static final class InstanceHolder {
        private static final BillingRepository INSTANCE = new BillingRepository();
    }

    public static BillingRepository getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private BillingRepository() {
    }

    /**
     * Only the first call with a non-null context counts; later calls keep the first helper. The
     * helper holds the application context, never the caller's own context.
     */
    public synchronized void init(Context context) {
        if (helper != null || context == null) {
            return;
        }
        helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (" + COL_KEY + " TEXT PRIMARY KEY, "
                        + COL_CONTENT + " TEXT, " + COL_CREATED + " INTEGER)");
            }

            // DB_VERSION is 1 and this does nothing, so raising the version alone leaves the
            // existing table as it is.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Synchronized like init, so a caller sees either no helper or a complete one; the first
     * getWritableDatabase opens the file and runs onCreate.
     */
    private synchronized SQLiteDatabase db() {
        return helper == null ? null : helper.getWritableDatabase();
    }

    public void saveToDb(String orderSn, String json) {
        SQLiteDatabase db = db();
        if (db == null || orderSn == null) {
            return;
        }
        ContentValues values = new ContentValues(3);
        values.put(COL_KEY, orderSn);
        values.put(COL_CONTENT, json);
        values.put(COL_CREATED, System.currentTimeMillis());
        // CONFLICT_REPLACE overwrites the row with the same key, including created_at, so saving
        // an order again restarts its 30-day age.
        db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void save(String key, String value) {
        saveToDb(key, value);
    }

    public String querySync(String key) {
        SQLiteDatabase db = db();
        if (db == null || key == null) {
            return null;
        }
        try (Cursor cursor = db.query(TABLE, new String[]{COL_CONTENT}, COL_KEY + " = ?",
                new String[]{key}, null, null, null)) {
            // Null both when the key is absent and when the stored content is itself null.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    public void delete(String key) {
        SQLiteDatabase db = db();
        if (db == null || key == null) {
            return;
        }
        db.delete(TABLE, COL_KEY + " = ?", new String[]{key});
    }

    public void autoClear() {
        SQLiteDatabase db = db();
        if (db == null) {
            return;
        }
        long before = System.currentTimeMillis() - MAX_AGE_MS;
        // For example, now = 3,000,000,000 gives before = 408,000,000, and every row saved before
        // that moment is deleted.
        db.delete(TABLE, COL_CREATED + " < ?", new String[]{String.valueOf(before)});
    }

    public List<String> queryKeys() {
        List<String> keys = new ArrayList<>();
        SQLiteDatabase db = db();
        if (db == null) {
            return keys;
        }
        // Sorted by created_at ascending, so the oldest cached order comes first.
        try (Cursor cursor = db.query(TABLE, new String[]{COL_KEY}, null, null, null, null, COL_CREATED)) {
            while (cursor.moveToNext()) {
                keys.add(cursor.getString(0));
            }
        }
        return keys;
    }

    /** Reports the orders still waiting in the cache after a restore pass. */
    public void reportCache() {
        List<String> keys = queryKeys();
        if (keys.isEmpty()) {
            return;
        }
        Map<String, Object> params = new HashMap<>(2);
        params.put("count", keys.size());
        // keys.toString() gives the list form, such as [a, b], as one string.
        params.put("orders", keys.toString());
        BillingReporter.reportInfo("cachedOrders", params);
    }
}
