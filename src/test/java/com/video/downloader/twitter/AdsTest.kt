package com.video.downloader.twitter

import android.view.View
import android.widget.FrameLayout
import com.github.shadowsocks.Core
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import com.google.firebase.analytics.FirebaseAnalytics
import com.video.downloader.twitter.brow.ClearCompleteActivity
import com.video.downloader.twitter.event.FirebaseUtils
import com.video.downloader.twitter.tracking.TrackingApplication
import com.video.downloader.twitter.value.base.AdConfigStorage
import com.video.downloader.twitter.value.base.AdConstant
import com.video.downloader.twitter.value.base.BusConfigStorage
import com.video.downloader.twitter.value.base.ServiceConfigStorage
import com.video.downloader.twitter.value.listener.LoadAdResult
import com.video.downloader.twitter.value.loader.AdCore
import com.video.downloader.twitter.value.loader.AdHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val test = "ca-app-pub-3940256099942544/1033173712"

    /** What the ad callbacks reported, in order. */
    private class Recorder : LoadAdResult {
        val calls = mutableListOf<String>()
        override fun onAdmobNativeAdReady(nativeAd: NativeAd?) { calls.add("native") }
        override fun onMobInterstitialAdReady(interstitialAd: InterstitialAd?) { calls.add("interstitial"); interstitialAd?.show(null) }
        override fun onAppOpenAdReady(appOpenAd: AppOpenAd?) { calls.add("app_open"); appOpenAd?.show(null) }
        override fun onInterstitialAdDismiss() { calls.add("interstitial dismissed") }
        override fun onAppOpenAdDismiss() { calls.add("app_open dismissed") }
        override fun onNoResult() { calls.add("no result") }
    }

    private fun events(name: String) =
        ShadowLog.getLogsForTag(FirebaseAnalytics.TAG).map { it.msg }.filter { it.startsWith("$name ") }

    private fun place(name: String, vararg ids: Pair<Int, String>) = AdConstant.initAdsConfig(
        """{"$name":{"enable":true,"type":"interstitial","ids":[${ids.joinToString(",") {
            """{"source":"admob","type":"interstitial","priority":${it.first},"id":"${it.second}","expired_time":3000}"""
        }}]}}"""
    )

    @Before
    fun setUp() {
        // The VPN stand-in outlives a test, and with it on, screens of earlier tests would ask
        // for the home native ad first.
        Core.stopService()
        Launch.idle()
        AdCore.mMap.clear()
        ShadowLog.clear()
    }

    @Test
    fun configTextsFillTheStoragesAndUnreadableTextWritesNothing() {
        assertTrue(AdConfigStorage.getInstance().getAdConfigEnable("splash_ad"))
        assertEquals("app_open", AdConfigStorage.getInstance().getAdConfigType("splash_ad"))
        AdConstant.initAdsConfig("""{"guide_ad":{"enable":false,"type":"interstitial","ids":[{"id":"x"}]}}""")
        assertFalse(AdConfigStorage.getInstance().getAdConfigEnable("guide_ad"))
        assertEquals("""{"ids":[{"id":"x"}]}""", AdConfigStorage.getInstance().getAdConfig("guide_ad"))

        AdConstant.initServiceConfig("""[{"ip":"127.0.0.9","remotePort":1,"password":"p","method":"m","rate":100}]""")
        assertTrue(ServiceConfigStorage.getInstance().serviceConfig.contains("127.0.0.9"))
        AdConstant.initBusConfig("""{"recommended_url":"https://twitter.com/x/status/7"}""")
        assertEquals("https://twitter.com/x/status/7", BusConfigStorage.getInstance().recommendedUrl)

        val encoded = "ewogICAgImJ1c19vcGVuIjoib2ZmIn0="
        AdConstant.initAdsConfig(encoded)
        AdConstant.initServiceConfig(encoded)
        AdConstant.initBusConfig(encoded)
        AdConstant.initAdsConfig("""{"splash_ad":{"enable":false,"type":"x","ids":[]},"guide_ad":{"enable":true}}""")
        assertTrue(AdConfigStorage.getInstance().getAdConfigEnable("splash_ad"))
        assertTrue(ServiceConfigStorage.getInstance().serviceConfig.contains("127.0.0.9"))
        assertEquals("https://twitter.com/x/status/7", BusConfigStorage.getInstance().recommendedUrl)
    }

    @Test
    fun tiersAreTriedByPriorityAndAllFailedGivesNoResult() {
        place("guide_ad", 3 to test, 1 to "bad-1", 2 to "bad-2")
        val loaded = Recorder()
        AdHelper.loadGuideAd(app, loaded)
        Launch.idle()
        assertEquals(listOf("interstitial", "interstitial dismissed"), loaded.calls)
        assertEquals(3, events("ad_status").size)

        place("guide_ad", 1 to "bad-1", 2 to "bad-2")
        val none = Recorder()
        AdHelper.loadGuideAd(app, none)
        Launch.idle()
        assertEquals(listOf("no result"), none.calls)
    }

    @Test
    fun tiersFromAnotherSourceAreSkippedForTheNextOne() {
        fun tier(source: String, priority: Int, id: String) =
            """{"source":"$source","type":"x","priority":$priority,"id":"$id","expired_time":3000}"""
        AdConstant.initAdsConfig(
            """{"guide_ad":{"enable":true,"type":"interstitial","ids":[${tier("other", 1, "o")},${tier("admob", 2, test)}]},""" +
                """"home_native":{"enable":true,"type":"native","ids":[${tier("other", 1, "o")}]}}"""
        )
        Thread.sleep(1100)
        val interstitial = Recorder()
        AdHelper.loadGuideAd(app, interstitial)
        val native = Recorder()
        AdHelper.loadHomeNative(app, native)
        Launch.idle()
        assertEquals(listOf("interstitial", "interstitial dismissed"), interstitial.calls)
        assertEquals(listOf("no result"), native.calls)
    }

    @Test
    fun anAdLoadedWithoutAListenerWaitsAndGoesToTheNextCallerOnce() {
        place("parse_interstitial", 1 to test)
        AdHelper.loadParseAd(app, null)
        Launch.idle()
        assertTrue(AdCore.mMap["parse_interstitial"] is InterstitialAd)
        ShadowLog.clear()
        val first = Recorder()
        AdHelper.loadParseAd(app, first)
        Launch.idle()
        assertEquals(listOf("interstitial", "interstitial dismissed"), first.calls)
        assertTrue(events("ad_status").isEmpty())
        assertNull(AdCore.mMap["parse_interstitial"])
        AdHelper.loadParseAd(app, Recorder())
        Launch.idle()
        assertEquals(1, events("ad_status").size)
    }

    @Test
    fun homeNativeRequestsAreThrottledToOneASecond() {
        Thread.sleep(1100)
        val ads = Recorder()
        AdHelper.loadHomeNative(app, ads)
        AdHelper.loadHomeNative(app, ads)
        Launch.idle()
        assertEquals(listOf("native"), ads.calls)
        Thread.sleep(1100)
        AdHelper.loadHomeNative(app, ads)
        Launch.idle()
        assertEquals(listOf("native", "native"), ads.calls)
    }

    @Test
    fun screensShowTheirNativeAds() {
        Thread.sleep(1100)
        val honor = Launch.mainScreen().get()
        Launch.idle(1)
        assertEquals(1, honor.findViewById<FrameLayout>(R.id.fl_native_honor).childCount)
        val done = Robolectric.buildActivity(ClearCompleteActivity::class.java).setup().get()
        Launch.idle()
        assertEquals(1, done.findViewById<FrameLayout>(R.id.fl_native_com).childCount)
    }

    @Test
    fun comingBackToTheForegroundReopensTheSplashExceptOnExemptScreensOrDuringPlayback() {
        val rules = Robolectric.buildActivity(RulesActivity::class.java).setup()
        assertEquals(MainActivity::class.java.name, shadowOf(rules.get()).nextStartedActivity.component!!.className)
        rules.pause().stop()
        rules.start()
        assertEquals(MainActivity::class.java.name, shadowOf(rules.get()).nextStartedActivity.component!!.className)

        TrackingApplication.instance!!.isPlayingMedia = true
        rules.pause().stop()
        rules.start()
        assertNull(shadowOf(rules.get()).nextStartedActivity)
        TrackingApplication.instance!!.isPlayingMedia = false
        rules.pause().stop()

        val browser = Robolectric.buildActivity(BrowserActivity::class.java).setup()
        browser.pause().stop()
        browser.start()
        assertNull(shadowOf(browser.get()).nextStartedActivity)
    }

    @Test
    fun analyticsEventsReachTheStandInWithTheirValues() {
        FirebaseUtils.firebaseEvent(app, "action_click", "home_honor", "paste")
        assertEquals(listOf("action_click {home_honor=paste}"), events("action_click"))
        val honor = Launch.mainScreen().get()
        assertTrue("page_show {show=main_page}" in events("page_show"))
        honor.findViewById<View>(R.id.iv_honor_v_core).performClick()
        Launch.idle(1)
        assertTrue(events("vpn_connect").single().contains("vpn_connect_status=success"))
    }
}
