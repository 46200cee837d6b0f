/*
 * Plays a spinning clear animation, then moves on to ClearCompleteActivity three seconds after the
 * spin starts, sometimes showing an interstitial first. The animation listener launches a
 * lifecycle coroutine that stops the spin. When the parse_interstitial placement is enabled, it
 * then loads an ad, and each outcome ends in startClearCom unless the activity is already closing.
 * A native ad for the downloaded_native placement is also requested at creation, with no listener.
 */
package com.video.downloader.twitter.brow

import android.content.Intent
import android.os.Bundle
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import com.video.downloader.twitter.R
import com.video.downloader.twitter.event.FirebaseUtils
import com.video.downloader.twitter.value.base.AdConfigStorage
import com.video.downloader.twitter.value.listener.LoadAdResult
import com.video.downloader.twitter.value.loader.AdCore
import com.video.downloader.twitter.value.loader.AdHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BrowClearActivity : AppCompatActivity() {

    private lateinit var mAnimation: Animation

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_brow_clear)

        playAni()

        if (AdConfigStorage.getInstance().getAdConfigEnable("downloaded_native")) {
            // With a null listener, no load result is handled on this screen.
            AdHelper.loadDownloadedNative(this, null)
        }

        FirebaseUtils.firebaseEvent(this, "page_show", "show", "browser_clear")
    }

    private fun playAni() {
        mAnimation = AnimationUtils.loadAnimation(this, R.anim.brow_clear_rotate)
        mAnimation.interpolator = AccelerateDecelerateInterpolator()
        // Navigation is driven from onAnimationStart, so the 3000 ms wait counts from the moment
        // the spin begins, not from its end. The other two callbacks are left empty.
        mAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                // Waits 3000 ms off the main thread. The coroutine is tied to this activity's
                // lifecycle, so leaving or rotating the screen cancels it, and view work happens
                // only after switching to Main.
                lifecycleScope.launch(Dispatchers.IO) {
                    delay(3000L)
                    withContext(Dispatchers.Main) {
                        findViewById<ImageView>(R.id.iv_brow_clear_outer).clearAnimation()
                        // Every outcome leads to startClearCom. A null ad or onNoResult goes there
                        // at once, and a shown ad goes there when it is dismissed.
                        if (AdConfigStorage.getInstance().getAdConfigEnable("parse_interstitial")) {
                            AdHelper.loadParseAd(
                                this@BrowClearActivity,
                                object : LoadAdResult {
                                    override fun onAppOpenAdReady(appOpenAd: AppOpenAd?) {}

                                    override fun onMobInterstitialAdReady(interstitialAd: InterstitialAd?) {
                                        findViewById<ImageView>(R.id.iv_brow_clear_outer).clearAnimation()
                                        // A null interstitial counts as a failure and goes
                                        // straight to the completion screen.
                                        if (interstitialAd == null) {
                                            startClearCom()
                                            return
                                        }
                                        // Showing an interstitial needs a live activity. Otherwise
                                        // the ad is parked in AdCore.mMap under
                                        // parse_interstitial, and no navigation happens because
                                        // this screen is already closing.
                                        if (!isDestroyed && !isFinishing) {
                                            interstitialAd.show(this@BrowClearActivity)
                                        } else {
                                            AdCore.mMap["parse_interstitial"] = interstitialAd
                                        }
                                    }

                                    override fun onAdmobNativeAdReady(nativeAd: NativeAd?) {}

                                    override fun onAppOpenAdDismiss() {}

                                    override fun onInterstitialAdDismiss() {
                                        findViewById<ImageView>(R.id.iv_brow_clear_outer).clearAnimation()
                                        startClearCom()
                                    }

                                    override fun onNoResult() {
                                        findViewById<ImageView>(R.id.iv_brow_clear_outer).clearAnimation()
                                        startClearCom()
                                    }

                                })
                        } else {
                            // With the interstitial disabled, the spin stops and the completion
                            // screen opens right after the wait.
                            findViewById<ImageView>(R.id.iv_brow_clear_outer).clearAnimation()
                            startClearCom()
                        }
                    }
                }
            }

            override fun onAnimationEnd(animation: Animation?) {
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }

        })
        // Starting the animation fires onAnimationStart, which begins the timed sequence above.
        findViewById<ImageView>(R.id.iv_brow_clear_outer).startAnimation(mAnimation)
    }

    /**
     * Opens ClearCompleteActivity and finishes this activity, so pressing Back on the completion
     * screen does not return to the animation.
     */
    internal fun startClearCom() {
        startActivity(Intent(this, ClearCompleteActivity::class.java))
        finish()
    }

}
