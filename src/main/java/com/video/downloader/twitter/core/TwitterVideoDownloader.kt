/*
 * Rejects a link in which the pattern finds no post id before doing any network work. Otherwise it
 * runs the lookup on a shared single-thread executor: one GET of tweet-result for the id, mediaOf
 * to turn the answer into beans, then one HEAD request per bean for its size. Every outcome,
 * including an early rejection, is posted to the main looper, so impl always hears back
 * asynchronously.
 */
package com.video.downloader.twitter.core

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.video.downloader.twitter.bean.MediaBean
import com.video.downloader.twitter.bean.ParsedBean
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

/**
 * Parses a post link (https://twitter.com/<user>/status/<id>, a query string allowed): looks the
 * post up over HTTP off the main thread and answers on the main thread with one MediaBean per
 * downloadable item (each mp4 variant of a video, a gif, each image), or with an error code.
 */
class TwitterVideoDownloader(
    private val context: Context?,
    private val url: String,
    private val impl: DownloadImpl
) {

    /**
     * Codes passed to onParseFailed: 1 means the link does not match; 2 means a 404 answer; 3
     * means an answer with no usable media; 4 means any other status or any exception, including
     * bad JSON and a failed size request.
     */
    companion object {
        const val ERROR_NO_POST_ID = 1
        const val ERROR_UNKNOWN_POST = 2
        const val ERROR_NO_MEDIA = 3
        const val ERROR_REQUEST = 4

        /** Base address of the post lookup; tests and runs point it at a local stand-in. */
        @JvmStatic
        var baseUrl = "https://cdn.syndication.twimg.com"

        private val LINK = Regex("^https://twitter\\.com/[^/?#]+/status/(\\d+)(?:[/?#].*)?$")
        /**
         * Shared by every instance, so parses run one after another in the order they were
         * started.
         */
        private val executor = Executors.newSingleThreadExecutor()

        /** The post id of a link the paste check accepts, or null. */
        fun postId(link: String): String? = LINK.find(link.replace(" ", ""))?.groupValues?.get(1)

        /** One MediaBean per downloadable item of a lookup answer. */
        fun mediaOf(post: JSONObject, link: String): List<MediaBean> {
            val text = post.optString("text")
            val details = post.optJSONArray("mediaDetails") ?: return emptyList()
            // One timestamp for the whole answer, so the keys run stamp, stamp+1 and so on, in the
            // order items are added.
            val stamp = System.currentTimeMillis()
            val items = mutableListOf<MediaBean>()
            for (i in 0 until details.length()) {
                val media = details.getJSONObject(i)
                val thumb = media.optString("media_url_https")
                val info = media.optJSONObject("video_info")
                fun add(type: String, mediaUrl: String, bitrate: Int) = items.add(MediaBean().apply {
                    // items.size is read before the add, so with stamp 1000 and two mp4 variants
                    // the keys are "1000" and "1001".
                    key = (stamp + items.size).toString()
                    source = "twitter"
                    this.text = text
                    this.thumb = thumb
                    this.type = type
                    // Photos have no video_info, so their duration is 0.
                    duration = info?.optLong("duration_millis") ?: 0
                    this.bitrate = bitrate
                    url = mediaUrl
                    oriLink = link
                })
                // Media of any other type adds nothing.
                when (media.optString("type")) {
                    "photo" -> add("image", thumb, 0)
                    "video", "animated_gif" -> {
                        // A video or gif without variants adds nothing, and the loop moves on to
                        // the next media.
                        val variants = info?.optJSONArray("variants") ?: continue
                        for (v in 0 until variants.length()) {
                            val variant = variants.getJSONObject(v)
                            // Only mp4 variants become items, and each one kept is a separate
                            // bean, so a video with three mp4 bitrates gives three rows.
                            if (variant.optString("content_type") != "video/mp4") continue
                            val type = if (media.optString("type") == "video") "video" else "gif"
                            add(type, variant.getString("url"), variant.optInt("bitrate"))
                        }
                    }
                }
            }
            return items
        }
    }

    fun parseUrl() {
        val main = Handler(Looper.getMainLooper())
        val id = postId(url)
        if (id == null) {
            // Posted rather than called directly, so a rejected link is reported later on the main
            // thread, just like a network result.
            main.post { impl.onParseFailed(ERROR_NO_POST_ID) }
            return
        }
        executor.execute {
            val result: Any = try {
                val connection = URL("$baseUrl/tweet-result?id=$id").openConnection() as HttpURLConnection
                when (connection.responseCode) {
                    200 -> {
                        val post = JSONObject(connection.inputStream.bufferedReader().use { it.readText() })
                        val items = mediaOf(post, url)
                        // Sizes are fetched one by one on the worker thread; if any HEAD request
                        // throws, the whole parse fails with ERROR_REQUEST.
                        items.forEach { it.size = sizeOf(it.url) }
                        // An answer with neither a photo nor an mp4 variant yields ERROR_NO_MEDIA
                        // rather than an empty result.
                        if (items.isEmpty()) ERROR_NO_MEDIA else ParsedBean().also { it.videos.addAll(items) }
                    }
                    404 -> ERROR_UNKNOWN_POST
                    else -> ERROR_REQUEST
                }
            } catch (e: Exception) {
                ERROR_REQUEST
            }
            main.post {
                // result is either a ParsedBean or an Int error code, so the cast holds.
                if (result is ParsedBean) impl.onParseSuccess(result) else impl.onParseFailed(result as Int)
            }
        }
    }

    private fun sizeOf(mediaUrl: String): Long {
        val connection = URL(mediaUrl).openConnection() as HttpURLConnection
        connection.requestMethod = "HEAD"
        return try {
            // contentLengthLong is -1 when the server sends no length, and that becomes 0.
            connection.contentLengthLong.coerceAtLeast(0)
        } finally {
            connection.disconnect()
        }
    }
}
