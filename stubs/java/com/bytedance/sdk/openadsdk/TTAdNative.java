/* Stand-in for the Pangle / GroMore ads SDK (com.bytedance.sdk.openadsdk), which Maven Central does not serve: only the members the SDK calls, no ad service behind it. */
package com.bytedance.sdk.openadsdk;

public interface TTAdNative {

    void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener);

    interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }
}
