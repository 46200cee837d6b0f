package com.video.downloader.twitter.brow

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.video.downloader.twitter.R

/**
 * The cached pages' grid: a tap on a cell loads its page, its close icon removes it.
 */
class BrowCacheAdapter(
    data: MutableList<String>,
    context: Context,
    private val callback: BrowCacheAdapterCallback
) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.adapter_brow_cache, data) {

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_adapter_brow_url, item)
        holder.itemView.setOnClickListener { callback.onItemClick(item) }
        holder.getView<android.view.View>(R.id.iv_adapter_brow_close).setOnClickListener { callback.onCloseClick(item) }
    }
}
