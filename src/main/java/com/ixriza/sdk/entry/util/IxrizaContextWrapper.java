/*
 * wrap copies the context's configuration, sets the locale in the copy, and returns a new wrapper
 * over the derived context, so the base context keeps its own configuration.
 */
package com.ixriza.sdk.entry.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.LocaleList;

import java.util.Locale;

/**
 * Wraps a context so that its resources use a given locale (the game language).
 */
public class IxrizaContextWrapper extends ContextWrapper {

    public IxrizaContextWrapper(Context base) {
        super(base);
    }

    public static Context wrap(Context context, Locale locale) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        configuration.setLocales(new LocaleList(locale));
        // This also changes the process-wide default locale, not only the returned context.
        Locale.setDefault(locale);
        return new IxrizaContextWrapper(context.createConfigurationContext(configuration));
    }
}
