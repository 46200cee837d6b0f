/*
 * Binds history rows from MultiItem, choosing the layout by itemType, so both types must be
 * registered in init. Type 2 rows bind the NativeAd they carry into the ad layout. Type 0 rows
 * show a saved item's preview, text and length, and pass taps on the row or its more icon to the
 * callback.
 */
package com.video.downloader.twitter.adapter

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.gms.ads.nativead.NativeAdView
import com.video.downloader.twitter.R
import com.video.downloader.twitter.bean.MultiItem
import com.video.downloader.twitter.callback.MediaHistoryAdapterCallback
import com.video.downloader.twitter.helper.UtilHelper

/**
 * History rows: type 0 a downloaded item (preview, text, kind, "more"), type 2 a native ad.
 */
class MediaHistoryAdapter(data: MutableList<MultiItem>, private val callback: MediaHistoryAdapterCallback) :
    BaseMultiItemQuickAdapter<MultiItem, BaseViewHolder>(data) {

    init {
        addItemType(0, R.layout.adapter_item_layout_media_history)
        addItemType(2, R.layout.ad_unified)
    }

    override fun convert(holder: BaseViewHolder, item: MultiItem) {
        // Ad rows end here; an ad row that holds no ad is left unbound.
        if (item.itemType == 2) {
            val ad = item.unifiedNativeAd ?: return
            // The ad_unified layout's root has to be a NativeAdView, or this cast fails.
            val adView = holder.itemView as NativeAdView
            adView.headlineView = adView.findViewById(R.id.ad_headline)
            adView.bodyView = adView.findViewById(R.id.ad_body)
            adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
            (adView.headlineView as TextView).text = ad.headline
            (adView.bodyView as TextView).text = ad.body
            (adView.callToActionView as TextView).text = ad.callToAction
            adView.setNativeAd(ad)
            return
        }
        // A media row without a bean keeps whatever the recycled view showed before.
        val media = item.videoBean ?: return
        holder.setText(R.id.iv_item_history_desc, media.text)
        // Videos show their length, converted from milliseconds to seconds as in
        // DownloadingActivity; gifs and images show their type.
        holder.setText(
            R.id.iv_item_history_type,
            if (media.type == "video") UtilHelper.transform(media.duration / 1000) else media.type
        )
        Glide.with(context).load(media.thumb)
            .apply(RequestOptions.bitmapTransform(RoundedCorners(10)))
            .into(holder.getView(R.id.iv_item_history_preview))
        // Listeners are set on every bind because rows are recycled, so each one must capture the
        // bean that is on the row now.
        holder.itemView.setOnClickListener { callback.onMediaItemClick(media) }
        holder.getView<android.view.View>(R.id.iv_item_history_more).setOnClickListener { callback.onMediaMoreClick(media) }
    }
}
