/*
 * Robolectric tests of parsing a tweet link and downloading its media, against a LookupServer
 * started before each test and stopped after it. The screen tests type a link into the main
 * screen, press download and follow the result list, the downloading screen, the history table and
 * MediaStore. The remaining tests call TwitterVideoDownloader.postId, mediaOf and parseUrl
 * directly on posts 1001 to 1004 from stubs/lookup/posts.json.
 */
package com.video.downloader.twitter

import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.video.downloader.twitter.core.DownloadImpl
import com.video.downloader.twitter.core.TwitterVideoDownloader
import com.video.downloader.twitter.bean.ParsedBean
import com.video.downloader.twitter.helper.MediaDBHelper
import lookup.LookupServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ParseDownloadTest {
    /**
     * Set in setUp before every test and stopped in tearDown after it, so each test has its own
     * server.
     */
    private lateinit var server: LookupServer
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = Launch.lookupAndDownloads()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun typedLinkIsParsedListedAndItsFirstItemDownloadedIntoTheHistory() {
        val honor = Launch.mainScreenWithVpnOn()
        // The link carries ?s=20; the history's oriLink must keep the typed text, query included,
        // even though postId drops the query.
        honor.findViewById<EditText>(R.id.edt_input_honor).setText("https://twitter.com/demo/status/1001?s=20")
        honor.findViewById<View>(R.id.tv_honor_download).performClick()
        // The result list exists only after a successful parse, so the test waits for it to
        // appear.
        Launch.idleUntil { honor.findViewById<RecyclerView>(R.id.rcv_videos) != null }
        assertEquals("A video post with two mp4 variants", honor.findViewById<TextView>(R.id.tv_video_name).text)
        // 01:05 is the 65000 ms duration of post 1001: 65 s is 1 minute and 5 seconds.
        assertEquals("01:05", honor.findViewById<TextView>(R.id.tv_video_length).text)
        val rows = honor.findViewById<RecyclerView>(R.id.rcv_videos)
        // Two rows, one for each mp4 variant.
        assertEquals(2, rows.adapter!!.itemCount)
        Launch.idleUntil { rows.findViewHolderForAdapterPosition(0) != null }
        // Row 0 is the 832000-bitrate variant, first in mediaOf's order, which is the file the
        // byte check below expects.
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        // The downloading screen is built from the intent that the row click started.
        val downloading = Robolectric.buildActivity(DownloadingActivity::class.java, shadowOf(honor).nextStartedActivity).setup().get()
        Launch.idleUntil { MediaDBHelper.queryAll().isNotEmpty() }
        val row = MediaDBHelper.queryAll()[0]
        assertEquals("https://twitter.com/demo/status/1001?s=20", row.oriLink)
        // The saved file must match LookupServer.bytesOf for the 832k file byte for byte.
        assertArrayEquals(LookupServer.bytesOf("1001-832k.mp4", 40000), File(row.absolutePath).readBytes())
        assertEquals(View.VISIBLE, downloading.findViewById<View>(R.id.tv_cache_done).visibility)
        // A MediaStore video row under a TwitterVideos path must exist. Its name must contain the
        // history key and its DATA column the same absolute path.
        app.contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
            MediaStore.MediaColumns.RELATIVE_PATH + " LIKE '%TwitterVideos%'", null, null)!!.use {
            assertTrue(it.moveToFirst())
            assertTrue(it.getString(it.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)).contains(row.key))
            assertEquals(row.absolutePath, it.getString(it.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)))
        }
    }

    @Test
    fun unknownPostSaysCheckLinkAndEmptiesTheField() {
        val honor = Launch.mainScreenWithVpnOn()
        val field = honor.findViewById<EditText>(R.id.edt_input_honor)
        field.setText("https://twitter.com/demo/status/999")
        honor.findViewById<View>(R.id.tv_honor_download).performClick()
        // Post 999 is not among the served posts, so the test waits for the check-link toast and
        // then expects an empty field.
        Launch.idleUntil { ShadowToast.getTextOfLatestToast() == "Check Link Please..." }
        assertEquals("", field.text.toString())
    }

    @Test
    fun emptyFieldAsksForALinkWithoutARequest() {
        val honor = Launch.mainScreenWithVpnOn()
        // With nothing typed, only a toast appears; the absent result list shows that no parse
        // ran.
        honor.findViewById<View>(R.id.tv_honor_download).performClick()
        Launch.idle()
        assertEquals("Type Your Link", ShadowToast.getTextOfLatestToast())
        assertNull(honor.findViewById<RecyclerView>(R.id.rcv_videos))
    }

    @Test
    fun linkRulesAcceptStatusLinksOnly() {
        // postId returns the number after /status/ and drops the query. A profile link and a link
        // on another host both give null.
        assertEquals("1001", TwitterVideoDownloader.postId("https://twitter.com/demo/status/1001"))
        assertEquals("1001", TwitterVideoDownloader.postId("https://twitter.com/demo/status/1001?s=20"))
        assertNull(TwitterVideoDownloader.postId("https://twitter.com/demo"))
        assertNull(TwitterVideoDownloader.postId("https://example.com/demo/status/1001"))
    }

    @Test
    fun postsGiveEachMp4VariantTheGifAndEachImage() {
        // The file is read from the working directory, and each post's JSON is passed to mediaOf
        // directly, with no server.
        val data = JSONObject(File("stubs/lookup/posts.json").readText()).getJSONObject("posts")
        val video = TwitterVideoDownloader.mediaOf(data.getJSONObject("1001"), "l")
        // Variants keep their order in the file: 832000, then 2176000.
        assertEquals(listOf(832000, 2176000), video.map { it.bitrate })
        assertEquals(setOf("video"), video.map { it.type }.toSet())
        assertEquals(65000L, video[0].duration)
        // Post 1002 gives one gif, 1003 two images and 1004 nothing.
        assertEquals(listOf("gif"), TwitterVideoDownloader.mediaOf(data.getJSONObject("1002"), "l").map { it.type })
        assertEquals(listOf("image", "image"), TwitterVideoDownloader.mediaOf(data.getJSONObject("1003"), "l").map { it.type })
        assertTrue(TwitterVideoDownloader.mediaOf(data.getJSONObject("1004"), "l").isEmpty())
    }

    @Test
    fun postWithoutMediaFailsTheParse() {
        var code = 0
        // Only the failure code is recorded. 0 stands for not called yet, so the wait relies on
        // ERROR_NO_MEDIA being nonzero.
        TwitterVideoDownloader(app, "https://twitter.com/demo/status/1004", object : DownloadImpl() {
            override fun onParseSuccess(parsedBean: ParsedBean) {}
            override fun onParseFailed(errorCode: Int) { code = errorCode }
        }).parseUrl()
        Launch.idleUntil { code != 0 }
        assertEquals(TwitterVideoDownloader.ERROR_NO_MEDIA, code)
    }
}
