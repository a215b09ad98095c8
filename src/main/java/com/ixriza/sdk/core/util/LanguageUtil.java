package com.ixriza.sdk.core.util;

import android.content.Context;
import android.os.LocaleList;

import com.ixriza.sdk.core.IxriZaLanguage;

import java.util.Locale;

/**
 * Conversions between the SDK's game languages and Java locales.
 */
public final class LanguageUtil {

    private LanguageUtil() {
    }

    /**
     * The locale of a game language ("zh-CN" gives zh_CN), or null for none.
     */
    public static Locale getLocaleForLang(IxriZaLanguage language) {
        if (language == null) {
            return null;
        }
        return Locale.forLanguageTag(language.getCode());
    }

    /**
     * The game language of a locale: Chinese by its country (CN simplified, else traditional),
     * "in" as Indonesian, other languages by their code; null when the SDK has no such language.
     */
    public static IxriZaLanguage getLanguageForLocale(Locale locale) {
        if (locale == null) {
            return null;
        }
        String language = locale.getLanguage();
        if ("zh".equals(language)) {
            return "CN".equalsIgnoreCase(locale.getCountry())
                    ? IxriZaLanguage.CHINESE_SIMPLIFIED : IxriZaLanguage.CHINESE_TRADITIONAL;
        }
        if ("in".equals(language)) {
            return IxriZaLanguage.INDONESIAN;
        }
        return IxriZaLanguage.getLanguageByCode(language);
    }

    /**
     * The device's first locale.
     */
    public static Locale getDeviceLocale(Context context) {
        LocaleList locales = context.getResources().getConfiguration().getLocales();
        return locales.isEmpty() ? Locale.getDefault() : locales.get(0);
    }
}
