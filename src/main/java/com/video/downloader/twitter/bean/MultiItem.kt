package com.video.downloader.twitter.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.android.gms.ads.nativead.NativeAd

/**
 * A history row: itemType 0 holds a downloaded item, 2 a native ad.
 */
class MultiItem : MultiItemEntity {
    override var itemType: Int = 0
    var videoBean: MediaBean? = null
    var unifiedNativeAd: NativeAd? = null
}
