/*
 * Base activity that forwards its Android lifecycle, intent, permission and result callbacks to
 * ActivityProxy and FlutterActivityProxy, and to the push, share, account and avatar handlers.
 * onCreate first stores the activity in OneMTSDKUnityBridge.activity, which the bridge classes use
 * as their context. It then runs ActivityProxy.onCreate before the subclass's initSdk. Every
 * FlutterActivityProxy call sits in a catch-all, so a failure on that path is ignored and the rest
 * of the callback still runs.
 */
package com.ixriza.sdk.unity.bridge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.ixriza.sdk.core.ActivityProxy;
import com.ixriza.sdk.entry.IxriZaAccount;
import com.ixriza.sdk.entry.IxriZaPush;
import com.ixriza.sdk.entry.IxriZaShare;
import com.ixriza.sdk.flutter.core.FlutterActivityProxy;
import com.ixriza.sdk.portrait.IxriZaAvatar;

import java.io.File;

public abstract class IxriZaUnityActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before initSdk, so SDK initialization and any bridge call made during it can
        // already reach this activity.
        OneMTSDKUnityBridge.activity = this;
        ActivityProxy.onCreate(savedInstanceState,this);
        // Runs after ActivityProxy.onCreate, so the subclass's setup sees the proxy already
        // notified of creation.
        initSdk(savedInstanceState);
        try {
            FlutterActivityProxy.onCreate();
        }catch (Throwable e){

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        ActivityProxy.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ActivityProxy.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityProxy.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityProxy.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ActivityProxy.onStop();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    public void onTopResumedActivityChanged(boolean isTopResumedActivity) {
        super.onTopResumedActivityChanged(isTopResumedActivity);
        ActivityProxy.onTopResumedActivityChanged(isTopResumedActivity);
    }

    @Override
    public File getExternalCacheDir() {
        // Falls back to the internal cache directory when external storage is unavailable and
        // super returns null. Callers then get a usable directory instead of null.
        return super.getExternalCacheDir() == null ? super.getCacheDir() : super.getExternalCacheDir();
    }

    @Override
    public File getExternalFilesDir(String type) {
        // Same fallback as getExternalCacheDir, using the internal files directory when the
        // external one for this type is null.
        return super.getExternalFilesDir(type) == null ? super.getFilesDir() : super.getExternalFilesDir(type);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ActivityProxy.onNewIntent(intent);
        // Push data carried on the new intent is checked only after ActivityProxy has seen the
        // intent.
        IxriZaPush.checkPushMessage(this, intent);
        try {
            FlutterActivityProxy.onNewIntent(intent);
        }catch (Throwable e){

        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        try {
            FlutterActivityProxy.onPostResume();
        }catch (Throwable e){

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            FlutterActivityProxy.onBackPressed();
        }catch (Throwable e){

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // ActivityProxy.onDestroy shares this catch with the Flutter call, so an exception
            // from it also skips FlutterActivityProxy.onDestroy.
            ActivityProxy.onDestroy();
            FlutterActivityProxy.onDestroy();
        }catch (Throwable e){

        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        try {
            FlutterActivityProxy.onUserLeaveHint();
        }catch (Throwable e){

        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        try {
            FlutterActivityProxy.onTrimMemory(level);
        }catch (Throwable e){

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            FlutterActivityProxy.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }catch (Throwable e){

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is passed in order to ActivityProxy, FlutterActivityProxy, IxriZaShare,
        // IxriZaAccount and IxriZaAvatar. Only the Flutter and avatar calls are guarded, so an
        // exception from ActivityProxy, IxriZaShare or IxriZaAccount propagates and the later
        // handlers do not run.
        ActivityProxy.onActivityResult(requestCode,resultCode,data);
        try {
            FlutterActivityProxy.onActivityResult(requestCode,resultCode,data);
        }catch (Throwable e){

        }
        IxriZaShare.onShareResult(requestCode, resultCode, data);

        IxriZaAccount.onActivityResult(requestCode, resultCode, data);
        try {
            IxriZaAvatar.onAvatarResult(this, requestCode, resultCode, data);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Subclasses put SDK initialization here. It is called from every onCreate with the saved
     * state, after the bridge activity and ActivityProxy are set up.
     */
    protected abstract void initSdk(Bundle savedInstanceState);

    protected void onUserReload(){
        // Empty by default; subclasses may override.
    }
}
