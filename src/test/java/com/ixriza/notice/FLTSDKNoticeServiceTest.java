/*
 * Drives the notice service through a FlutterEngine whose getSentCalls lists the calls sent to
 * Dart and whose callFromDart delivers calls as if Dart made them. The first test sends four
 * calls, checks their channel, method, serviceName and params, then answers two recorded replies
 * to see the game's state callback fire. The second registers handlers and calls in through
 * callFromDart, which waits until a MethodChannel.Result branch answers.
 */
package com.ixriza.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixriza.sdk.flutter.core.OMTSDKCore;
import com.ixriza.testing.GameRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

/**
 * The notice service of a Flutter host (the engine stand-in plays the Dart side): its
 * calls reach Dart with the service's name and params, Dart's answers reach the game's callbacks,
 * and Dart's calls (click, unread counts) run the service's handlers.
 */
@RunWith(RobolectricTestRunner.class)
public class FLTSDKNoticeServiceTest {

    /**
     * The service is built on this engine, so every call it makes shows up in
     * engine.getSentCalls().
     */
    private final FlutterEngine engine = new FlutterEngine();
    private final FLTSDKNoticeService notice =
            new FLTSDKNoticeService(RuntimeEnvironment.getApplication(), new OMTSDKCore(engine));

    @Test
    public void callsGoToDartAndDartsAnswersReachTheGame() {
        List<String> states = new ArrayList<>();
        NoticeStateCallback state = new NoticeStateCallback() {
            @Override
            public void onSuccess() {
                states.add("success");
            }

            @Override
            public void onError() {
                states.add("error");
            }
        };
        // The sent indexes follow this order: 0 is preload, 1 and 2 are the two maintenance
        // notices, and 3 is the navigation notice whose isAuto true is checked below.
        notice.preload("u1", "z1", "s1", "zh");
        notice.showMaintainNotice("u1", "z1", "s1", "zh", state);
        notice.showMaintainNotice("u1", "z1", "s1", "zh", state);
        notice.showNaviNotice("u1", "z1", "s1", "zh", true);

        List<FlutterEngine.SentCall> sent = engine.getSentCalls();
        assertEquals(4, sent.size());
        assertEquals(OMTSDKCore.CHANNEL_NAME, sent.get(0).channel);
        assertEquals("preload", sent.get(0).call.method);
        Map<?, ?> arguments = (Map<?, ?>) sent.get(0).call.arguments;
        assertEquals("NoticeService", arguments.get("serviceName"));
        assertEquals("zh", ((Map<?, ?>) arguments.get("params")).get("lang"));
        assertEquals(true, ((Map<?, ?>) ((Map<?, ?>) sent.get(3).call.arguments).get("params")).get("isAuto"));

        // Each maintenance call kept its own reply. Answering reply 1 with state success and reply
        // 2 with an error therefore yields success, then error.
        sent.get(1).reply.success(Collections.singletonMap("state", "success"));
        sent.get(2).reply.error("500", "no notice", null);
        assertEquals(java.util.Arrays.asList("success", "error"), states);
    }

    @Test
    public void dartsCallsRunTheHandlers() {
        List<String> actions = new ArrayList<>();
        // The click handler gets the type and value read from the url's JSON; here they are joined
        // as "9 shop".
        notice.registerActionCallback((type, value) -> actions.add(type + " " + value));
        List<Map<String, Integer>> unread = new ArrayList<>();
        notice.registerUnreadCountListener(unread::add);

        Map<?, ?> click = callFromDart("NoticeService", "handleClick",
                Collections.singletonMap("url", "{\"type\":9,\"value\":\"shop\"}"));
        assertEquals(0, click.get("code"));
        assertEquals(Collections.singletonList("9 shop"), actions);

        // A url that is not JSON still gets a success answer, but with code -1.
        Map<?, ?> badClick = callFromDart("NoticeService", "handleClick", Collections.singletonMap("url", "not json"));
        assertEquals(-1, badClick.get("code"));

        Map<?, ?> counts = callFromDart("NoticeService", "unreadUpdated",
                Collections.singletonMap("result", Collections.singletonMap(2, 5)));
        assertEquals(0, counts.get("code"));
        assertEquals(Collections.singletonMap("2", 5), unread.get(0));

        // An unknown method, or a known method under another serviceName, ends in notImplemented
        // rather than an error.
        assertEquals("notImplemented", callFromDart("NoticeService", "noSuchCall", new HashMap<>()).get("reply"));
        assertEquals("notImplemented", callFromDart("OtherService", "handleClick", new HashMap<>()).get("reply"));
    }

    /** Dart calls the method of a service; the answer map, or {reply: how it ended}. */
    private Map<?, ?> callFromDart(String service, String method, Map<String, ?> params) {
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("serviceName", service);
        arguments.put("params", params);
        Map<Object, Object>[] answer = new Map[1];
        engine.callFromDart(OMTSDKCore.CHANNEL_NAME, method, arguments, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                answer[0] = new HashMap<>((Map<?, ?>) result);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                // Error and notImplemented answers become a one-key map under reply, so callers
                // compare a single value whichever way the call ended.
                answer[0] = new HashMap<>(Collections.singletonMap("reply", "error " + errorMessage));
            }

            @Override
            public void notImplemented() {
                answer[0] = new HashMap<>(Collections.singletonMap("reply", "notImplemented"));
            }
        });
        // Waits up to 2000 ms for any Result branch to fire; if none does, the assertion fails and
        // names the method.
        GameRun.until(() -> answer[0] != null, 2000);
        assertTrue(method + " got no answer", answer[0] != null);
        return answer[0];
    }
}
