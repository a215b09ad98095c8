/* Stand-in for the Huawei HMS Ads SDK (com.huawei.hms.ads), which Maven Central does not serve: only the members the SDK calls, no ad service behind it. */
package com.huawei.hms.ads.reward;

/**
 * The data and user id the ad network hands to the game server when a reward is granted.
 */
public class RewardVerifyConfig {

    private final String data;
    private final String userId;

    private RewardVerifyConfig(String data, String userId) {
        this.data = data;
        this.userId = userId;
    }

    public String getData() {
        return data;
    }

    public String getUserId() {
        return userId;
    }

    public static class Builder {
        private String data;
        private String userId;

        public Builder setData(String data) {
            this.data = data;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public RewardVerifyConfig build() {
            return new RewardVerifyConfig(data, userId);
        }
    }
}
