package com.ixriza.sdk.share.base;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.ixriza.sdk.callback.share.ShareCallback;
import com.ixriza.sdk.callback.share.bean.ShareInfo;
import com.ixriza.sdk.service.provider.ShareProviderService;

import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The share action (RouterPathConstants.Share.ACTION): a plain Android share (ACTION_SEND) sent to
 * the platform's app, or the system chooser for "more" or when that app is not installed. A link
 * share (type 1) sends its title, text and link; a photo share (type 2) sends its text and the
 * image, from its path or its bitmap, put into MediaStore. An image that cannot be read or stored
 * fails with code 1.
 */
public class ShareProviderServiceImpl implements ShareProviderService {

    /**
     * The app of each platform name (IxriZaShare.getPlatformName); "more" has none.
     */
    private static final Map<String, String> PACKAGES = new HashMap<>();

    static {
        PACKAGES.put("facebook", "com.facebook.katana");
        PACKAGES.put("twitter", "com.twitter.android");
        PACKAGES.put("whatsapp", "com.whatsapp");
        PACKAGES.put("wxsession", "com.tencent.mm");
        PACKAGES.put("wxtimeline", "com.tencent.mm");
        PACKAGES.put("instagram", "com.instagram.android");
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void share(Activity activity, String platform, ShareInfo shareInfo, ShareCallback callback) {
        Intent send = new Intent(Intent.ACTION_SEND);
        if (shareInfo.getShareType() == 2) {
            Uri image = storeImage(activity.getContentResolver(), shareInfo);
            if (image == null) {
                if (callback != null) {
                    callback.onShareFailed(1, "parameter exception");
                }
                return;
            }
            send.setType("image/*");
            send.putExtra(Intent.EXTRA_STREAM, image);
            send.putExtra(Intent.EXTRA_TEXT, shareInfo.getContent());
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_SUBJECT, shareInfo.getTitle());
            send.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(shareInfo.getContent())
                    ? shareInfo.getUrl() : shareInfo.getContent() + "\n" + shareInfo.getUrl());
        }
        String app = PACKAGES.get(platform);
        if (app != null) {
            try {
                activity.startActivity(new Intent(send).setPackage(app));
                return;
            } catch (ActivityNotFoundException notInstalled) {
                // the chooser below
            }
        }
        activity.startActivity(Intent.createChooser(send, shareInfo.getTitle()));
    }

    /**
     * The photo's image put into MediaStore, from its path or else its bitmap; null when it
     * cannot be read or stored.
     */
    private static Uri storeImage(ContentResolver resolver, ShareInfo shareInfo) {
        Bitmap bitmap = TextUtils.isEmpty(shareInfo.getImageAbsolutePath())
                ? shareInfo.getImageBitmap() : BitmapFactory.decodeFile(shareInfo.getImageAbsolutePath());
        if (bitmap == null) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        try {
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            try (OutputStream out = resolver.openOutputStream(uri)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return uri;
        } catch (Exception e) {
            return null;
        }
    }
}
