/*
 * Runs the splash screen. A progress bar animates from 0 to 100 while, for users past the tour, a
 * splash ad may load; the screen then leaves for HonorActivity or IntroduceActivity. The main
 * animator starts the ad load once, at 15%. A ready interstitial or app-open ad pauses that
 * animator, and a one-second finish animator runs the bar to 100 and shows the ad, whose dismissal
 * calls startNext. startNext is the single exit, reached from the bar's end, a missing ad, no
 * result or a dismissed ad. onCreate also rebuilds the saved server profiles from the service
 * config and, until a result is recorded, queries the Play install referrer and logs the outcome
 * to Firebase Analytics.
 */
package com.video.downloader.twitter

import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.github.shadowsocks.database.Profile
import com.github.shadowsocks.database.ProfileManager
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import com.google.firebase.analytics.FirebaseAnalytics
import com.video.downloader.twitter.cache.AppCache
import com.video.downloader.twitter.event.FirebaseUtils
import com.video.downloader.twitter.helper.WindowsHelper
import com.video.downloader.twitter.value.base.AdConfigStorage
import com.video.downloader.twitter.value.base.ServiceConfigStorage
import com.video.downloader.twitter.value.listener.LoadAdResult
import com.video.downloader.twitter.value.loader.AdCore
import com.video.downloader.twitter.value.loader.AdHelper
import kotlinx.android.synthetic.main.activity_main.*
import org.json.JSONArray
import org.json.JSONException
import timber.log.Timber
import java.sql.SQLException

class MainActivity : AppCompatActivity(), LoadAdResult {

    /**
     * Set after the first navigation in startNext, so later callers such as the bar's end or an ad
     * callback do nothing.
     */
    private var alreadySkip = false
    /**
     * Last integer the main animator drew. Frames that yield the same int are skipped, and because
     * this starts at 0 the first frame at 0 is skipped too.
     */
    private var mAnimatorValue = 0
    private var mAnimator: ValueAnimator? = null
    /**
     * Bar-finishing animator started by an ad-ready callback, kept so onDestroy can cancel it.
     */
    private var mFinishAnimator: ValueAnimator? = null
    /**
     * Set only when an ad arrives while the activity is alive; when the main bar reaches 100 it
     * checks these to choose between showing an ad and calling startNext.
     */
    private var mInterstitialAd: InterstitialAd? = null
    private var mAppOpenAd: AppOpenAd? = null
    /**
     * Latches on the first frame at 15 or more, so the splash ad load is attempted at most once.
     */
    private var isDealProgress = false
    /**
     * Text shared into the app through ACTION_SEND, handed on to HonorActivity.
     */
    private var twitterUrl: String? = null
    /**
     * Kept as a field because the connection callback reads the referrer and ends the connection
     * through it.
     */
    private var referrerClient: InstallReferrerClient? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        WindowsHelper.changeWindowsBg(this, Color.parseColor("#464AE7"), false)

        // The bar runs from 0 to 100. With splash ads enabled it takes 15 s, so the 15% trigger
        // fires at about 2.25 s and the ad has the rest of the time to arrive; otherwise it takes
        // 3 s.
        mAnimator = ValueAnimator.ofInt(0, 100)
        mAnimator?.addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            if (value == mAnimatorValue) {
                return@addUpdateListener
            }
            mAnimatorValue = value
            pb_start_progress.progress = value
            tv_start_progress.text = String.format(getString(R.string.start_load), value)
            // At the end a stored ad is shown first, interstitial before app-open, and its
            // dismissal leads to startNext; with no stored ad, navigation happens directly.
            if (value >= 100) {
                if (mInterstitialAd != null) {
                    mInterstitialAd?.show(this)
                } else if (null != mAppOpenAd) {
                    mAppOpenAd?.show(this)
                } else {
                    startNext()
                }
            }

            if (mAnimatorValue >= 15) {
                if (isDealProgress) {
                    return@addUpdateListener
                }

                // The splash ad is only requested for users who finished the tour; on first run
                // the guide ad is preloaded in its place.
                if (AppCache.isTourGuided && AdConfigStorage.getInstance().getAdConfigEnable("splash_ad")) {
                    AdHelper.loadSplashAd(this, this)
                }

                isDealProgress = true
            }
        }
        if (AdConfigStorage.getInstance().getAdConfigEnable("splash_ad")) {
            mAnimator?.duration = 15000
        } else {
            mAnimator?.duration = 3000
        }
        mAnimator?.setTarget(pb_start_progress)
        mAnimator?.start()

        // Both text and image shares read only EXTRA_TEXT; for any other type twitterUrl stays
        // null.
        if (intent.action == Intent.ACTION_SEND && intent.type != null) {
            if (intent.type == "text/plain") {
                this.twitterUrl = intent.getStringExtra(Intent.EXTRA_TEXT)
            } else if (intent.type!!.startsWith("image/")) {
                this.twitterUrl = intent.getStringExtra(Intent.EXTRA_TEXT)
            }
        }

        if (!AppCache.isTourGuided) {
            if (AdConfigStorage.getInstance().getAdConfigEnable("guide_ad")) {
                // No listener is passed, so nothing on this screen waits for the guide ad.
                AdHelper.loadGuideAd(this, null)
            }
        }

        setLocation()
        getGoogleReferrer()
        FirebaseUtils.firebaseEvent(this, "page_show", "show", "splash_page")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Leaving the splash stops its bars, so none reaches 100 and opens a screen after it.
        mAnimator?.cancel()
        mFinishAnimator?.cancel()
    }

    /**
     * If the screen is already gone, the ad is parked in AdCore.mMap under splash_ad instead of
     * being shown. A null ad means the load produced nothing, so the screen leaves at once.
     */
    override fun onMobInterstitialAdReady(interstitialAd: InterstitialAd?) {
        if (isDestroyed || isFinishing) {
            AdCore.mMap["splash_ad"] = interstitialAd
            return
        }

        if (interstitialAd == null) {
            startNext()
            return
        }
        mInterstitialAd = interstitialAd
        // Pausing the slow bar hands control to a one-second animator from the current value, for
        // example 40 to 100, which shows the ad on reaching 100.
        mAnimator?.pause()
        pb_start_progress.clearAnimation()

        var lastProgress = -1
        val animator: ValueAnimator = ValueAnimator.ofInt(pb_start_progress.progress, 100)
        animator.addUpdateListener { animation ->
            val progress = animation.animatedValue as Int
            // Without this check, repeated frames at 100 could call show more than once.
            if (lastProgress == progress) {
                return@addUpdateListener
            }
            lastProgress = progress
            pb_start_progress.progress = progress
            tv_start_progress.text = String.format(getString(R.string.start_load), progress)
            if (progress == 100) {
                mInterstitialAd?.show(this)
            }
        }
        animator.duration = 1000L
        animator.setTarget(pb_start_progress)
        animator.start()
        mFinishAnimator = animator
    }

    override fun onAdmobNativeAdReady(nativeAd: NativeAd?) {
    }

    /**
     * No ad was loaded, so leave without waiting for the bar; alreadySkip stops the bar's own end
     * from navigating a second time.
     */
    override fun onNoResult() {
        startNext()
    }

    /**
     * Same flow as the interstitial case. The closure shows the appOpenAd parameter, while the
     * field is what the main animator reads at 100.
     */
    override fun onAppOpenAdReady(appOpenAd: AppOpenAd?) {
        if (isDestroyed || isFinishing) {
            AdCore.mMap["splash_ad"] = appOpenAd
            return
        }

        if (appOpenAd == null) {
            startNext()
            return
        }
        mAppOpenAd = appOpenAd
        mAnimator?.pause()
        pb_start_progress.clearAnimation()

        var lastProgress = -1
        val animator: ValueAnimator =
                ValueAnimator.ofInt(pb_start_progress.progress, 100)
        animator.addUpdateListener { animation ->
            val progress = animation.animatedValue as Int
            if (lastProgress == progress) {
                return@addUpdateListener
            }
            lastProgress = progress
            pb_start_progress.progress = progress
            tv_start_progress.text = String.format(getString(R.string.start_load), progress)
            if (progress == 100) {
                appOpenAd.show(this)
            }
        }
        animator.duration = 1000L
        animator.setTarget(pb_start_progress)
        animator.start()
        mFinishAnimator = animator
    }

    override fun onInterstitialAdDismiss() {
        startNext()
    }

    override fun onAppOpenAdDismiss() {
        startNext()
    }

    /**
     * With the tour done this opens HonorActivity, passing any shared text; otherwise it opens
     * IntroduceActivity. finish() removes the splash from the back stack.
     */
    private fun startNext() {
        if (!alreadySkip) {
            if (AppCache.isTourGuided) {
                val intent  = Intent(this@MainActivity, HonorActivity::class.java)
                if (!TextUtils.isEmpty(twitterUrl)) {
                    intent.putExtra("twitterUrl", twitterUrl)
                }
                startActivity(intent)
            } else {
                startActivity(Intent(this@MainActivity, IntroduceActivity::class.java))
            }
            finish()
            alreadySkip = true
        }
    }

    /**
     * Rebuilds the profiles from scratch on each launch: clear them, then create one per entry of
     * the JSON array (keys ip, remotePort, password, method), so a two-entry array yields two
     * profiles. An empty config yields the single built-in profile.
     */
    private fun setLocation() {
        try {
            ProfileManager.clear()

            // The listener only logs the id of each created profile.
            ProfileManager.setListener(object : ProfileManager.Listener {
                override fun onRemove(profileId: Long) {

                }

                override fun onAdd(profile: Profile) {
                    Timber.tag("MainActivity--").i("buildLocation->onAdd->%s", profile.id)
                }

                override fun reloadProfiles() {

                }

                override fun onCleared() {

                }
            })
            val profileArray = ServiceConfigStorage.getInstance().serviceConfig
            if (!TextUtils.isEmpty(profileArray)) {
                val jsprofileArray = JSONArray(profileArray)
                val size = jsprofileArray.length()
                for (i in 0 until size) {
                    val jsProfile = jsprofileArray.getJSONObject(i)

                    val profile = Profile()
                    profile.host = jsProfile.getString("ip")
                    profile.remotePort = jsProfile.getInt("remotePort")
                    profile.password  = jsProfile.getString("password")
                    profile.method = jsProfile.getString("method")
                    // Each createProfile call fires the listener's onAdd log.
                    ProfileManager.createProfile(profile)
                }
            } else {
                //加载默认配置
                val profile = Profile()
                profile.host = "203.0.113.10"
                profile.remotePort = 7966
                profile.password  = "YOUR_PROXY_PASSWORD"
                profile.method  = "chacha20-ietf-poly1305"
                ProfileManager.createProfile(profile)
            }
        } catch (e: SQLException) {
            // After a database error the built-in profile is tried once more; a second failure is
            // only printed.
            e.printStackTrace()
            val profile = Profile()
            profile.host = "203.0.113.10"
            profile.remotePort = 7966
            profile.password  = "YOUR_PROXY_PASSWORD"
            profile.method = "chacha20-ietf-poly1305"
            try {
                ProfileManager.createProfile(profile)
            } catch (e1: SQLException) {
                e1.printStackTrace()
            }

        } catch (e: JSONException) {
            // A malformed entry stops the loop, so profiles created before it remain alongside the
            // built-in one.
            e.printStackTrace()
            val profile = Profile()
            profile.host = "203.0.113.10"
            profile.remotePort = 7966
            profile.password  = "YOUR_PROXY_PASSWORD"
            profile.method  = "chacha20-ietf-poly1305"
            try {
                ProfileManager.createProfile(profile)
            } catch (e1: SQLException) {
                e1.printStackTrace()
            }

        }
    }


    /**
     * Skips the query once a result has been recorded in AppCache.isGoogleReferrer.
     */
    private fun getGoogleReferrer() {
        //判断是否已经使用InstallReferrer
        if (AppCache.isGoogleReferrer) {
            return
        }
        referrerClient = InstallReferrerClient.newBuilder(this).build()
        referrerClient?.startConnection(object : InstallReferrerStateListener {
            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                when (responseCode) {
                    InstallReferrerClient.InstallReferrerResponse.OK -> {
                        refererResult("Response-OK")
                        // The flag is set before the read, so a failed read is not retried. The
                        // referrer is only checked for containing fb4a, which sets
                        // AppCache.isUserFromFB; the result is logged as yes or no.
                        AppCache.isGoogleReferrer = true
                        try {
                            val referrer: String? = referrerClient?.installReferrer?.installReferrer
                            if (referrer?.contains("fb4a") == true) {
                                AppCache.isUserFromFB = true
                                refererFb("yes")
                            } else {
                                refererFb("no")
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            refererFb("exception")
                        }
                        try {
                            referrerClient?.endConnection()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    // The flag stays unset here and in the else branch, so the next launch tries
                    // again.
                    InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> {
                        //API not available on the current Play Store app.
                        refererResult("Response-NOT-SUPPORTED")
                        referrerClient?.endConnection()
                    }
                    InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE -> {
                        //Connection couldn't be established.
                        refererResult("Response-UNAVAILABLE")
                        // An unavailable service counts as done, so later launches do not retry.
                        AppCache.isGoogleReferrer = true
                        try {
                            referrerClient?.endConnection()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    else -> referrerClient?.endConnection()
                }
            }

            override fun onInstallReferrerServiceDisconnected() {
            }
        })
    }


    /**
     * Logs a referer event carrying the response label as referer_result.
     */
    private fun refererResult(result: String?) {
        val bundle = Bundle()
        bundle.putString("referer_result", result)
        FirebaseAnalytics.getInstance(this).logEvent("referer", bundle)
    }

    /**
     * Logs a referer_fb event whose value is yes, no or exception.
     */
    private fun refererFb(isFb: String?) {
        val bundle = Bundle()
        bundle.putString("referer_is_fb", isFb)
        FirebaseAnalytics.getInstance(this).logEvent("referer_fb", bundle)
    }

}
