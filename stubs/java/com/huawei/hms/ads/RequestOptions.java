/* Stand-in for the Huawei HMS Ads SDK (com.huawei.hms.ads), which Maven Central does not serve: only the members the SDK calls, no ad service behind it. */
package com.huawei.hms.ads;

/**
 * Request settings: content classification and the child / under-age tags (null when unset).
 */
public class RequestOptions {

    private String adContentClassification;
    private Integer tagForChildProtection;
    private Integer tagForUnderAgeOfPromise;

    public RequestOptions() {
    }

    public String getAdContentClassification() {
        return adContentClassification;
    }

    public Integer getTagForChildProtection() {
        return tagForChildProtection;
    }

    public Integer getTagForUnderAgeOfPromise() {
        return tagForUnderAgeOfPromise;
    }

    public Builder toBuilder() {
        Builder builder = new Builder();
        builder.options.adContentClassification = adContentClassification;
        builder.options.tagForChildProtection = tagForChildProtection;
        builder.options.tagForUnderAgeOfPromise = tagForUnderAgeOfPromise;
        return builder;
    }

    public static class Builder {
        private final RequestOptions options = new RequestOptions();

        public Builder setAdContentClassification(String classification) {
            options.adContentClassification = classification;
            return this;
        }

        public Builder setTagForChildProtection(Integer tag) {
            options.tagForChildProtection = tag;
            return this;
        }

        public Builder setTagForUnderAgeOfPromise(Integer tag) {
            options.tagForUnderAgeOfPromise = tag;
            return this;
        }

        public RequestOptions build() {
            return options.toBuilder().options;
        }
    }
}
