/*
 * Shows the URLs in BrowCache.cacheUrl as a two-column grid and fills a frame with a native ad.
 * The adapter reports taps through BrowCacheAdapterCallback. Closing an item deletes its URL from
 * the shared list. Opening an item, or tapping the more button, posts an EventBus message and
 * finishes the screen. A native ad is requested on every resume, and each new ad replaces and
 * destroys the one shown before.
 */
package com.video.downloader.twitter.brow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.video.downloader.twitter.R
import com.video.downloader.twitter.bus.EventBusMessage
import com.video.downloader.twitter.event.FirebaseUtils
import com.video.downloader.twitter.value.base.AdConfigStorage
import com.video.downloader.twitter.value.listener.LoadAdResult
import com.video.downloader.twitter.value.loader.AdCore
import com.video.downloader.twitter.value.loader.AdHelper

import org.greenrobot.eventbus.EventBus

class BrowCacheActivity : AppCompatActivity(), LoadAdResult, View.OnClickListener,
    BrowCacheAdapterCallback {

    private lateinit var mAdapter: BrowCacheAdapter
    /**
     * Holds the ad now on screen, so it can be destroyed when a newer ad replaces it or when the
     * activity is destroyed.
     */
    private var nativeAd: NativeAd? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_brow_cache)

        findViewById<ImageView>(R.id.iv_brow_cache_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_brow_cache_more).setOnClickListener(this)

        findViewById<RecyclerView>(R.id.rcv_brow_cache).layoutManager =
            GridLayoutManager(this, 2)
        // The adapter gets BrowCache.cacheUrl itself, and this activity for both remaining
        // arguments. Because the activity implements BrowCacheAdapterCallback, item events come
        // back to onCloseClick and onItemClick.
        mAdapter = BrowCacheAdapter(BrowCache.cacheUrl, this, this)
        findViewById<RecyclerView>(R.id.rcv_brow_cache).adapter = mAdapter

        FirebaseUtils.firebaseEvent(this, "page_show", "show", "browser_cache")
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so coming back to this screen can fetch a fresh ad, which
        // showNativeAd swaps in.
        requestBrowCacheNativeAd()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees only the ad held in nativeAd. Ads parked in AdCore.mMap are not touched here.
        nativeAd?.destroy()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_brow_cache_back -> {
                finish()
            }
            R.id.iv_brow_cache_more -> {
                // Posts code 102 with the text new_brow on the default EventBus, then closes this
                // screen. Item taps use code 103 with the URL instead.
                EventBus.getDefault().post(EventBusMessage(102, "new_brow"))
                finish()
            }
        }
    }

    override fun onCloseClick(url: String) {
        // Removes the URL from the shared list and from the adapter's data. MutableList.remove
        // drops only the first equal entry, so other copies of a duplicated URL stay.
        // notifyDataSetChanged then redraws the whole grid, not just one cell.
        BrowCache.cacheUrl.remove(url)
        mAdapter.data.remove(url)
        mAdapter.notifyDataSetChanged()
    }

    override fun onItemClick(url: String) {
        EventBus.getDefault().post(EventBusMessage(103, url))
        finish()
    }

    override fun onAdmobNativeAdReady(nativeAd: NativeAd?) {
        // A null ad is ignored, and any ad already shown stays in place.
        if (nativeAd == null) return
        // A load can finish after the user has left. In that case the ad is stored in AdCore.mMap
        // under home_native instead of being inflated into a closing activity.
        if (isDestroyed || isFinishing) {
            AdCore.mMap["home_native"] = nativeAd
        } else {
            showNativeAd(nativeAd)
        }
    }

    override fun onAppOpenAdReady(appOpenAd: AppOpenAd?) {}

    override fun onMobInterstitialAdReady(interstitialAd: InterstitialAd?) {}

    override fun onAppOpenAdDismiss() {}

    override fun onInterstitialAdDismiss() {}

    override fun onNoResult() {}

    /**
     * Loads only when the home_native placement is enabled in AdConfigStorage. Results come back
     * through the LoadAdResult methods above, mainly onAdmobNativeAdReady.
     */
    private fun requestBrowCacheNativeAd() {
        if (AdConfigStorage.getInstance().getAdConfigEnable("home_native")) {
            AdHelper.loadHomeNative(this, this)
        }
    }

    private fun showNativeAd(unifiedNativeAd: NativeAd) {
        // The previous ad is destroyed before it is replaced, so only one NativeAd is held at a
        // time.
        nativeAd?.destroy()
        nativeAd = unifiedNativeAd

        val frameLayout = findViewById<FrameLayout>(R.id.fl_native_brow_cache)
        val inflater = LayoutInflater.from(this)
        // Inflated without a parent because it is added to the FrameLayout by hand below.
        val adView = inflater.inflate(R.layout.admob_unified_brow, null) as NativeAdView
        populateUnifiedNativeAdView(unifiedNativeAd, adView)
        // Clearing the frame first keeps exactly one ad view in it after repeated resumes.
        frameLayout.removeAllViews()
        frameLayout.addView(adView)
    }

    private fun populateUnifiedNativeAdView(nativeAd: NativeAd, adView: NativeAdView) {

        // The asset views are registered on the NativeAdView here, before setNativeAd is called
        // further down.
        adView.mediaView = adView.findViewById(R.id.ad_media)
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)

        (adView.headlineView as TextView).text = nativeAd.headline

        // A missing body or call-to-action is hidden with INVISIBLE, which keeps its space in the
        // layout. A missing icon uses GONE, which collapses its space.
        if (adView.bodyView != null) {
            if (nativeAd.body == null) {
                adView.bodyView?.visibility = View.INVISIBLE
            } else {
                adView.bodyView?.visibility = View.VISIBLE
                (adView.bodyView as TextView).text = nativeAd.body
            }
        }
        if (adView.callToActionView != null) {
            if (nativeAd.callToAction == null) {
                adView.callToActionView?.visibility = View.INVISIBLE
            } else {
                adView.callToActionView?.visibility = View.VISIBLE
                (adView.callToActionView as TextView).text = nativeAd.callToAction
            }
        }
        if (adView.iconView != null) {
            if (nativeAd.icon == null) {
                adView.iconView?.visibility = View.GONE
            } else {
                adView.iconView?.visibility = View.VISIBLE
                // Glide center-crops the icon drawable and rounds its corners with a radius of 10
                // pixels.
                Glide.with(this).load(nativeAd.icon!!.drawable)
                    .apply(RequestOptions().transforms(CenterCrop(), RoundedCorners(10)))
                    .into(adView.iconView as ImageView)
            }
        }

        // The ad is bound only after every asset view has been filled in.
        adView.setNativeAd(nativeAd)

        if (nativeAd.mediaContent != null) {
            val vc = nativeAd.mediaContent!!.videoController

            if (vc.hasVideoContent()) {
                vc.videoLifecycleCallbacks = object : VideoController.VideoLifecycleCallbacks() {
                }
            }
        }
    }
}
