package com.ixriza.sdk.media.picker

import android.content.ContentResolver
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.util.LinkedList

/**
 * State of the media picker: the next page to load of each kind, and the loaded pages as
 * (reload, items), posted by loadImageLimit and loadVideoLimit.
 */
class MediaViewModel : ViewModel() {
    var currentImagePage = 0
    var currentVideoPage = 0
    val imageLiveData = MutableLiveData<Pair<Boolean, LinkedList<MediaItem>>>()
    val videoLiveData = MutableLiveData<Pair<Boolean, LinkedList<MediaItem>>>()

    /**
     * Newest first, limit rows from offset. Before API 30 the media provider ignores the limit
     * arguments, so they also go into the sort order there.
     */
    fun createSqlQueryBundle(limit: Int, offset: Int): Bundle = Bundle().apply {
        val sortOrder = "${MediaStore.MediaColumns.DATE_ADDED} DESC"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, sortOrder)
            putInt(ContentResolver.QUERY_ARG_LIMIT, limit)
            putInt(ContentResolver.QUERY_ARG_OFFSET, offset)
        } else {
            putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, "$sortOrder limit $limit offset $offset")
        }
    }
}
