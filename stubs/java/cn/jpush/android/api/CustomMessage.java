// Stand-in for the JPush Android SDK's CustomMessage: a pass-through message as the receiver gets it.
package cn.jpush.android.api;

public class CustomMessage {
    public String message;

    public CustomMessage() {
    }

    public CustomMessage(String message) {
        this.message = message;
    }
}
