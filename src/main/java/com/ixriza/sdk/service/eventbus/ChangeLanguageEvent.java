package com.ixriza.sdk.service.eventbus;

/**
 * Posted by OneMTSDK.setGameLanguage; carries the IxriZaLanguage ordinal.
 */
public class ChangeLanguageEvent {
    private final int language;

    public ChangeLanguageEvent(int language) {
        this.language = language;
    }

    public int getLanguage() {
        return language;
    }
}
