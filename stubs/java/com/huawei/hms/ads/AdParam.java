/* Stand-in for the Huawei HMS Ads SDK (com.huawei.hms.ads), which Maven Central does not serve: only the members the SDK calls, no ad service behind it. */
package com.huawei.hms.ads;

/**
 * One ad request's parameters: the non-personalized flag (null when unset).
 */
public class AdParam {

    private final Integer nonPersonalizedAd;

    private AdParam(Integer nonPersonalizedAd) {
        this.nonPersonalizedAd = nonPersonalizedAd;
    }

    public Integer getNonPersonalizedAd() {
        return nonPersonalizedAd;
    }

    public static class Builder {
        private Integer nonPersonalizedAd;

        public Builder setNonPersonalizedAd(Integer nonPersonalizedAd) {
            this.nonPersonalizedAd = nonPersonalizedAd;
            return this;
        }

        public AdParam build() {
            return new AdParam(nonPersonalizedAd);
        }
    }
}
