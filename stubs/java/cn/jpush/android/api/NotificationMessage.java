// Stand-in for the JPush Android SDK's NotificationMessage: a notification the user opened.
package cn.jpush.android.api;

public class NotificationMessage {
}
