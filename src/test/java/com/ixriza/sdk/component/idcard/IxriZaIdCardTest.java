package com.ixriza.sdk.component.idcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixriza.sdk.component.idcard.model.IdCardAuthRequestParamsMap;
import com.ixriza.stubs.backend.BackendStandIn;
import com.ixriza.testing.GameRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The legacy ID-card check and status query answer their listeners. The requests end on
 * the client (HttpEventListener's hidden charset name), which both listeners hear as SYSTEM_ERROR
 * with the failure's stack trace; nothing reaches the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class IxriZaIdCardTest {

    @Test
    public void checkAndQueryAnswerSystemErrorWhenTheRequestFails() {
        GameRun.start();
        BackendStandIn.reset();
        IdCardAuthRequestParamsMap params = new IdCardAuthRequestParamsMap.Builder()
                .setGameUserId("g1").setIdCardName("张三").setIdCardNum("110101199003071234").build();
        String[] check = new String[2];
        String[] query = new String[2];

        IxriZaIdCard.checkIdCard(params, (code, msg) -> {
            check[0] = code;
            check[1] = msg;
        });
        IxriZaIdCard.checkedIdCardStatus(params, (status, error) -> {
            query[0] = status;
            query[1] = error;
        });
        GameRun.until(() -> check[0] != null && query[0] != null, 15000);

        assertEquals("SYSTEM_ERROR", check[0]);
        assertTrue(check[1], check[1].contains("IllegalCharsetNameException"));
        assertEquals("SYSTEM_ERROR", query[0]);
        assertTrue(query[1], query[1].contains("IllegalCharsetNameException"));
        assertTrue(BackendStandIn.requestsTo("/idcard/").isEmpty());
    }
}
