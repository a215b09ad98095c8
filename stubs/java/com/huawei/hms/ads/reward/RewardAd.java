/* Stand-in for the Huawei HMS Ads SDK (com.huawei.hms.ads), which Maven Central does not serve: only the members the SDK calls, no ad service behind it. */
package com.huawei.hms.ads.reward;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.HwAds;

/**
 * A rewarded ad of one ad unit. There is no ad server: after HwAds.init every unit with an id has
 * an ad, whose reward is one "reward". Answers come on the main thread, as the network's do.
 * Error codes: load 0 (SDK not initialised), 1 (no ad unit id); show 1 (shown already), 2 (not
 * loaded), 0 (no activity).
 * <p>
 * The viewer is simulated: by default it watches to the end (opened, rewarded, closed);
 * standInViewerAction "close" closes the ad before the reward (opened, closed).
 */
public class RewardAd {

    public static volatile String standInViewerAction = "watch";

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Context context;
    private final String adUnitId;
    private volatile boolean loaded = false;
    private volatile boolean shown = false;
    private volatile Reward reward = null;
    private volatile AdParam adParam = null;
    private volatile RewardVerifyConfig rewardVerifyConfig = null;

    public RewardAd(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdParam adParam, RewardAdLoadListener listener) {
        this.adParam = adParam;
        mainHandler.post(() -> {
            if (!HwAds.isInitialized()) {
                listener.onRewardAdFailedToLoad(0);
            } else if (TextUtils.isEmpty(adUnitId)) {
                listener.onRewardAdFailedToLoad(1);
            } else {
                reward = new Reward("reward", 1);
                loaded = true;
                listener.onRewardedLoaded();
            }
        });
    }

    public Reward getReward() {
        return reward;
    }

    /**
     * True between a successful load and the show.
     */
    public boolean isLoaded() {
        return loaded && !shown;
    }

    public AdParam getAdParam() {
        return adParam;
    }

    public void setRewardVerifyConfig(RewardVerifyConfig config) {
        this.rewardVerifyConfig = config;
    }

    public RewardVerifyConfig getRewardVerifyConfig() {
        return rewardVerifyConfig;
    }

    public void show(Activity activity, RewardAdStatusListener listener) {
        if (shown) {
            mainHandler.post(() -> listener.onRewardAdFailedToShow(1));
            return;
        }
        if (!loaded) {
            mainHandler.post(() -> listener.onRewardAdFailedToShow(2));
            return;
        }
        if (activity == null) {
            mainHandler.post(() -> listener.onRewardAdFailedToShow(0));
            return;
        }
        shown = true;
        final boolean watchToEnd = !"close".equals(standInViewerAction);
        mainHandler.post(() -> {
            listener.onRewardAdOpened();
            if (watchToEnd) {
                listener.onRewarded(reward);
            }
            listener.onRewardAdClosed();
        });
    }
}
