/*
 * String helpers: an emptiness check and the filling of numbered placeholders.
 */
package com.ixriza.sdk.component.util;

import android.text.TextUtils;

public final class StringUtil {

    private StringUtil() {
    }

    /**
     * True for null as well as for an empty string.
     */
    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    /** Fills the positional placeholders (%1$s, %2$s, …) of a document text. */
    public static String documentReplace(String document, Object... args) {
        if (document == null) {
            return "";
        }
        String result = document;
        // Plain text replacement rather than String.format: other specifiers and placeholders
        // without an argument stay as they are. Example: ("%1$s of %2$s", 3, 5) gives "3 of 5".
        for (int i = 0; i < args.length; i++) {
            result = result.replace("%" + (i + 1) + "$s", String.valueOf(args[i]));
        }
        return result;
    }
}
