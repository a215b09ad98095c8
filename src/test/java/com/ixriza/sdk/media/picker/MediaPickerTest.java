/*
 * Drives the media picker's pieces directly, with no picker screen. A fake MediaStore provider
 * serves paged rows to the image and video loaders, whose results land in the view model's live
 * data. The adapter is fed pages by hand to check where new rows are inserted and how selection
 * stops at its limit. The settings dialog's positive button is clicked to check that it runs only
 * its own action and dismisses itself.
 */
package com.ixriza.sdk.media.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixriza.sdk.media.R;
import com.ixriza.testing.GameRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import kotlin.Unit;

/**
 * The media picker's parts: pages of 50 from MediaStore (a stand-in provider holding the
 * device's media rows), the adapter's rows and selection limit, the settings dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaPickerTest {

    /**
     * JUnit creates a new test instance for each method, so each test gets its own freshly set-up
     * activity.
     */
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    @Test
    public void pagesOfFiftySkipEmptyAndMissingFilesAndReloadStartsOver() throws IOException {
        // Sixty rows make one full page of 50 plus a second page of 10.
        MediaRows images = new MediaRows(60);
        // Registering under MediaStore.AUTHORITY routes the loaders' queries to this fake instead
        // of the real media provider.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, images);
        MediaViewModel model = new MediaViewModel();
        ContentResolver resolver = activity.getContentResolver();

        // true asks for the first page. The pair's first value echoes this flag and its second
        // value holds the items: 50 rows minus the two bad ones gives 48.
        LoadImageLimitKt.loadImageLimit(model, true, resolver);
        GameRun.idle(100);
        assertTrue(model.getImageLiveData().getValue().getFirst());
        // rows 3 (size 0) and 4 (file gone) of the first page are left out
        assertEquals(48, model.getImageLiveData().getValue().getSecond().size());
        // Newest media comes first. The fake provider records the sort order but does not apply
        // it.
        assertEquals(MediaStore.MediaColumns.DATE_ADDED + " DESC",
                images.lastArgs.getString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER));

        // false continues from the last page, so the offset moves to 50 and only rows 50 to 59
        // remain.
        LoadImageLimitKt.loadImageLimit(model, false, resolver);
        GameRun.idle(100);
        assertFalse(model.getImageLiveData().getValue().getFirst());
        assertEquals(10, model.getImageLiveData().getValue().getSecond().size());
        assertEquals(50, images.lastArgs.getInt(ContentResolver.QUERY_ARG_OFFSET));

        // Reloading the images resets their paging to offset 0 and page 1. Because the video load
        // runs last, lastUri and lastArgs belong to the video query.
        LoadImageLimitKt.loadImageLimit(model, true, resolver);
        LoadVideoLimitKt.loadVideoLimit(model, true, resolver);
        GameRun.idle(100);
        assertEquals(0, images.lastArgs.getInt(ContentResolver.QUERY_ARG_OFFSET));
        assertEquals(1, model.getCurrentImagePage());
        // Video pages come from the same 60 rows, so they skip the same two bad rows and also give
        // 48.
        assertEquals(48, model.getVideoLiveData().getValue().getSecond().size());
        assertTrue(images.lastUri.toString().contains("video"));
    }

    @Test
    public void adapterKeepsImagesBeforeVideosAndStopsSelectingAtTheLimit() {
        // Built this way, the adapter passes on only one click, as the two clicks below show.
        MediaAdapter adapter = new MediaAdapter(activity, 100, true, 1);
        List<int[]> inserted = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(new int[]{positionStart, itemCount});
            }
        });
        // Calls with true produce no insert notifications. Only the two false calls appear in the
        // inserted list.
        adapter.updateImage(true, items("image/jpeg", 1, 2));
        adapter.updateVideo(true, items("video/mp4", 3));
        adapter.updateVideo(false, items("video/mp4", 4, 5));
        adapter.updateImage(false, items("image/jpeg", 6));
        assertEquals(6, adapter.getItemCount());
        // Four videos are appended after the two images and one video, so the range starts at
        // position 3 with 2 items.
        assertEquals(Arrays.asList(3, 2), Arrays.asList(inserted.get(0)[0], inserted.get(0)[1]));
        // The extra image goes in at position 2, after the existing images and before every video,
        // so images stay ahead of videos.
        assertEquals(Arrays.asList(2, 1), Arrays.asList(inserted.get(1)[0], inserted.get(1)[1]));

        List<MediaItem> clicked = new ArrayList<>();
        adapter.registerItemClickListener(clicked::add);
        MediaAdapter.ViewHolder first = bind(adapter, 0);
        MediaAdapter.ViewHolder second = bind(adapter, 1);
        first.getImageView().performClick();
        second.getImageView().performClick();
        // The second click comes after the limit is reached, so the listener never sees it.
        assertEquals(1, clicked.size());
        assertTrue(clicked.get(0).getSelected());
        // After a rebind, the unselected row shows the mask and hides its choose icon, because no
        // more items can be selected.
        adapter.onBindViewHolder(second, 1);
        assertEquals(View.VISIBLE, second.getMask().getVisibility());
        assertEquals(View.GONE, second.getChooseIv().getVisibility());
    }

    @Test
    public void settingDialogRunsTheChosenButtonAndCloses() {
        boolean[] confirmed = new boolean[2];
        SettingDialog dialog = new SettingDialog(activity,
                () -> {
                    confirmed[0] = true;
                    return Unit.INSTANCE;
                },
                () -> {
                    confirmed[1] = true;
                    return Unit.INSTANCE;
                });
        dialog.show();
        // Only the first lambda, the positive action, should run. The dialog also dismisses
        // itself.
        dialog.findViewById(R.id.positiveButton).performClick();
        assertTrue(confirmed[0]);
        assertFalse(confirmed[1]);
        assertFalse(dialog.isShowing());
    }

    private MediaAdapter.ViewHolder bind(MediaAdapter adapter, int position) {
        MediaAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    /**
     * Ids become the last path segment of each content Uri. Every item starts unselected.
     */
    private static LinkedList<MediaItem> items(String type, int... ids) {
        LinkedList<MediaItem> list = new LinkedList<>();
        for (int id : ids) {
            list.add(new MediaItem(Uri.parse("content://media/external/file/" + id), type, false));
        }
        return list;
    }

    /**
     * Stand-in for the device's media provider: `count` rows per kind, newest first, each with a
     * file on disk, except row 3 (size 0) and row 4 (its file deleted); it pages by the query's
     * limit and offset.
     */
    private static final class MediaRows extends ContentProvider {
        /**
         * Each row holds its values by position: a descending id, a file name, a size, a MIME slot
         * filled in per query, a file path, and two tens.
         */
        private final List<Object[]> rows = new ArrayList<>();
        Bundle lastArgs;
        Uri lastUri;

        /**
         * Files go into a new temp directory named after the current nanoTime, so repeated runs do
         * not reuse old files.
         */
        MediaRows(int count) throws IOException {
            File dir = new File(System.getProperty("java.io.tmpdir"), "media-rows-" + System.nanoTime());
            dir.mkdirs();
            for (int i = 0; i < count; i++) {
                File file = new File(dir, i + ".bin");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(new byte[]{1, 2, 3});
                }
                // The file is deleted after it is written, so its row points to a path that no
                // longer exists.
                if (i == 4) {
                    file.delete();
                }
                // Row 3 reports a size of 0 even though its file holds 3 bytes. Only the size
                // column marks it as empty.
                rows.add(new Object[]{count - i, i + ".bin", i == 3 ? 0 : 3, null, file.getPath(), 10, 10});
            }
        }

        @Override
        public Cursor query(Uri uri, String[] projection, Bundle queryArgs, CancellationSignal signal) {
            lastUri = uri;
            lastArgs = queryArgs;
            // The video and image queries share the same rows; only the MIME value differs.
            boolean video = uri.toString().contains("video");
            MatrixCursor cursor = new MatrixCursor(projection);
            int offset = queryArgs.getInt(ContentResolver.QUERY_ARG_OFFSET);
            int limit = queryArgs.getInt(ContentResolver.QUERY_ARG_LIMIT);
            // Paging uses the loader's limit and offset, clipped to the row count. With offset 50
            // and limit 50 over 60 rows, this returns rows 50 to 59.
            for (int i = offset; i < Math.min(rows.size(), offset + limit); i++) {
                Object[] row = rows.get(i).clone();
                row[3] = video ? "video/mp4" : "image/jpeg";
                // Values are matched to columns by position, not by name. copyOf pads a short row
                // with nulls or cuts it to the projection's length.
                cursor.addRow(Arrays.copyOf(row, projection.length));
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Only the Bundle-based query is served, so a query sent through this older form fails
         * loudly instead of returning nothing.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            throw new UnsupportedOperationException();
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
