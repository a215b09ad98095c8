// Stand-in for the Flutter engine's ActivityControlSurface: records the activity events it is
// given in the engine's event list.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

public class ActivityControlSurface {
    private final List<String> events;

    public ActivityControlSurface(List<String> events) {
        this.events = events;
    }

    private void record(String event) {
        synchronized (events) {
            events.add("activity:" + event);
        }
    }

    public void attachToActivity(Activity activity) {
        record("attach");
    }

    public void detachFromActivity() {
        record("detach");
    }

    public void onNewIntent(Intent intent) {
        record("newIntent");
    }

    public void onUserLeaveHint() {
        record("userLeaveHint");
    }

    /**
     * Always returns false, as if no plugin handled it; in Flutter this returns true when an
     * attached plugin handles the result.
     */
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        record("requestPermissionsResult " + requestCode);
        return false;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        record("activityResult " + requestCode + " " + resultCode);
        return false;
    }
}
