package com.ixriza.sdk.core;

/**
 * Game interface languages. The index a game passes to OneMTSDK.setGameLanguage(int) is the
 * ordinal; the code is what requests carry as the game language ("zh-CN", "en", ...), in the same
 * form as OneMTSDK.getSystemLanguage().
 */
public enum IxriZaLanguage {
    ENGLISH("en"),
    CHINESE_SIMPLIFIED("zh-CN"),
    CHINESE_TRADITIONAL("zh-TW"),
    ARABIC("ar"),
    GERMAN("de"),
    SPANISH("es"),
    FRENCH("fr"),
    INDONESIAN("id"),
    ITALIAN("it"),
    JAPANESE("ja"),
    KOREAN("ko"),
    PORTUGUESE("pt"),
    RUSSIAN("ru"),
    THAI("th"),
    TURKISH("tr"),
    VIETNAMESE("vi");

    private final String code;

    IxriZaLanguage(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * @throws IllegalArgumentException for an index that names no language
     */
    public static IxriZaLanguage getLanguageByIndex(int index) {
        IxriZaLanguage[] values = values();
        if (index < 0 || index >= values.length) {
            throw new IllegalArgumentException("unknown language index: " + index);
        }
        return values[index];
    }

    /**
     * The language whose code matches (case-insensitively), or null.
     */
    public static IxriZaLanguage getLanguageByCode(String code) {
        for (IxriZaLanguage language : values()) {
            if (language.code.equalsIgnoreCase(code)) {
                return language;
            }
        }
        return null;
    }
}
