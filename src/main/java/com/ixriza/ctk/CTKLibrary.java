package com.ixriza.ctk;

import com.ixriza.sdk.core.IxriZaCore;

/**
 * Holds the values the CTK reports read from the game side: the GPU strings that the Unity bridge
 * passes in (u3d_setGpuInfo) and the alliance id.
 */
public class CTKLibrary {

    private static volatile CTKLibrary instance;

    private String allianceId;
    private String glRender;
    private String glVersion;
    private String glVendor;

    private CTKLibrary() {
    }

    public static CTKLibrary getInstance() {
        if (instance == null) {
            synchronized (CTKLibrary.class) {
                if (instance == null) {
                    instance = new CTKLibrary();
                }
            }
        }
        return instance;
    }

    public String getPackageName() {
        return IxriZaCore.getApplication().getPackageName();
    }

    public String getAllianceId() {
        return allianceId;
    }

    public String getGlRender() {
        return glRender;
    }

    public void setGlRender(String glRender) {
        this.glRender = glRender;
    }

    public String getGlVersion() {
        return glVersion;
    }

    public void setGlVersion(String glVersion) {
        this.glVersion = glVersion;
    }

    public String getGlVendor() {
        return glVendor;
    }

    public void setGlVendor(String glVendor) {
        this.glVendor = glVendor;
    }
}
