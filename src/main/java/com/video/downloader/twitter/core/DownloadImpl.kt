package com.video.downloader.twitter.core

import com.video.downloader.twitter.bean.ParsedBean

/**
 * Receives the outcome of TwitterVideoDownloader.parseUrl on the main thread.
 */
abstract class DownloadImpl {
    abstract fun onParseSuccess(parsedBean: ParsedBean)
    abstract fun onParseFailed(errorCode: Int)
}
