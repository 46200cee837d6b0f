/*
 * Shows a completion screen with a back button and, when config enables the "downloaded_native"
 * slot, asks AdHelper for a native ad with this activity as the LoadAdResult listener. The ad
 * arrives asynchronously in onAdmobNativeAdReady, which inflates and fills an ad view into the
 * fl_native_com container, or, if the activity is already finishing or destroyed, puts the ad into
 * AdCore.mMap under the same key. The nativeAd field tracks the ad currently on screen so it can
 * be destroyed when replaced or when the activity ends. The other listener callbacks do nothing
 * here. A page_show event is logged once per creation.
 */
package com.video.downloader.twitter.brow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.video.downloader.twitter.R
import com.video.downloader.twitter.event.FirebaseUtils
import com.video.downloader.twitter.value.base.AdConfigStorage
import com.video.downloader.twitter.value.listener.LoadAdResult
import com.video.downloader.twitter.value.loader.AdCore
import com.video.downloader.twitter.value.loader.AdHelper

class ClearCompleteActivity : AppCompatActivity(), LoadAdResult {

    /**
     * The ad now attached to the screen; this activity owns it and destroys it either in
     * showNativeAd before taking a new one or in onDestroy.
     */
    private var nativeAd: NativeAd? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_clear_complete)

        findViewById<ImageView>(R.id.view_clear_com_back).setOnClickListener {
            finish()
        }

        // Without the config flag no request is made, so the container stays empty and no ad
        // callback is expected.
        if (AdConfigStorage.getInstance().getAdConfigEnable("downloaded_native")) {
            AdHelper.loadDownloadedNative(this, this)
        }

        FirebaseUtils.firebaseEvent(this, "page_show", "show", "browser_clear_complete")
    }

    override fun onDestroy() {
        super.onDestroy()
        // An ad delivered after finishing was never assigned to this field, so it is not destroyed
        // here; it was left in AdCore.mMap instead.
        nativeAd?.destroy()
    }

    override fun onNoResult() {

    }

    /**
     * A null ad is ignored entirely, neither shown nor stored.
     */
    override fun onAdmobNativeAdReady(nativeAd: NativeAd?) {
        nativeAd?.let {
            // The check stops views being inflated into an activity that is closing, which would
            // make the ad's impression pointless.
            if (!isDestroyed && !isFinishing) {
                showNativeAd(nativeAd)
            } else {
                // Keep the loaded ad for later reuse when this screen can no longer show it
                AdCore.mMap["downloaded_native"] = nativeAd
            }
        }
    }

    override fun onMobInterstitialAdReady(interstitialAd: InterstitialAd?) {

    }

    override fun onInterstitialAdDismiss() {
    }

    override fun onAppOpenAdDismiss() {
    }

    override fun onAppOpenAdReady(appOpenAd: AppOpenAd?) {

    }

    private fun showNativeAd(unifiedNativeAd: NativeAd) {
        // Destroys any earlier ad first, so a second delivery does not leave the previous ad
        // alive.
        nativeAd?.destroy()
        nativeAd = unifiedNativeAd

        val nativeContainer = findViewById<FrameLayout>(R.id.fl_native_com)
        // Inflated with no parent because it is added to the container only after all assets are
        // filled.
        val adView = LayoutInflater.from(this)
            .inflate(R.layout.admob_unified_honor, null) as NativeAdView
        populateUnifiedNativeAdView(unifiedNativeAd, adView)
        // Clearing first keeps exactly one ad view in the container even after repeated
        // deliveries.
        nativeContainer.removeAllViews()
        nativeContainer.addView(adView)
    }

    private fun populateUnifiedNativeAdView(
        nativeAd: NativeAd,
        adView: NativeAdView
    ) {
        // Asset views are registered on the NativeAdView before setNativeAd, so the SDK knows
        // which views belong to the ad.
        adView.mediaView = adView.findViewById<MediaView>(R.id.ad_media)
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)

        (adView.headlineView as TextView).text = nativeAd.headline

        // A missing body becomes INVISIBLE and keeps its layout space, while a missing icon below
        // becomes GONE and collapses.
        if (adView.bodyView != null) {
            if (nativeAd.body == null) {
                adView.bodyView!!.visibility = View.INVISIBLE
            } else {
                adView.bodyView!!.visibility = View.VISIBLE
                (adView.bodyView as TextView).text = nativeAd.body
            }
        }

        if (adView.callToActionView != null) {
            if (nativeAd.callToAction == null) {
                adView.callToActionView!!.visibility = View.INVISIBLE
            } else {
                adView.callToActionView!!.visibility = View.VISIBLE
                (adView.callToActionView as TextView).text = nativeAd.callToAction
            }
        }

        if (adView.iconView != null) {
            if (nativeAd.icon == null) {
                adView.iconView!!.visibility = View.GONE
            } else {
                adView.iconView!!.visibility = View.VISIBLE
                // Glide center-crops the icon drawable, then rounds its corners with a radius of
                // 10 pixels.
                Glide.with(this)
                    .load(nativeAd.icon!!.drawable)
                    .apply(
                        RequestOptions().transforms(
                            CenterCrop(),
                            RoundedCorners(10)
                        )
                    )
                    .into(adView.iconView as ImageView)
            }
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd)

        // Get the video controller for the ad.
        val mediaContent = nativeAd.mediaContent
        // Ads without media content, or whose media has no video, skip the video callback
        // registration.
        if (mediaContent != null) {
            val vc = mediaContent.videoController

            // Register lifecycle callbacks only when the ad has a video asset.
            if (vc.hasVideoContent()) {
                vc.videoLifecycleCallbacks =
                    object : VideoController.VideoLifecycleCallbacks() {
                    }
            }
        }
    }
}
