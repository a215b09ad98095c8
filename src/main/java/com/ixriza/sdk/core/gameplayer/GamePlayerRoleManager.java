package com.ixriza.sdk.core.gameplayer;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixriza.sdk.core.IxriZaCore;

/**
 * The gender of the first role the player created on this device (for gender-split retention
 * reports), kept in the preferences "ixriza_game_player".
 */
public final class GamePlayerRoleManager {

    /**
     * No role created yet, or its gender unknown.
     */
    public static final int GENDER_UNKNOWN = 0;

    private static final String PREFS = "ixriza_game_player";
    private static final String KEY_FIRST_ROLE_GENDER = "first_create_role_gender";

    private GamePlayerRoleManager() {
    }

    /**
     * Keeps {@code gender} unless a first role's gender is kept already.
     */
    public static void saveFirstCreateRoleGender(int gender) {
        Context context = IxriZaCore.getApplicationContext();
        if (context == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!prefs.contains(KEY_FIRST_ROLE_GENDER)) {
            prefs.edit().putInt(KEY_FIRST_ROLE_GENDER, gender).apply();
        }
    }

    public static int getFirstCreateRoleGender(Context context) {
        if (context == null) {
            return GENDER_UNKNOWN;
        }
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_FIRST_ROLE_GENDER, GENDER_UNKNOWN);
    }
}
