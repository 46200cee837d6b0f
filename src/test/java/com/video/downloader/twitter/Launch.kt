package com.video.downloader.twitter

import android.content.Intent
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
