/* Stand-in for the Pangle / GroMore ads SDK (com.bytedance.sdk.openadsdk), which Maven Central does not serve: only the members the SDK calls, no ad service behind it. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager;

/**
 * The SDK entry. There is no ad server: once started with an app id, every code id has a rewarded
 * video whose reward is one "reward" (eCPM "0"). Answers come on the main thread.
 * Error codes: start 4000 (init not called), 4001 (no app id); load 4002 (not started), 4003 (no
 * code id).
 * <p>
 * The viewer is simulated by standInViewerAction: "watch" (default: shown, completed, reward
 * arrived, closed), "skip" (shown, skipped, closed) or "close" (shown, closed before the reward).
 */
public class TTAdSdk {

    public static volatile String standInViewerAction = "watch";

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static volatile TTAdConfig config;
    private static volatile boolean started = false;

    public interface Callback {
        void success();

        void fail(int code, String message);
    }

    public static boolean init(Context context, TTAdConfig adConfig) {
        if (context == null || adConfig == null) {
            return false;
        }
        config = adConfig;
        return true;
    }

    public static void start(Callback callback) {
        mainHandler.post(() -> {
            if (config == null) {
                callback.fail(4000, "TTAdSdk.init has not been called");
            } else if (TextUtils.isEmpty(config.getAppId())) {
                callback.fail(4001, "app id is empty");
            } else {
                started = true;
                callback.success();
            }
        });
    }

    public static boolean isSdkReady() {
        return started;
    }

    public static TTAdManager getAdManager() {
        return context -> (TTAdNative) (adSlot, listener) -> mainHandler.post(() -> {
            if (!started) {
                listener.onError(4002, "sdk not started");
            } else if (adSlot == null || TextUtils.isEmpty(adSlot.getCodeId())) {
                listener.onError(4003, "code id is empty");
            } else {
                RewardVideoAd ad = new RewardVideoAd(adSlot);
                listener.onRewardVideoAdLoad(ad);
                listener.onRewardVideoCached();
                listener.onRewardVideoCached(ad);
            }
        });
    }

    /**
     * A loaded rewarded video; it can be shown once.
     */
    private static class RewardVideoAd implements TTRewardVideoAd {

        private final AdSlot adSlot;
        private volatile RewardAdInteractionListener listener;
        private volatile boolean shown = false;

        RewardVideoAd(AdSlot adSlot) {
            this.adSlot = adSlot;
        }

        @Override
        public int getRewardVideoAdType() {
            return 0;
        }

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void showRewardVideoAd(Activity activity) {
            final RewardAdInteractionListener l = listener;
            if (l == null) {
                return;
            }
            if (shown || activity == null) {
                mainHandler.post(l::onVideoError);
                return;
            }
            shown = true;
            final String action = standInViewerAction;
            mainHandler.post(() -> {
                l.onAdShow();
                if ("skip".equals(action)) {
                    l.onSkippedVideo();
                } else if (!"close".equals(action)) {
                    l.onVideoComplete();
                    l.onRewardVerify(true, 1, "reward", 0, "");
                    Bundle extra = new Bundle();
                    extra.putString(REWARD_EXTRA_KEY_REWARD_NAME, "reward");
                    extra.putInt(REWARD_EXTRA_KEY_REWARD_AMOUNT, 1);
                    extra.putInt(REWARD_EXTRA_KEY_ERROR_CODE, 0);
                    extra.putString(REWARD_EXTRA_KEY_ERROR_MSG, "");
                    l.onRewardArrived(true, 0, extra);
                }
                l.onAdClose();
            });
        }

        @Override
        public MediationRewardManager getMediationManager() {
            return () -> new MediationAdEcpmInfo("0");
        }

        AdSlot getAdSlot() {
            return adSlot;
        }
    }
}
