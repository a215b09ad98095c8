/*
 * Zips the log database files into the cache dir, hands the zip to UploadUtil and deletes the zip
 * once the upload reports back. The caller's callback gets false with a reason when there is
 * nothing to send or when an exception is thrown while zipping or starting the upload. Otherwise
 * it gets the upload's own outcome.
 */
package com.ixriza.sdk.core.util;

import android.content.Context;
import android.util.Log;

import com.ixriza.sdk.component.util.LogUtil;
import com.ixriza.sdk.core.http.UploadUtil;
import com.ixriza.sdk.core.http.api.FileUploaderCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Uploads the SDK's stored logs (the logger's database files) to the backend as one zip, on
 * request of the game (OneMTSDK.uploadLogs) or of a silent push.
 */
public final class LogUploaderUtil {

    private static final String TAG = "LogUploaderUtil";

    private LogUploaderUtil() {
    }

    public static void upload(Context context, final FileUploaderCallback callback) {
        try {
            // Zipping runs synchronously on the calling thread, so a large set of logs holds that
            // thread until it is done.
            File zip = zipLogs(context);
            if (zip == null) {
                if (callback != null) {
                    callback.onResult(false, "no logs");
                }
                return;
            }
            // The lambda has to return a value, hence null; only the zip's path and MIME type
            // describe the file here.
            UploadUtil.uploadFile(zip.getAbsolutePath(), "application/zip", new HashMap<String, Object>(),
                    (success, message) -> {
                        // The zip is removed on success and failure alike, before the caller hears
                        // back.
                        zip.delete();
                        if (callback != null) {
                            callback.onResult(success, message);
                        }
                        return null;
                    });
        } catch (Throwable e) {
            LogUtil.e(TAG, Log.getStackTraceString(e));
            if (callback != null) {
                // String.valueOf turns a null message into the text "null" rather than passing
                // null on.
                callback.onResult(false, String.valueOf(e.getMessage()));
            }
        }
    }

    /**
     * The app's log databases (names containing "log") zipped into the cache dir; null when there
     * are none.
     */
    private static File zipLogs(Context context) throws Exception {
        // The databases' folder is found through the path of a database named logs; that file
        // itself need not exist.
        File dir = context.getDatabasePath("logs").getParentFile();
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return null;
        }
        // A millisecond timestamp gives each zip its own name.
        File zip = new File(context.getCacheDir(), "ixriza_logs_" + System.currentTimeMillis() + ".zip");
        int count = 0;
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            byte[] buffer = new byte[8192];
            for (File file : files) {
                // Folders are skipped, and the name match ignores case, so for example Logs.db and
                // app_log.db-journal both count.
                if (!file.isFile() || !file.getName().toLowerCase().contains("log")) {
                    continue;
                }
                out.putNextEntry(new ZipEntry(file.getName()));
                try (InputStream in = new FileInputStream(file)) {
                    int n;
                    // Copies in 8 KB chunks and writes only the n bytes actually read.
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
                out.closeEntry();
                count++;
            }
        }
        // The zip file is created even when no file matches, so it is deleted here, and upload
        // then reports no logs.
        if (count == 0) {
            zip.delete();
            return null;
        }
        return zip;
    }
}
