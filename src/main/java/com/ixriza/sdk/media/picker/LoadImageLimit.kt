/*
 * Loads one page of at most 50 images from MediaStore, newest first, and posts it to imageLiveData
 * paired with the reload flag. The currentImagePage field sets the offset: reload resets it to 0,
 * and the finally block passed to tryCatchFinally advances it after each query that returned a
 * cursor, so repeated calls walk forward page by page. On Android O and later the limit and offset
 * go through createSqlQueryBundle; older versions append them to the sort order string. Rows are
 * dropped when their size is not positive or their file path no longer exists, so a page can hold
 * fewer than 50 items.
 */
package com.ixriza.sdk.media.picker

import android.content.ContentResolver
import android.content.ContentUris
import android.os.Build
import android.provider.MediaStore
import com.ixriza.sdk.component.util.tryCatchFinally
import java.io.File
import java.util.LinkedList

internal fun MediaViewModel.loadImageLimit(reload: Boolean, contentResolver: ContentResolver) {
    if (reload) {
        currentImagePage = 0
    }
    // Used only below Android O; on page 2, for example, the offset is 100, which selects rows 101
    // to 150 by date added.
    val sortOrder = "${MediaStore.Images.Media.DATE_ADDED} DESC " +
            "limit 50 offset ${50 * currentImagePage}"
    val projection = arrayOf(
        MediaStore.Images.Media._ID,
        MediaStore.Images.Media.DISPLAY_NAME,
        MediaStore.Images.Media.SIZE,
        MediaStore.Images.Media.MIME_TYPE,
        MediaStore.Images.Media.DATA,
        MediaStore.Images.Media.WIDTH,
        MediaStore.Images.Media.HEIGHT
    )
    // Each item URI is built from this collection, so it names the external volume that was
    // queried.
    val collection = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
    } else {
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI
    }
    val images = LinkedList<MediaItem>()
    val query =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val queryArgs = createSqlQueryBundle(50, 50 * currentImagePage)
            contentResolver.query(
                collection, projection, queryArgs, null
            )
        } else {
            contentResolver.query(
                collection, projection, null, null, sortOrder
            )
        }
    // A null cursor means nothing is posted and the page counter stays where it was.
    query?.use { cursor ->
        tryCatchFinally({
            // Cache column indices.
            val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
            val typeColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE)
            val sizeColumn = cursor.getColumnIndex(MediaStore.Images.Media.SIZE)
            while (cursor.moveToNext()) {
                val path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))
                if (cursor.getLong(sizeColumn) <= 0 || !File(path).exists()) {
                    continue
                }
                val type = cursor.getString(typeColumn)
                val id = cursor.getLong(idColumn)

                val contentUri = ContentUris.withAppendedId(
                    collection,
                    id
                )

                images.add(
                    MediaItem(
                        contentUri,
                        type,
                        false
                    )
                )
            }
            // Observers use the reload flag to decide whether to replace the current list or
            // append to it.
            imageLiveData.postValue(reload to images)
        }, finally = {
            currentImagePage += 1
            cursor.close()
        })

    }
}
