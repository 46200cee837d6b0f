/*
 * Robolectric tests of the splash screen (MainActivity). One runs the main looper 16 simulated
 * seconds and expects "Loading 100%", a start of HonorActivity and two named tabs on it. The other
 * presses back at 5 and at 20 percent and expects that no next screen is started, even after the
 * full wait.
 */
package com.video.downloader.twitter

import android.os.Looper
import android.widget.ProgressBar
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.google.android.material.tabs.TabLayout
import com.video.downloader.twitter.tracking.TrackingApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun splashRunsToHundredPercentAndOpensTheMainScreenWithTwoTabs() {
        // Checks that the manifest's application class is the one Robolectric created.
        assertTrue(RuntimeEnvironment.getApplication() is TrackingApplication)
        val splash = Robolectric.buildActivity(MainActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16))
        val progress = splash.get().findViewById<TextView>(R.id.tv_start_progress).text.toString()
        assertEquals("Loading 100%", progress)
        val next = shadowOf(splash.get()).nextStartedActivity
        assertEquals(HonorActivity::class.java.name, next.component!!.className)

        val honor = Robolectric.buildActivity(HonorActivity::class.java, next).setup().get()
        val tabs = honor.findViewById<TabLayout>(R.id.tl_honor)
        assertEquals(2, tabs.tabCount)
        // Tab names are read from the tv_tab_name of each tab's custom view, not from the tab's
        // own text.
        val names = (0 until 2).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tv_tab_name).text.toString() }
        assertEquals(listOf("Downloader", "Browser"), names)
    }

    @Test
    fun backOnTheSplashOpensNoScreenAfterIt() {
        // Robolectric otherwise runs an animator to its end in one frame; a paused choreographer
        // follows the looper's clock.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        shadowOf(Looper.getMainLooper()).idle()
        // At 5 % the bar runs; past 15 % the splash ad is ready and a second bar finishes it.
        for (percent in listOf(5, 20)) {
            val splash = Robolectric.buildActivity(MainActivity::class.java).setup()
            // Advances 100 ms at a time until the bar reaches the target; with a 16 ms frame
            // delay, each step covers about six frames.
            while (splash.get().findViewById<ProgressBar>(R.id.pb_start_progress).progress < percent) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            }
            // Nothing has been started yet when back is pressed.
            assertNull(shadowOf(splash.get()).nextStartedActivity)
            splash.get().onBackPressed()
            splash.pause().stop().destroy()
            // The full 16 seconds pass after destroy, so a delayed start would have fired; none
            // may appear.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16))
            assertNull(shadowOf(splash.get()).nextStartedActivity)
        }
    }
}
