package com.ixriza.sdk.component.advert;

import java.util.Map;

/**
 * What OMTAdConsent.startWithParameters initialises the ad platform with, parsed from the game's
 * JSON: "mediationInfo" (the mediation settings) and "configuration" (the IxriZaAdvert.KEY_*
 * settings), as IxriZaAdvert.init takes them. Both may be absent.
 */
public class OMTAdInitParameters {

    private Map<String, Object> mediationInfo;
    private Map<String, Object> configuration;

    public Map<String, Object> getMediationInfo() {
        return mediationInfo;
    }

    public void setMediationInfo(Map<String, Object> mediationInfo) {
        this.mediationInfo = mediationInfo;
    }

    public Map<String, Object> getConfiguration() {
        return configuration;
    }

    public void setConfiguration(Map<String, Object> configuration) {
        this.configuration = configuration;
    }
}
