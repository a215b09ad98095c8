/*
 * Seeds the legacy ctk_event.db with three tables, each holding one event row, plus an extra row
 * in events that has no cxt or whom. It then starts the game and waits for each event to be
 * reported under its new name. Afterwards the moved rows are gone and the extra row remains. The
 * DataTransfer preferences hold -1 for the two emptied tables and 1 for events.
 */
package com.ixriza.ctk.v2.core;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.ixriza.ctk.report.vo.CTKRequestDataV2.CTKEventBody;
import com.ixriza.sdk.core.IxriZaCore;
import com.ixriza.testing.GameRun;
import com.ixriza.testing.Reports;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;

/**
 * The events an earlier SDK version left in its own store move into ctk_event_db at the
 * start and are sent as retries; a row that cannot move stays and counts a retry.
 */
@RunWith(RobolectricTestRunner.class)
public class DataTransferTest {

    /**
     * Event time in milliseconds, written into every legacy row and checked back through getWhen.
     */
    private static final long WHEN = 1700000000000L;

    @Test
    public void legacyEventsMoveAndAreSent() throws Exception {
        File file = IxriZaCore.getApplication().getDatabasePath("ctk_event.db");
        file.getParentFile().mkdirs();
        try (SQLiteDatabase legacy = SQLiteDatabase.openOrCreateDatabase(file, null)) {
            for (String table : new String[]{"log_events", "client_events", "events"}) {
                // All three legacy tables share one shape: an autoincrement id, the event name in
                // what, and the event JSON in data.
                legacy.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, what TEXT, data TEXT)");
            }
            legacy.insert("log_events", null, row("log_old", legacyEvent("legacy-log")));
            legacy.insert("client_events", null, row("client_old", legacyEvent("legacy-client")));
            legacy.insert("events", null, row("event_old", legacyEvent("legacy-event")));
            // Unlike the other rows, this one has no cxt or whom object and a trace_time of 1; it
            // is the one row expected to remain.
            legacy.insert("events", null, row("broken", "{\"trace_id\":\"legacy-bad\",\"trace_time\":1,\"tt\":1}"));
        }

        GameRun.start();
        // Waits up to 30 s for log_old. The checks show the legacy tt of 3 arriving as 3000 and
        // the legacy sv becoming the SDK version.
        CTKEventBody log = Reports.waitForCtk("log_old", "log_old", 30000);
        assertEquals("legacy-log", log.getTraceId());
        assertEquals("1", log.getReportType());
        assertEquals(WHEN, log.getWhen());
        assertEquals(3000, log.getTt());
        assertEquals("1.0.0", log.getWhom().getSdkVersion());
        assertEquals("legacy-client", Reports.waitForCtk("client", "client_old", 30000).getTraceId());
        assertEquals("legacy-event", Reports.waitForCtk("event", "event_old", 30000).getTraceId());

        try (SQLiteDatabase legacy = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY)) {
            assertEquals(0, count(legacy, "log_events"));
            assertEquals(0, count(legacy, "client_events"));
            assertEquals(1, count(legacy, "events"));
        }
        SharedPreferences retries = IxriZaCore.getApplication().getSharedPreferences("DataTransfer", Context.MODE_PRIVATE);
        assertEquals(-1, retries.getInt("sp_log", 0));
        assertEquals(-1, retries.getInt("sp_client", 0));
        assertEquals(1, retries.getInt("sp_event", 0));
    }

    private static String legacyEvent(String traceId) throws Exception {
        return new JSONObject().put("trace_id", traceId).put("trace_time", WHEN).put("tt", 3)
                .put("cxt", new JSONObject().put("a", 1))
                .put("whom", new JSONObject().put("sv", "1.0.0").put("uid", "u1")).toString();
    }

    private static ContentValues row(String what, String data) {
        ContentValues values = new ContentValues();
        values.put("what", what);
        values.put("data", data);
        return values;
    }

    private static long count(SQLiteDatabase db, String table) {
        // queryNumEntries counts the table's rows, so an emptied table gives 0.
        return android.database.DatabaseUtils.queryNumEntries(db, table);
    }
}
