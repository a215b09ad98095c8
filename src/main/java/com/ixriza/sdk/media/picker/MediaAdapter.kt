/*
 * Shows image and video thumbnails in a RecyclerView and lets the user select items up to
 * maxCount. Images and videos are kept in separate insertion-ordered sets, and each update
 * rebuilds mediaList as all images followed by all videos, so new image pages land before the
 * video block and video positions are offset by the image count. A click toggles
 * MediaItem.selected in place and forwards the item to the registered IItemClick; binding shows a
 * selected mask, or a forbid mask on unselected cells once the cap is reached. Thumbnails load
 * through Glide at imageSize, and video cells read their duration with MediaMetadataRetriever when
 * bound.
 */
package com.ixriza.sdk.media.picker

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ixriza.sdk.component.util.tryCatchWithReturn
import com.ixriza.sdk.media.R
import java.util.LinkedList

class MediaAdapter(
    private val context: Context,
    private val imageSize: Int,
    private val multi: Boolean,
    private val maxCount: Int = Int.MAX_VALUE
) :
    RecyclerView.Adapter<MediaAdapter.ViewHolder>() {
    private var mediaList = LinkedList<MediaItem>()
    /**
     * Sets drop entries that are equal as data classes and keep arrival order.
     */
    private val imageList = LinkedHashSet<MediaItem>()
    private val videoList = LinkedHashSet<MediaItem>()

    private var iItemClick: IItemClick? = null

    fun updateImage(reload: Boolean, imageList: LinkedList<MediaItem>): List<MediaItem> {
        if (reload) {
            this.imageList.clear()
            this.imageList.addAll(imageList)
            // Every position may change on reload, so the whole list is refreshed.
            mediaList = LinkedList(this.imageList.toMutableList() + videoList.toMutableList())
            notifyDataSetChanged()
        } else {
            val count = this.imageList.size
            this.imageList.addAll(imageList)
            mediaList = LinkedList(this.imageList.toMutableList() + videoList.toMutableList())
            // With 50 images already held, a new page of 50 is announced as inserted at positions
            // 50 through 99.
            notifyItemRangeInserted(count, imageList.size)
        }
        return mediaList
    }

    fun updateVideo(reload: Boolean, videoList: LinkedList<MediaItem>): List<MediaItem> {
        if (reload) {
            this.videoList.clear()
            this.videoList.addAll(videoList)
            mediaList = LinkedList(imageList.toMutableList() + this.videoList.toMutableList())
            notifyDataSetChanged()
        } else {
            val count = this.videoList.size
            this.videoList.addAll(videoList)
            mediaList = LinkedList(imageList.toMutableList() + this.videoList.toMutableList())
            // With 100 images and 50 videos held, a new page of 50 videos starts at position 150.
            notifyItemRangeInserted(imageList.size + count, videoList.size)
        }
        return mediaList
    }

    fun registerItemClickListener(iItemClick: IItemClick) {
        this.iItemClick = iItemClick
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_media, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mediaList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.mask.layoutParams.width = imageSize
        holder.mask.layoutParams.height = imageSize
        holder.imageView.layoutParams.width = imageSize
        holder.imageView.layoutParams.height = imageSize
        val item = mediaList[position]
        Glide.with(context)
            .load(item.uri)
            .apply(RequestOptions().override(imageSize, imageSize))
            .into(holder.imageView)
        if (item.type.startsWith("video")) {
            holder.duration.text = getVideoDuration(item.uri)
        } else {
            holder.duration.text = ""
        }
        holder.imageView.setOnClickListener {
            // The count is taken before the toggle and covers the whole list.
            val selectedCount = mediaList.filter { it.selected }.size
            // Selecting is refused at the cap, but deselecting is always allowed.
            if (!item.selected && selectedCount >= maxCount) {
                return@setOnClickListener
            }
            item.selected = !item.selected
            // Only this cell is redrawn while the toggle cannot change whether the cap is reached.
            // Otherwise every cell is rebound so the forbid masks update: with maxCount 9 and 8
            // selected, the difference is 1 and the ninth pick triggers a full refresh, as does
            // deselecting with 9 selected.
            if (maxCount - selectedCount > 1) {
                notifyItemChanged(holder.adapterPosition)
            } else {
                notifyDataSetChanged()
            }
            iItemClick?.onClick(item)
        }
        if (item.selected) {
            holder.chooseIv.visibility = View.VISIBLE
            holder.mask.visibility = View.VISIBLE
            holder.mask.setBackgroundColor(ContextCompat.getColor(holder.mask.context, R.color.picker_selected_bg))
        } else {
            holder.chooseIv.visibility = View.GONE
            // Once the cap is reached, unselected cells are marked as not selectable.
            if (mediaList.filter {it.selected}.size >= maxCount) {
                holder.mask.visibility = View.VISIBLE
                holder.mask.setBackgroundColor(ContextCompat.getColor(holder.mask.context, R.color.picker_forbid_select_bg))
            } else {
                holder.mask.visibility = View.GONE
            }
        }
    }

    private fun getVideoDuration(uri: Uri): String {
        // When tryCatchWithReturn yields null, the text falls back to "0".
        return tryCatchWithReturn {
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(context, uri)
                // A missing duration is treated as 0 ms.
                val duration = (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) ?: "0").toLong()
                val seconds = duration / 1000
                // For example, 125000 ms gives 125 s and the text "2:5"; seconds are not
                // zero-padded.
                val string = "${seconds / 60}:${seconds % 60}"
                string
            } finally {
                // The retriever is released even when setDataSource or extraction throws.
                retriever.release()
            }
        } ?: "0"
    }


    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView = view.findViewById<ImageView>(R.id.imageView)
        val duration: TextView = view.findViewById(R.id.duration)
        val chooseIv: ImageView = view.findViewById(R.id.chooseIv)
        val mask: View = view.findViewById(R.id.mask)
    }

    interface IItemClick {
        fun onClick(item: MediaItem)
    }
}
