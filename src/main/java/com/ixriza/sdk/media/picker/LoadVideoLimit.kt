/*
 * Fetches the next page of up to 50 videos from MediaStore, most recently added first, and
 * publishes it on videoLiveData together with the reload flag. Paging is driven by
 * currentVideoPage: reload sets it back to 0, and the finally block given to tryCatchFinally
 * increments it after each query that returned a cursor. Android O and later page through
 * createSqlQueryBundle, while older releases put limit and offset into the sort order text.
 * Entries with a non-positive size or a missing file are skipped, so a page may be shorter than
 * 50.
 */
package com.ixriza.sdk.media.picker

import android.content.ContentResolver
import android.content.ContentUris
import android.os.Build
import android.provider.MediaStore
import com.ixriza.sdk.component.util.tryCatchFinally
import java.io.File
import java.util.LinkedList

internal fun MediaViewModel.loadVideoLimit(reload: Boolean, contentResolver: ContentResolver) {
    if (reload) {
        currentVideoPage = 0
    }
    // Only the pre-O branch uses this; on page 3 the offset is 150, giving rows 151 to 200.
    val sortOrder = "${MediaStore.Video.Media.DATE_ADDED} DESC " +
            "limit 50 offset ${50 * currentVideoPage}"
    val projection = arrayOf(
        MediaStore.Video.Media._ID,
        MediaStore.Video.Media.DISPLAY_NAME,
        MediaStore.Video.Media.SIZE,
        MediaStore.Video.Media.MIME_TYPE,
        MediaStore.Video.Media.DATA,
    )
    // Item URIs are appended to this collection, so they point into the same volume that was
    // queried.
    val collection = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
    } else {
        MediaStore.Video.Media.EXTERNAL_CONTENT_URI
    }
    val videos = LinkedList<MediaItem>()
    val query =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val queryArgs = createSqlQueryBundle(50, 50 * currentVideoPage)
            contentResolver.query(
                collection, projection, queryArgs, null
            )
        } else {
            contentResolver.query(
                collection, projection, null, null, sortOrder
            )
        }
    // If the query returns null, no value is posted and currentVideoPage does not advance.
    query?.use { cursor ->
        tryCatchFinally({
            // Cache column indices.
            val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)
            val typeColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE)
            val sizeColumn = cursor.getColumnIndex(MediaStore.Video.Media.SIZE)
            while (cursor.moveToNext()) {
                val path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA))
                if (cursor.getLong(sizeColumn) <= 0 || !File(path).exists()) {
                    continue
                }
                val type = cursor.getString(typeColumn)
                val id = cursor.getLong(idColumn)
                val contentUri = ContentUris.withAppendedId(
                    collection,
                    id
                )
                videos.add(
                    MediaItem(
                        contentUri,
                        type,
                        false
                    )
                )
            }
            // The reload flag tells observers whether this page replaces the video list or extends
            // it.
            videoLiveData.postValue(reload to videos)
        }, finally = {
            currentVideoPage += 1
            cursor.close()
        })

    }
}
