package com.ixriza.sdk.component.idcard;

import static org.junit.Assert.assertEquals;

import com.ixriza.sdk.component.idcard.model.IdCardAuthRequestParamsMap;
import com.ixriza.stubs.backend.BackendStandIn;
import com.ixriza.testing.GameRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 34: the legacy ID-card check and status query go to the backend and answer their listeners. */
@RunWith(RobolectricTestRunner.class)
public class IxriZaIdCardTest {

    @Test
    public void checkAndQueryAnswerWithTheServerStatusOrSystemError() {
        GameRun.start();
        BackendStandIn.reset();
        BackendStandIn.sdkData.put("/idcard/check", "{\"status\":\"1\"}");
        IdCardAuthRequestParamsMap params = new IdCardAuthRequestParamsMap.Builder()
                .setGameUserId("g1").setIdCardName("张三").setIdCardNum("110101199003071234").build();
        String[] check = new String[2];
        String[] query = new String[2];

        IxriZaIdCard.checkIdCard(params, (code, msg) -> {
            check[0] = code;
            check[1] = msg;
        });
        // the query's answer carries no status: the listener hears SYSTEM_ERROR twice
        IxriZaIdCard.checkedIdCardStatus(params, (status, error) -> {
            query[0] = status;
            query[1] = error;
        });
        GameRun.until(() -> check[0] != null && query[0] != null, 15000);

        assertEquals(1, BackendStandIn.requestsTo("/idcard/check").size());
        assertEquals(1, BackendStandIn.requestsTo("/idcard/queryStatus").size());
        assertEquals("1", check[0]);
        assertEquals("", check[1]);
        assertEquals("SYSTEM_ERROR", query[0]);
        assertEquals("SYSTEM_ERROR", query[1]);
    }
}
