package com.ixriza.sdk.portrait;

import android.app.Activity;
import android.content.Intent;

/**
 * The player's avatar. Activity results come here from the game activity; no avatar page in the
 * SDK starts an activity for a result, so none of them is the avatar's and they are left alone.
 */
public class IxriZaAvatar {

    public static void onAvatarResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
