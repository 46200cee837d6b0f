package com.video.downloader.twitter

import android.content.ComponentName
import android.content.Intent
import com.liulishuo.filedownloader.services.FileDownloadService
import com.video.downloader.twitter.bean.MediaBean
import com.video.downloader.twitter.bean.MediaDB
import com.video.downloader.twitter.core.TwitterVideoDownloader
import com.video.downloader.twitter.helper.MediaDBHelper
import lookup.LookupServer
import mediastore.MediaStoreProvider
import org.robolectric.RuntimeEnvironment
import android.os.Looper
import android.view.View
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Test helpers: launch the app as the launcher does, and wait for work off the main thread. */
object Launch {
    /**
     * Starts the lookup stand-in, points the app at it, registers the media store stand-in and
     * binds FileDownloader's service, which Robolectric does not start by itself.
     */
    fun lookupAndDownloads(): LookupServer {
        val app = RuntimeEnvironment.getApplication()
        val server = LookupServer("stubs/lookup/posts.json")
        TwitterVideoDownloader.baseUrl = server.baseUrl()
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media")
        val service = Robolectric.buildService(FileDownloadService.SeparateProcessService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, FileDownloadService.SeparateProcessService::class.java), service.onBind(Intent())
        )
        return server
    }

    /**
     * Downloads one item of the lookup stand-in through DownloadingActivity; gives its history row.
     * FileDownloader keeps its service state in statics that outlive a test's app, so one test
     * class at most downloads through it once (surefire gives each class a JVM of its own).
     */
    fun download(server: LookupServer, name: String, type: String, key: String): MediaDB {
        val bean = MediaBean().apply {
            this.key = key
            this.type = type
            text = "post $key"
            url = server.baseUrl() + "/media/" + name
            oriLink = "https://twitter.com/demo/status/$key"
        }
        val intent = Intent(RuntimeEnvironment.getApplication(), DownloadingActivity::class.java).putExtra("media_bean", bean)
        Robolectric.buildActivity(DownloadingActivity::class.java, intent).setup()
        idleUntil { MediaDBHelper.queryAll().any { it.key == key } }
        return MediaDBHelper.queryAll().first { it.key == key }
    }

    fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    fun idleUntil(seconds: Long = 15, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        assertTrue("timed out, last toast: " + ShadowToast.getTextOfLatestToast(), done())
    }

    /** Runs the splash from the given launch intent and opens the screen it starts. */
    fun mainScreen(intent: Intent? = null): ActivityController<HonorActivity> {
        idle()
        val splash = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        idle(16)
        val honor = Robolectric.buildActivity(HonorActivity::class.java, shadowOf(splash).nextStartedActivity).setup()
        idle()
        return honor
    }

    /** The main screen with the stand-in VPN on; its service outlives the activities, as a device's does. */
    fun mainScreenWithVpnOn(): HonorActivity {
        val honor = mainScreen().get()
        if (!com.video.downloader.twitter.value.loader.AdCore.isOpen) honor.findViewById<View>(R.id.iv_honor_v_core).performClick()
        idle(2)
        assertTrue(com.video.downloader.twitter.value.loader.AdCore.isOpen)
        return honor
    }
}
