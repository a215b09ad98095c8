package com.ixriza.sdk.entry;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.ixriza.sdk.component.util.LogUtil;
import com.ixriza.sdk.core.IxriZaCore;

/**
 * Support pages: an H5 page or a link opened for the player.
 */
public class IxriZaSupport {

    /**
     * Shows the H5 page url over the game. The tree holds no web page of its own, so the page opens
     * in the browser from the game activity; nothing happens without one.
     */
    public static void showH5Page(String url) {
        openLinkInBrowser(IxriZaCore.getGameActivity(), url);
    }

    public static void openLinkInBrowser(Activity activity, String url) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            LogUtil.e(Log.getStackTraceString(e));
        }
    }
}
