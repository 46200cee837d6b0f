/*
 * Callbacks an adapter uses to report a close tap or an open tap on a URL item.
 */
package com.video.downloader.twitter.brow

interface BrowCacheAdapterCallback {

    fun onCloseClick(url: String)

    fun onItemClick(url: String)

}
