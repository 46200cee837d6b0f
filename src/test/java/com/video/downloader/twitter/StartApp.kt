/*
 * Follows the launcher intent screen by screen. Each activity is built from the intent the one
 * before it started, and its main looper is run 16 simulated seconds before show prints and
 * renders it. The loop stops after two screens, or sooner when no activity was started.
 */
package com.video.downloader.twitter

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.video.downloader.twitter.core.TwitterVideoDownloader
import lookup.LookupServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The start command (README): launches the app from its manifest under Robolectric, follows it
 * from the splash to the main screen and prints what each screen shows, with a screenshot of each
 * in target/screens. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val lookup = LookupServer("stubs/lookup/posts.json")
        // Pointed at the local lookup server, so any parse the app starts is answered from
        // posts.json.
        TwitterVideoDownloader.baseUrl = lookup.baseUrl()
        val app = RuntimeEnvironment.getApplication()
        // Resolves the manifest's MAIN/LAUNCHER activity; a null result ends the loop before the
        // first screen.
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var screens = 0
        while (intent?.component != null && screens < 2) {
            val activityClass = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            val activity = Robolectric.buildActivity(activityClass, intent).setup().get()
            // 16 seconds is the same wait StartTest gives the splash to reach 100 percent.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16))
            show(activity)
            intent = shadowOf(activity).nextStartedActivity
            screens++
        }
        lookup.stop()
    }

    private fun show(activity: Activity) {
        val root = activity.window.decorView
        println("== ${activity.javaClass.simpleName}")
        texts(root).forEach { println("   $it") }
        // Measured and laid out at exactly 720 by 1280, the bitmap's size, so the drawing fills
        // the bitmap.
        root.measure(
            View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY)
        )
        root.layout(0, 0, 720, 1280)
        val bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // Named by the activity's simple class name, so a later run overwrites the same file.
        val file = File("target/screens/${activity.javaClass.simpleName}.png")
        file.parentFile!!.mkdirs()
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   screenshot: $file")
    }

    /**
     * Walks the tree depth first and skips any view that is not VISIBLE, together with its
     * children. An empty TextView shows its hint in brackets, and one with no hint is dropped.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString().ifEmpty { view.hint?.let { "[$it]" } ?: "" }).filter { it.isNotEmpty() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
