/*
 * Binds each MediaBean of a parse result to a row showing a readable label and a short file size.
 */
package com.video.downloader.twitter.adapter

import android.text.format.Formatter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.video.downloader.twitter.R
import com.video.downloader.twitter.bean.MediaBean

/**
 * The parse result's rows: one per downloadable item, with its kind and size.
 */
class MediaAdapter(data: MutableList<MediaBean>) :
    BaseQuickAdapter<MediaBean, BaseViewHolder>(R.layout.adapter_item_layout_video_homo, data) {

    override fun convert(holder: BaseViewHolder, item: MediaBean) {
        // Bitrate is in bits per second, so 832,000 gives "video 832 kbps". Gifs and images show
        // only their type.
        val name = when (item.type) {
            "video" -> "video ${item.bitrate / 1000} kbps"
            else -> item.type
        }
        holder.setText(R.id.tv_item_video_name, name)
        // The size comes from the HEAD request made while parsing; it is 0 when the length was
        // unknown.
        holder.setText(R.id.tv_item_video_size, Formatter.formatShortFileSize(context, item.size))
    }
}
