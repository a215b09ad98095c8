package com.ixriza.sdk.report.base.v2.base.db;

import com.ixriza.ctk.v2.db.CTKDBManager;
import com.ixriza.testing.Reports;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The queue rules of an event table: rows wait at 0, are 1 while uploading, 2 after a failed
 * send; the oldest go when more than max_remain wait.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseEventDBManagerTest {

    @Test
    public void queueStatesAndMaxRemain() {
        CTKDBManager db = new CTKDBManager();
        List<OMTDataTransHubData> rows = new ArrayList<>();
        for (int i = 0; i < 120; i++) {
            rows.add(new OMTDataTransHubData("e" + i, "event", 1000 + i, 0, "t" + i, false, "x"));
        }
        boolean[] inserted = new boolean[1];
        Reports.await(c -> db.insertData(rows, ok -> {
            inserted[0] = ok;
            return Unit.INSTANCE;
        }, c));
        assertTrue(inserted[0]);

        // over the cap: the newest 100 stay
        Reports.await(c -> db.deleteOverMaxRemain(100, c));
        List<String> left = Reports.ctkRows();
        assertEquals(100, left.size());
        assertEquals("e119:event:0", left.get(0));
        assertEquals("e20:event:0", left.get(99));

        // fetched newest first; rows being uploaded are neither counted nor fetched again
        List<OMTDataTransHubData> batch = Reports.await(c -> db.getNeedUploadDatas(30, c));
        assertEquals(30, batch.size());
        assertEquals("e119", batch.get(0).getEventName());
        List<String> traceIds = new ArrayList<>();
        for (OMTDataTransHubData row : batch) {
            traceIds.add(row.getTraceId());
        }
        Reports.await(c -> db.markDataAsUploading(traceIds, c));
        assertEquals(70, (int) Reports.<Integer>await(c -> db.getUnUploadAndFailedCount(c)));
        List<OMTDataTransHubData> next = Reports.await(c -> db.getNeedUploadDatas(1, c));
        assertEquals("e89", next.get(0).getEventName());

        // a run cut off while uploading leaves its rows failed (2), to be sent again
        Reports.await(c -> db.markAllDataAsUploadFailed(c));
        List<OMTDataTransHubData> failed = Reports.await(c -> db.getUpUploadFailedDatas(0, c));
        assertEquals(30, failed.size());
        assertEquals(100, (int) Reports.<Integer>await(c -> db.getUnUploadAndFailedCount(c)));

        // sent rows go by trace id; at or under the cap nothing more is deleted
        Reports.await(c -> db.deleteData(traceIds, c));
        Reports.await(c -> db.deleteOverMaxRemain(100, c));
        left = Reports.ctkRows();
        assertEquals(70, left.size());
        assertEquals("e89:event:0", left.get(0));
    }
}
