package com.video.downloader.twitter.callback

import com.video.downloader.twitter.bean.MediaBean

/**
 * Taps on a history row: the row itself or its "more" icon.
 */
interface MediaHistoryAdapterCallback {
    fun onMediaItemClick(videoBean: MediaBean)
    fun onMediaMoreClick(videoBean: MediaBean)
}
