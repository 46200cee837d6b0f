package com.video.downloader.twitter

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.video.downloader.twitter.brow.BrowCache
import com.video.downloader.twitter.brow.BrowCacheActivity
import com.video.downloader.twitter.brow.BrowClearActivity
import com.video.downloader.twitter.brow.ClearCompleteActivity
import com.video.downloader.twitter.value.base.AdConstant
import com.video.downloader.twitter.value.loader.AdCore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class BrowserTest {

    @Before
    fun setUp() {
        BrowCache.cacheUrl.clear()
        Launch.idle()
    }

    private fun browser(url: String): ActivityController<BrowserActivity> {
        val intent = Intent().putExtra("brow_url", url)
        return Robolectric.buildActivity(BrowserActivity::class.java, intent).setup()
    }

    private fun webView(browser: BrowserActivity) = browser.findViewById<LinearLayout>(R.id.ll_brow).getChildAt(0) as WebView

    private fun address(browser: BrowserActivity) = browser.findViewById<EditText>(R.id.edt_brow_url).text.toString()

    /** What a web engine does as a page loads its resources; Robolectric has none. */
    private fun engineLoads(browser: BrowserActivity, url: String) {
        val web = webView(browser)
        shadowOf(web).pushEntryToHistory(url)
        shadowOf(web).webViewClient.onLoadResource(web, url)
    }

    private fun visible(browser: BrowserActivity, id: Int) = browser.findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun browserTabOpensTheSearchAndEachShortcutWithTheVpnOnAndTheDialogWithItOff() {
        val honor = Launch.mainScreenWithVpnOn()
        honor.findViewById<ViewPager>(R.id.vp_honor).currentItem = 1
        Launch.idle()
        val shortcuts = mapOf(
            R.id.tv_brow_search to "", R.id.iv_brow_fb to "https://www.facebook.com/",
            R.id.iv_brow_gm to "https://mail.google.com/", R.id.iv_brow_tw to "https://twitter.com/",
            R.id.iv_brow_ins to "https://www.instagram.com/", R.id.iv_brow_yt to "https://www.google.com/",
            R.id.iv_brow_nf to "https://www.amazon.com/"
        )
        for ((id, url) in shortcuts) {
            honor.findViewById<View>(id).performClick()
            val started = shadowOf(honor).nextStartedActivity
            assertEquals(BrowserActivity::class.java.name, started.component!!.className)
            assertEquals(url, started.getStringExtra("brow_url"))
        }
        honor.findViewById<View>(R.id.iv_honor_v_core).performClick()
        Launch.idle(1)
        assertFalse(AdCore.isOpen)
        honor.findViewById<View>(R.id.iv_brow_fb).performClick()
        Launch.idle()
        assertFalse(shadowOf(honor).nextStartedActivity?.component?.className == BrowserActivity::class.java.name)
        assertTrue(honor.supportFragmentManager.findFragmentByTag("ProtectDialogFragment") is DialogFragment)
    }

    @Test
    fun browserLoadsReloadsMovesInHistoryAndItsIconsFollow() {
        val browser = browser("https://www.google.com/").get()
        val web = webView(browser)
        assertEquals("https://www.google.com/", shadowOf(web).lastLoadedUrl)
        assertEquals("https://www.google.com/", address(browser))
        assertTrue(visible(browser, R.id.iv_brow_pre) && !visible(browser, R.id.iv_brow_pre_enable))

        engineLoads(browser, "https://www.google.com/")
        engineLoads(browser, "https://www.google.com/search?q=a")
        assertEquals("https://www.google.com/search?q=a", address(browser))
        assertTrue(visible(browser, R.id.iv_brow_pre_enable) && !visible(browser, R.id.iv_brow_pre))
        assertTrue(visible(browser, R.id.iv_brow_next) && !visible(browser, R.id.iv_brow_next_enable))

        browser.findViewById<View>(R.id.rl_brow_back).performClick()
        assertTrue(web.canGoForward())
        browser.findViewById<View>(R.id.rl_brow_forward).performClick()
        assertFalse(web.canGoForward())

        browser.findViewById<EditText>(R.id.edt_brow_url).setText("  https://example.org/  ")
        browser.findViewById<View>(R.id.iv_brow_reload).performClick()
        assertEquals("https://example.org/", shadowOf(web).lastLoadedUrl)
        browser.findViewById<EditText>(R.id.edt_brow_url).setText("   ")
        browser.findViewById<View>(R.id.iv_brow_reload).performClick()
        assertEquals("https://example.org/", shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun homeKeepsThePageOnceNeverAnEmptyOneAndTheCounterShowsTheOthers() {
        val first = browser("https://a.example/").get()
        first.findViewById<View>(R.id.iv_brow_home).performClick()
        assertTrue(first.isFinishing)
        assertEquals(listOf("https://a.example/"), BrowCache.cacheUrl)

        val again = browser("https://a.example/")
        again.get().findViewById<View>(R.id.iv_brow_home).performClick()
        assertEquals(listOf("https://a.example/"), BrowCache.cacheUrl)

        browser("").get().findViewById<View>(R.id.iv_brow_home).performClick()
        assertEquals(listOf("https://a.example/"), BrowCache.cacheUrl)

        val other = browser("https://b.example/").get()
        assertEquals("1", other.findViewById<TextView>(R.id.tv_brow_page_num).text.toString())
    }

    @Test
    fun cacheGridLoadsClosesAndOpensABlankPage() {
        BrowCache.cacheUrl.addAll(listOf("https://a.example/", "https://b.example/"))
        val browser = browser("https://c.example/").get()
        browser.findViewById<View>(R.id.rl_brow_cache).performClick()
        val cacheIntent = shadowOf(browser).nextStartedActivity
        val cache = Robolectric.buildActivity(BrowCacheActivity::class.java, cacheIntent).setup().get()
        Launch.idle()
        val grid = cache.findViewById<RecyclerView>(R.id.rcv_brow_cache)
        assertEquals(2, grid.adapter!!.itemCount)

        grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_adapter_brow_close).performClick()
        assertEquals(listOf("https://b.example/"), BrowCache.cacheUrl)
        assertEquals(1, grid.adapter!!.itemCount)

        Launch.idle()
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue(cache.isFinishing)
        assertEquals("https://b.example/", shadowOf(webView(browser)).lastLoadedUrl)
        assertEquals("https://b.example/", address(browser))

        val more = Robolectric.buildActivity(BrowCacheActivity::class.java).setup().get()
        more.findViewById<View>(R.id.iv_brow_cache_more).performClick()
        assertEquals("", address(browser))
        assertEquals(0, browser.findViewById<LinearLayout>(R.id.ll_brow).childCount)
    }

    @Test
    fun clearAsksThenAnimatesForThreeSecondsAndShowsItsCompletion() {
        val browser = browser("https://a.example/").get()
        browser.findViewById<View>(R.id.iv_brow_clear).performClick()
        Launch.idle()
        var dialog = browser.supportFragmentManager.findFragmentByTag("diaBrowClear") as DialogFragment
        dialog.dialog!!.findViewById<View>(R.id.tv_dia_clear_cancel).performClick()
        Launch.idle()
        assertNull(browser.supportFragmentManager.findFragmentByTag("diaBrowClear"))
        assertNull(shadowOf(browser).nextStartedActivity)

        browser.findViewById<View>(R.id.iv_brow_clear).performClick()
        Launch.idle()
        dialog = browser.supportFragmentManager.findFragmentByTag("diaBrowClear") as DialogFragment
        dialog.dialog!!.findViewById<View>(R.id.tv_dia_clear_confirm).performClick()
        val clearIntent = shadowOf(browser).nextStartedActivity
        assertEquals(BrowClearActivity::class.java.name, clearIntent.component!!.className)

        val clearing = Robolectric.buildActivity(BrowClearActivity::class.java, clearIntent).setup().get()
        val started = System.currentTimeMillis()
        Launch.idleUntil { clearing.isFinishing }
        assertTrue(System.currentTimeMillis() - started >= 2900)
        val doneIntent = shadowOf(clearing).nextStartedActivity
        assertEquals(ClearCompleteActivity::class.java.name, doneIntent.component!!.className)
        val done = Robolectric.buildActivity(ClearCompleteActivity::class.java, doneIntent).setup().get()
        done.findViewById<View>(R.id.view_clear_com_back).performClick()
        assertTrue(done.isFinishing)
    }

    @Test
    fun leavingTheClearScreenDuringItsWaitOpensNothing() {
        AdConstant.initAdsConfig("""{"parse_interstitial":{"enable":false,"type":"interstitial","ids":[]}}""")
        val clearing = Robolectric.buildActivity(BrowClearActivity::class.java).setup()
        Launch.idle(1)
        clearing.pause().stop().destroy()
        Thread.sleep(3500)
        Launch.idle()
        assertFalse(shadowOf(clearing.get()).nextStartedActivity?.component?.className == ClearCompleteActivity::class.java.name)
    }
}
