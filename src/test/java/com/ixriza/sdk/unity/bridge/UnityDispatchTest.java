package com.ixriza.sdk.unity.bridge;

import static com.ixriza.sdk.unity.bridge.UnityRun.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixriza.sdk.entry.OneMTSDK;
import com.ixriza.testing.GameRun;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * UnityNativeMethod and Unity2SDK reach the named bridge class and method and reply
 * {"code","result"}; callbacks reach Unity through UnityPlayer (NativeCallback, SDK2Unity).
 */
@RunWith(RobolectricTestRunner.class)
public class UnityDispatchTest {

    @Test
    public void callsReachTheBridgeAndAnswersReachUnity() throws Exception {
        GameRun.launch();

        // a return value, from an instance method and from a static one
        JSONObject status = UnityRun.call("OneMTSDK", "u3d_getSdkStatus", null);
        assertEquals(1, status.getInt("code"));
        assertEquals(OneMTSDK.getSdkStatus(), status.getInt("result"));
        assertEquals(false, UnityRun.call("IxriZaAccount", "u3d_needShowIdCardAuthCountDown", null).get("result"));

        // no return value: the code alone; the answer comes as NativeCallback with its id
        assertEquals("{\"code\":1}", UnityRun.call("IxriZaAccount", "u3d_getSafePasswordStatus", null).toString());
        JSONObject safe = UnityRun.awaitCallback(209, 1000);
        assertFalse(safe.getBoolean("isSuccess"));
        assertEquals(0, safe.getJSONObject("data").length());

        // Unity2SDK: the whole request reaches the RPC bridge, the answer goes to its session
        // and registerType (no ad platform yet: the consent request fails with its message)
        JSONObject args = json("tagForUnderAgeOfConsent", false, "debugGeography", 0);
        assertEquals(1, UnityRun.rpc("IxriZaAd", "u3d_gatherConsentInfo", "s-1", args).getInt("code"));
        JSONObject reply = UnityRun.awaitReply("s-1", 1000);
        assertEquals("u3d_gatherConsentInfo", reply.getString("registerType"));
        assertTrue(reply.getJSONObject("args").getInt("errCode") != 0);
        assertEquals("ad platform is null", reply.getJSONObject("args").getString("errMsg"));
    }

    @Test
    public void unknownNamesAndBadRequestsGetTheirCodes() throws Exception {
        OneMTSDKUnityBridge bridge = new OneMTSDKUnityBridge();
        // MethodNameNoFound (2): no such method, and a method asked with the other signature
        // (method_params present looks for (JSONObject), absent for no argument)
        assertEquals(2, UnityRun.call("OneMTSDK", "u3d_nope", null).getInt("code"));
        assertEquals(2, UnityRun.call("OneMTSDK", "u3d_getSdkStatus", new JSONObject()).getInt("code"));
        assertEquals(2, UnityRun.call("OneMTSDK", "u3d_online", null).getInt("code"));
        assertEquals(2, UnityRun.rpc("IxriZaAd", "u3d_nope", "s", new JSONObject()).getInt("code"));

        // the class is <name>Bridge for UnityNativeMethod, <name>RPCBridge for Unity2SDK: an
        // unknown class is Fail (0) on the first, which has no branch for it, and
        // ClassNameNoFound (6) on the second
        assertEquals(0, UnityRun.call("IxriZaAd", "u3d_reset", new JSONObject()).getInt("code"));
        assertEquals(6, UnityRun.rpc("OneMTSDK", "u3d_getSdkStatus", "s", new JSONObject()).getInt("code"));

        // a request that is not the expected JSON: Fail
        assertEquals("{\"code\":0}", bridge.UnityNativeMethod("not json"));
        assertEquals("{\"code\":0}", bridge.Unity2SDK("{\"methodName\":\"u3d_reset\"}"));

        // an answer needs both session and registerType of its request, or nothing is sent
        String request = json("className", "IxriZaAd", "methodName", "u3d_gatherConsentInfo", "session", "s-2",
                "args", json("tagForUnderAgeOfConsent", true, "debugGeography", 0)).toString();
        assertEquals("{\"code\":1}", bridge.Unity2SDK(request));
        GameRun.idle(300);
        assertTrue(UnityRun.replies("s-2").isEmpty());
    }
}
