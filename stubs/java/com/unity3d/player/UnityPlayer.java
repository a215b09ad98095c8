// Stand-in for the Unity player (a host program that is not rebuilt): UnitySendMessage records
// each message sent to a Unity GameObject and prints it, so a run can read the callbacks.
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    public static Activity currentActivity;

    /** Each entry: {gameObject, method, message}, in the order sent. */
    private static final List<String[]> SENT = new ArrayList<>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        synchronized (SENT) {
            SENT.add(new String[]{gameObject, method, message});
        }
        System.out.println("UnitySendMessage " + gameObject + "." + method + ": " + message);
    }

    public static List<String[]> getSentMessages() {
        synchronized (SENT) {
            return new ArrayList<>(SENT);
        }
    }

    public static void clearSentMessages() {
        synchronized (SENT) {
            SENT.clear();
        }
    }
}
