/* Stand-in for the Pangle / GroMore ads SDK (com.bytedance.sdk.openadsdk), which Maven Central does not serve: only the members the SDK calls, no ad service behind it. */
package com.bytedance.sdk.openadsdk.mediation.ad;

import java.util.HashMap;
import java.util.Map;

/**
 * Mediation settings of a request; the extra objects are handed on to the ad sources.
 */
public class MediationAdSlot {

    private final Map<String, Object> extraObjects = new HashMap<>();

    public Map<String, Object> getExtraObject() {
        return extraObjects;
    }

    public static class Builder {
        private final MediationAdSlot slot = new MediationAdSlot();

        public Builder setExtraObject(String key, Object value) {
            slot.extraObjects.put(key, value);
            return this;
        }

        public MediationAdSlot build() {
            return slot;
        }
    }
}
