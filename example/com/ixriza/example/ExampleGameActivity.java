package com.ixriza.example;

import android.os.Bundle;

import com.ixriza.sdk.entry.OneMTSDK;
import com.ixriza.sdk.entry.callback.SdkInitCallback;
import com.ixriza.sdk.unity.bridge.IxriZaUnityActivity;

/**
 * The game's part of the start, as a game writes it: register the init callback, prepare the
 * SDK (consent dialog, base init), then initialise the third-party modules once base init is done.
 */
public class ExampleGameActivity extends IxriZaUnityActivity {

    /** Where the stages are told; the runner prints them. */
    public interface StageListener {
        void onStage(String stage);
    }

    public static StageListener stages = System.out::println;

    @Override
    protected void initSdk(Bundle savedInstanceState) {
        OneMTSDK.registerSdkInitCallback(new SdkInitCallback() {
            @Override
            public void onComplete() {
                stages.onStage("base init complete, sdk status " + OneMTSDK.getSdkStatus());
                OneMTSDK.initThirdParty(ExampleGameActivity.this, null, new SdkInitCallback() {
                    @Override
                    public void onComplete() {
                        stages.onStage("third-party init complete, sdk status " + OneMTSDK.getSdkStatus());
                    }
                });
            }
        });
        OneMTSDK.prepare(this);
    }
}
