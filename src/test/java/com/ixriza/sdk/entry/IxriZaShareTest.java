package com.ixriza.sdk.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.ixriza.sdk.callback.share.ShareCallback;
import com.ixriza.testing.GameRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * IxriZaShare's share and sharePhoto check their parameters and platform, then the share action starts
 * the platform's share: ACTION_SEND to its app, the system chooser for "more".
 */
@RunWith(RobolectricTestRunner.class)
public class IxriZaShareTest {

    @Test
    public void checksFailWithTheirCodesAndAValidShareStartsThePlatformsShare() throws Exception {
        Activity activity = GameRun.start();
        List<String> failed = new ArrayList<>();
        ShareCallback callback = (code, message) -> failed.add(code + " " + message);
        // A small real bitmap is enough for the bitmap-based photo shares.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);

        IxriZaShare.share(IxriZaShare.FACEBOOK, null, "https://g.example", "t", "x", null, "b", callback);
        IxriZaShare.share(IxriZaShare.COPYLINK, activity, "https://g.example", "t", "x", null, "b", callback);
        IxriZaShare.sharePhoto(IxriZaShare.FACEBOOK, activity, "", null, "x", "b", callback);
        IxriZaShare.sharePhoto(99, activity, null, bitmap, "x", "b", callback);
        // The four calls produce exactly these three reports in this order, so one of them reports
        // nothing. Each report is the code, a space, and the message.
        assertEquals(Arrays.asList("5 not platform", "1 parameter exception", "5 not platform"), failed);

        // A valid link share goes to Facebook's app package, with the subject set to the title.
        IxriZaShare.share(IxriZaShare.FACEBOOK, activity, "https://g.example", "t", "x", null, "b", callback);
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, link.getAction());
        assertEquals("com.facebook.katana", link.getPackage());
        assertEquals("t", link.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text is the message, then a newline, then the link.
        assertEquals("x\nhttps://g.example", link.getStringExtra(Intent.EXTRA_TEXT));

        // A PNG written to the cache directory gives sharePhoto a real file path to attach.
        File shot = new File(activity.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        IxriZaShare.sharePhoto(IxriZaShare.WHATSAPP, activity, shot.getPath(), null, "x", "b", callback);
        Intent photo = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", photo.getPackage());
        assertNotNull(photo.getParcelableExtra(Intent.EXTRA_STREAM));

        // MORE with a bitmap starts the chooser, and the share intent sits inside its
        // EXTRA_INTENT.
        IxriZaShare.sharePhoto(IxriZaShare.MORE, activity, null, bitmap, "x", "b", callback);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent more = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", more.getType());
        assertNotNull(more.getParcelableExtra(Intent.EXTRA_STREAM));
        // None of the valid shares added a failure.
        assertEquals(3, failed.size());
    }
}
