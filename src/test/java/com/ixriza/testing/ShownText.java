/*
 * Gathers the texts a player could see, for assertions: the latest system toast, then each
 * TextView under every window root that WindowManagerGlobal holds, walked depth-first.
 */
package com.ixriza.testing;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The texts a player sees: the latest system toast and every TextView of every window (the
 * SDK's own toasts are views added to a window or to the page).
 */
public final class ShownText {

    private ShownText() {
    }

    public static boolean contains(String text) {
        // Matches one whole text exactly, not a substring of it.
        return all().contains(text);
    }

    @SuppressWarnings("unchecked")
    public static List<String> all() {
        List<String> texts = new ArrayList<>();
        // Null when no toast has been shown, and then nothing is added.
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            texts.add(toast);
        }
        try {
            // WindowManagerGlobal is reached by reflection; a missing class or method fails the
            // test with an AssertionError.
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            for (View root : (List<View>) global.getClass().getMethod("getWindowViews").invoke(global)) {
                collect(root, texts);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            // String.valueOf turns a null text into "null".
            texts.add(String.valueOf(((TextView) view).getText()));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Recursing into each child lets texts deep in nested layouts count, in pre-order.
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
