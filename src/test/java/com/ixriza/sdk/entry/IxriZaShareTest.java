package com.ixriza.sdk.entry;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;

import com.ixriza.sdk.callback.share.ShareCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Job 44: share and sharePhoto check their parameters and platform before handing the share to
 * the share module; this build registers none, so a valid share ends without a callback.
 */
@RunWith(RobolectricTestRunner.class)
public class IxriZaShareTest {

    @Test
    public void checksFailWithTheirCodesAndAValidShareGoesToTheShareModule() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> failed = new ArrayList<>();
        ShareCallback callback = (code, message) -> failed.add(code + " " + message);
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);

        IxriZaShare.share(IxriZaShare.FACEBOOK, null, "https://g.example", "t", "x", null, "b", callback);
        IxriZaShare.share(IxriZaShare.COPYLINK, activity, "https://g.example", "t", "x", null, "b", callback);
        IxriZaShare.sharePhoto(IxriZaShare.FACEBOOK, activity, "", null, "x", "b", callback);
        IxriZaShare.sharePhoto(99, activity, null, bitmap, "x", "b", callback);
        IxriZaShare.share(IxriZaShare.TWITTER, activity, "https://g.example", "t", "x", null, "b", callback);
        IxriZaShare.sharePhoto(IxriZaShare.MORE, activity, "/sdcard/shot.png", null, "x", "b", callback);

        assertEquals(Arrays.asList("5 not platform", "1 parameter exception", "5 not platform"), failed);
    }
}
