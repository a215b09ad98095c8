/* Stand-in for the Huawei HMS Ads SDK (com.huawei.hms.ads), which Maven Central does not serve: only the members the SDK calls, no ad service behind it. */
package com.huawei.hms.ads.consent.bean;

/**
 * An ad provider the user's consent covers.
 */
public class AdProvider {

    private final String id;
    private final String name;

    public AdProvider(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
