/*
 * Holds one process-wide, mutable list of URL strings that any screen can read or change.
 */
package com.video.downloader.twitter.brow

object BrowCache {

    var cacheUrl = mutableListOf<String>()

}
