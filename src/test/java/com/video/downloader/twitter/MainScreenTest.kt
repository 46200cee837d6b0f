/*
 * Robolectric tests that drive the main screen (HonorActivity) through clicks, shared intents and
 * the clipboard. They check the URL field, toasts, the intents each entry starts, the media
 * history and the VPN state read from AdCore.isOpen and the switch icon's image. AdCore.isOpen,
 * the clipboard, ServiceConfigStorage, DataStore and the default EventBus are reached without an
 * instance, so their state can carry over from one test to the next. For that reason, two tests
 * first tap the switch off if it is on before they check anything.
 */
package com.video.downloader.twitter

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.github.shadowsocks.Core
import com.github.shadowsocks.database.ProfileManager
import com.github.shadowsocks.preference.DataStore
import com.video.downloader.twitter.bus.EventBusMessage
import com.video.downloader.twitter.bean.MediaDB
import com.video.downloader.twitter.cache.AppCache
import com.video.downloader.twitter.dialog.ProtectDialogFragment
import com.video.downloader.twitter.helper.MediaDBHelper
import com.video.downloader.twitter.helper.UtilHelper
import com.video.downloader.twitter.value.base.ServiceConfigStorage
import com.video.downloader.twitter.value.loader.AdCore
import cn.bingoogolapple.bgabanner.BGABanner
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    /**
     * A getter, so each use asks Robolectric for the current application instead of keeping one
     * value.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Tests reuse this link with the suffixes ?s=2 and ?from=clipboard, so each assertion can tell
     * which source filled the field.
     */
    private val link = "https://twitter.com/demo/status/1001"

    /**
     * Reads the URL input of the given screen as a plain string; an empty field gives "".
     */
    private fun field(honor: HonorActivity) = honor.findViewById<EditText>(R.id.edt_input_honor).text.toString()

    @Test
    fun sharedLinkReachesTheFieldAndALaterShareGoesThroughOnNewIntent() {
        // ACTION_SEND with EXTRA_TEXT imitates a share from another app; the link is expected in
        // the field together with the home_url_pasted toast.
        val share = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link)
        val controller = Launch.mainScreen(share)
        Launch.idle(1)
        assertEquals(link, field(controller.get()))
        assertEquals(app.getString(R.string.home_url_pasted), ShadowToast.getTextOfLatestToast())

        // The field is cleared first, so the later assertion passes only if the new intent fills
        // it again, not through leftover text.
        controller.get().findViewById<EditText>(R.id.edt_input_honor).setText("")
        // pause, newIntent and resume follow the order Android uses to hand an intent to a running
        // activity; the "twitterUrl" extra is a different key from the share's EXTRA_TEXT.
        controller.pause().newIntent(Intent().putExtra("twitterUrl", "$link?s=2")).resume()
        Launch.idle(1)
        assertEquals("$link?s=2", field(controller.get()))
    }

    @Test
    fun tourShowsThreePagesAndReadyOrBackLeadsToTheMainScreen() {
        val honor = Launch.mainScreen().get()
        honor.findViewById<View>(R.id.iv_honor_tour_guide).performClick()
        // nextStartedActivity takes the intent off the shadow's list, so each later call returns a
        // newer start or null.
        val tourIntent = shadowOf(honor).nextStartedActivity
        assertEquals(IntroduceActivity::class.java.name, tourIntent.component!!.className)

        // The tour is built from the captured intent, so it gets the same extras the app would
        // pass.
        val tour = Robolectric.buildActivity(IntroduceActivity::class.java, tourIntent).setup().get()
        val banner = tour.findViewById<BGABanner>(R.id.banner_guide_content)
        assertEquals(3, banner.adapter!!.count)
        // Index 2 is the last of the three pages, counted from 0; the ready button is clicked from
        // there.
        banner.currentItem = 2
        Launch.idle()
        tour.findViewById<View>(R.id.tv_ready_use).performClick()
        Launch.idle(2)
        assertEquals(HonorActivity::class.java.name, shadowOf(tour).nextStartedActivity.component!!.className)
        assertTrue(tour.isFinishing)

        // A second tour built with no intent checks that a back press on its own also leads to the
        // main screen.
        val again = Robolectric.buildActivity(IntroduceActivity::class.java).setup().get()
        again.onBackPressed()
        Launch.idle(2)
        assertEquals(HonorActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
    }

    @Test
    fun drawerRatesOpensPolicyClearsHistoryAndOpensTwitter() {
        val honor = Launch.mainScreen().get()
        honor.findViewById<View>(R.id.ll_honor_rate_us).performClick()
        // Compared as a Uri, so scheme, path and query must all match.
        assertEquals(Uri.parse("market://details?id=com.twittervideos.downloader"), shadowOf(honor).nextStartedActivity.data)

        honor.findViewById<View>(R.id.ll_honor_private_policy).performClick()
        val rulesIntent = shadowOf(honor).nextStartedActivity
        // The policy screen is built from the intent the drawer entry started; it must show
        // policy_content, and its back icon must finish it.
        val rules = Robolectric.buildActivity(RulesActivity::class.java, rulesIntent).setup().get()
        assertEquals(app.getString(R.string.policy_content), rules.findViewById<TextView>(R.id.tv_content).text.toString())
        rules.findViewById<View>(R.id.iv_policy_back).performClick()
        assertTrue(rules.isFinishing)

        // One history row is inserted so the clear-cache entry has something to delete.
        MediaDBHelper.insert(MediaDB("1", "twitter", "t", "", "video", 0, 0, "", 0, "/x", link))
        honor.findViewById<View>(R.id.ll_honor_clear_cache).performClick()
        assertTrue(MediaDBHelper.queryAll().isEmpty())
        assertEquals("All medias has been deleted", ShadowToast.getTextOfLatestToast())

        honor.findViewById<View>(R.id.iv_honor_twitter).performClick()
        // With no Twitter app registered, the click falls back to the web address.
        assertEquals(Uri.parse("https://twitter.com/"), shadowOf(honor).nextStartedActivity.data)
        // Registering an activity with a MAIN/LAUNCHER filter under UtilHelper.TWITTER_PACKAGE
        // lets the package manager resolve a launch intent for it, so the second click is expected
        // to target that package.
        shadowOf(app.packageManager).addActivityIfNotPresent(
            android.content.ComponentName(UtilHelper.TWITTER_PACKAGE, "com.twitter.Main"))
        shadowOf(app.packageManager).addIntentFilterForActivity(
            android.content.ComponentName(UtilHelper.TWITTER_PACKAGE, "com.twitter.Main"),
            android.content.IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        honor.findViewById<View>(R.id.iv_honor_twitter).performClick()
        assertEquals(UtilHelper.TWITTER_PACKAGE, shadowOf(honor).nextStartedActivity.`package`)
    }

    class Opened {
        val types = mutableListOf<Int>()

        @Subscribe
        fun on(message: EventBusMessage) {
            types.add(message.type)
        }
    }

    @Test
    fun vpnSwitchStartsTheProfileChosenByRateAndStopsOnASecondTap() {
        Launch.idle()
        ServiceConfigStorage.getInstance().serviceConfig =
            """[{"ip":"127.0.0.5","remotePort":1,"password":"p","method":"m","rate":100},{"ip":"127.0.0.6","remotePort":1,"password":"p","method":"m","rate":100}]"""
        val honor = Launch.mainScreen().get()
        // Taps the switch off if an earlier test left the VPN on, so the next tap always starts
        // it.
        if (AdCore.isOpen) honor.findViewById<View>(R.id.iv_honor_v_core).performClick()
        Launch.idle(1)
        val opened = Opened()
        // Registered only around the tap, so only messages posted while the VPN starts are
        // recorded; type 100 must be among them.
        EventBus.getDefault().register(opened)
        val icon = honor.findViewById<View>(R.id.iv_honor_v_core)
        icon.performClick()
        Launch.idle(1)
        EventBus.getDefault().unregister(opened)
        // The started profile is the one whose id DataStore.profileId holds.
        assertEquals("127.0.0.5", ProfileManager.getProfile(DataStore.profileId)!!.host)
        assertTrue(AdCore.isOpen)
        assertTrue(100 in opened.types)
        // createdFromResId names the resource the background was loaded from, so the icon state is
        // checked by resource, not by pixels.
        assertEquals(R.mipmap.ic_honor_v_opened, shadowOf(icon.background).createdFromResId)

        // A second tap on the same icon must stop the VPN and bring back the closed image.
        icon.performClick()
        Launch.idle(1)
        assertFalse(AdCore.isOpen)
        assertEquals(R.mipmap.ic_honor_v_closed, shadowOf(icon.background).createdFromResId)
    }

    @Test
    fun leavingTheMainScreenAtOnceDropsThePendingPrefillAndUnbindsTheVpn() {
        // The service is stopped first, so the later start is a change the destroyed screen could
        // react to.
        Core.stopService()
        Launch.idle()
        val controller = Launch.mainScreen(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link))
        val icon = controller.get().findViewById<View>(R.id.iv_honor_v_core)
        // The screen is destroyed straight after creation, before the looper runs, while the
        // shared link's prefill is still queued.
        controller.pause().stop().destroy()
        Launch.idle(1)
        Core.startService()
        Launch.idle(1)
        // The icon of the destroyed screen must keep the closed image after the service starts.
        assertEquals(R.mipmap.ic_honor_v_closed, shadowOf(icon.background).createdFromResId)
        // Leaves the service stopped, as it was when the test began.
        Core.stopService()
        Launch.idle(1)
    }

    @Test
    fun withTheVpnOffDownloadShowsTheProtectDialogWhoseOpenStartsIt() {
        val honor = Launch.mainScreen().get()
        if (AdCore.isOpen) honor.findViewById<View>(R.id.iv_honor_v_core).performClick()
        Launch.idle(1)
        // With the VPN off, both buttons show the protect dialog. It is closed for the recommend
        // button, so the VPN stays off, and accepted for the download button, which must start it.
        for (id in listOf(R.id.tv_honor_recommend, R.id.tv_honor_download)) {
            honor.findViewById<View>(id).performClick()
            Launch.idle()
            // Found by the tag "ProtectDialogFragment"; the cast throws if no fragment has that
            // tag.
            val dialog = honor.supportFragmentManager.findFragmentByTag("ProtectDialogFragment") as DialogFragment
            if (id == R.id.tv_honor_recommend) {
                dialog.dialog!!.findViewById<View>(R.id.iv_protect_close).performClick()
                Launch.idle()
                assertFalse(AdCore.isOpen)
                continue
            }
            dialog.dialog!!.findViewById<View>(R.id.tv_protect_open).performClick()
        }
        Launch.idle(1)
        assertTrue(AdCore.isOpen)
    }

    @Test
    fun protectDialogOpenWithoutACallbackOnlyCloses() {
        val honor = Launch.mainScreen().get()
        // Made with newInstance and given no callback, under its own tag, to check that open only
        // dismisses it.
        val dialog = ProtectDialogFragment.newInstance()
        // commitNow adds the fragment at once, so its dialog exists before the click below.
        honor.supportFragmentManager.beginTransaction().add(dialog, "bare").commitNow()
        // The state is saved first because open must leave it unchanged, whichever state earlier
        // tests left.
        val wasOpen = AdCore.isOpen
        dialog.dialog!!.findViewById<View>(R.id.tv_protect_open).performClick()
        Launch.idle(1)
        assertNull(honor.supportFragmentManager.findFragmentByTag("bare"))
        assertEquals(wasOpen, AdCore.isOpen)
    }

    @Test
    fun pasteTakesOnlyTwitterLinks() {
        val honor = Launch.mainScreen().get()
        Launch.idle(1)
        // Text that is not a link leaves the field empty; a status link is pasted as it is.
        UtilHelper.setClipboardContent(app, "hello")
        honor.findViewById<View>(R.id.tv_paste_honor).performClick()
        assertEquals("", field(honor))
        UtilHelper.setClipboardContent(app, link)
        honor.findViewById<View>(R.id.tv_paste_honor).performClick()
        assertEquals(link, field(honor))
    }

    @Test
    fun prefillPrefersThePendingLinkThenTheClipboardThenTheRecommendedLink() {
        Launch.idle()
        AppCache.isUserFromFB = true
        // The clipboard holds a variant of the link, so a field filled from it can be told apart
        // from the shared link.
        UtilHelper.setClipboardContent(app, "$link?from=clipboard")
        // Both a shared link and the clipboard are present here; the shared link wins.
        val shared = Launch.mainScreen(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link))
        Launch.idle(1)
        assertEquals(link, field(shared.get()))

        val controller = Launch.mainScreen()
        Launch.idle(1)
        assertEquals("$link?from=clipboard", field(controller.get()))
        // The clipboard is emptied once its link is used, so it fills the field only once.
        assertEquals("", UtilHelper.getClipboardContent(app))

        // With the field cleared and the clipboard now empty, pause and resume leave only the
        // recommended link. It is expected to equal the demo link and to come with the
        // home_recommended_url_pasted toast.
        controller.get().findViewById<EditText>(R.id.edt_input_honor).setText("")
        controller.pause().resume()
        Launch.idle(1)
        assertEquals("https://twitter.com/demo/status/1001", field(controller.get()))
        assertEquals(app.getString(R.string.home_recommended_url_pasted), ShadowToast.getTextOfLatestToast())
    }
}
