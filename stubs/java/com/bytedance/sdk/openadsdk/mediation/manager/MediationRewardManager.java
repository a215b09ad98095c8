/* Stand-in for the Pangle / GroMore ads SDK (com.bytedance.sdk.openadsdk), which Maven Central does not serve: only the members the SDK calls, no ad service behind it. */
package com.bytedance.sdk.openadsdk.mediation.manager;

public interface MediationRewardManager {
    /**
     * The eCPM of the ad being shown.
     */
    MediationAdEcpmInfo getShowEcpm();
}
