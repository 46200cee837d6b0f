/*
 * Shows a home screen of browser shortcuts with a native ad slot, and opens BrowserActivity with a
 * starting address when a shortcut is tapped. Each tap first checks AdCore.isOpen; when it is
 * false, a ProtectDialogFragment is shown instead, and the dialog's open callback is forwarded to
 * the host activity through HonorCallback. The native ad is requested on every resume, and again
 * when an EventBusMessage of type 100 arrives while the fragment is resumed. Results come back
 * through the LoadAdResult callbacks: a ready ad is drawn into fl_native_brow, or stored in
 * AdCore.mMap when the fragment is not resumed. EventBus registration lasts from onViewCreated to
 * onDestroy, and the displayed ad is destroyed in onDestroy.
 */
package com.video.downloader.twitter.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.video.downloader.twitter.BrowserActivity
import com.video.downloader.twitter.HonorCallback
import com.video.downloader.twitter.R
import com.video.downloader.twitter.bus.EventBusMessage
import com.video.downloader.twitter.dialog.ProtectDialogCallback
import com.video.downloader.twitter.dialog.ProtectDialogFragment
import com.video.downloader.twitter.event.FirebaseUtils
import com.video.downloader.twitter.value.base.AdConfigStorage
import com.video.downloader.twitter.value.listener.LoadAdResult
import com.video.downloader.twitter.value.loader.AdCore
import com.video.downloader.twitter.value.loader.AdHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BrowserFragment : Fragment(), LoadAdResult, View.OnClickListener,
    ProtectDialogCallback {

    /**
     * Set in onCreateView and read by showNativeAd; reading it before the view is inflated throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mView: View

    companion object {
        /**
         * Attaches an empty arguments Bundle; nothing in this class reads arguments.
         */
        fun newInstance(): BrowserFragment {
            var args: Bundle = Bundle()
            var fragment: BrowserFragment = BrowserFragment()
            fragment.arguments = args
            return fragment;
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mView = inflater.inflate(R.layout.fragmeng_browser, container, false)
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The isRegistered guard stops a recreated view from registering this subscriber a second
        // time, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        requireView().findViewById<TextView>(R.id.tv_brow_search).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_brow_fb).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_brow_gm).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_brow_tw).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_brow_ins).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_brow_yt).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_brow_nf).setOnClickListener(this)
        // Logs a page_show event each time the view is created, not each time the screen is
        // resumed.
        FirebaseUtils.firebaseEvent(context, "page_show", "show", "home_browser")
    }

    /**
     * Only set when the host context implements HonorCallback; otherwise onProtectDialogOpen does
     * nothing.
     */
    private var honorCallback: HonorCallback? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is HonorCallback) {
            honorCallback = context
        }
    }

    /**
     * Requests an ad on every resume, so the slot can be refilled whenever the screen comes back.
     */
    override fun onResume() {
        super.onResume()
        requestBrowserNativeAd()
    }

    override fun onDestroy() {
        super.onDestroy()
        nativeAd?.destroy()
        // The guard covers the case where onViewCreated never ran and so EventBus never registered
        // this subscriber.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Delivered on the main thread; only a type 100 message received while resumed re-requests the
     * ad, and any other type or a paused fragment is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(messageEvent: EventBusMessage) {
        if (messageEvent.type == 100 && isResumed) {
            requestBrowserNativeAd()
        }
    }

    /**
     * With AdCore.isOpen false, no browser opens and the protect dialog is shown. Otherwise each
     * shortcut logs an action_click event with its own label and puts its start address under
     * brow_url. An unmatched id still starts BrowserActivity, with no extra.
     */
    override fun onClick(v: View?) {
        if (!AdCore.isOpen) {
            showProtectDialogFragment()
            return
        }

        var intent = Intent(context, BrowserActivity::class.java)

        when (v?.id) {
            R.id.tv_brow_search -> {
                FirebaseUtils.firebaseEvent(context, "action_click", "home_browser", "search")
                intent.putExtra("brow_url", "")
            }
            R.id.iv_brow_fb -> {
                FirebaseUtils.firebaseEvent(context, "action_click", "home_browser", "facebook")
                intent.putExtra("brow_url", "https://www.facebook.com/")
            }
            R.id.iv_brow_gm -> {
                FirebaseUtils.firebaseEvent(context, "action_click", "home_browser", "g_mail")
                intent.putExtra("brow_url", "https://mail.google.com/")
            }
            R.id.iv_brow_tw -> {
                FirebaseUtils.firebaseEvent(context, "action_click", "home_browser", "twitter")
                intent.putExtra("brow_url", "https://twitter.com/")
            }
            R.id.iv_brow_ins -> {
                FirebaseUtils.firebaseEvent(context, "action_click", "home_browser", "instagram")
                intent.putExtra("brow_url", "https://www.instagram.com/")
            }
            R.id.iv_brow_yt -> {
                FirebaseUtils.firebaseEvent(context, "action_click", "home_browser", "google")
                intent.putExtra("brow_url", "https://www.google.com/")
            }
            R.id.iv_brow_nf -> {
                FirebaseUtils.firebaseEvent(context, "action_click", "home_browser", "amazon")
                intent.putExtra("brow_url", "https://www.amazon.com/")
            }
        }

        startActivity(intent)
    }

    override fun onProtectDialogOpen() {
        honorCallback?.onShouldOpenCore()
    }

    override fun onInterstitialAdDismiss() {
    }

    override fun onAppOpenAdReady(appOpenAd: AppOpenAd?) {
    }

    override fun onAppOpenAdDismiss() {
    }

    override fun onMobInterstitialAdReady(interstitialAd: InterstitialAd?) {
    }

    /**
     * A null ad is dropped. When attached and resumed, the ad is shown at once; otherwise it is
     * kept in AdCore.mMap under home_native instead of being drawn into a hidden view.
     */
    override fun onAdmobNativeAdReady(nativeAd: NativeAd?) {
        nativeAd ?: return
        if (activity != null && isResumed) {
            showNativeAd(nativeAd)
        } else {
            AdCore.mMap["home_native"] = nativeAd
        }
    }

    override fun onNoResult() {
    }

    /**
     * The ad currently on screen, held so it can be destroyed when replaced or when the fragment
     * is destroyed.
     */
    private var nativeAd: NativeAd? = null

    /**
     * Loads only when the home_native slot is enabled in AdConfigStorage, passing this fragment as
     * the LoadAdResult listener.
     */
    private fun requestBrowserNativeAd() {
        if (AdConfigStorage.getInstance().getAdConfigEnable("home_native")) {
            AdHelper.loadHomeNative(context, this)
        }
    }

    /**
     * Destroys the previous ad before holding the new one, so at most one NativeAd is held. If the
     * activity is gone, it returns after storing the ad, and onDestroy releases it later.
     */
    private fun showNativeAd(unifiedNativeAd: NativeAd) {
        nativeAd?.destroy()
        nativeAd = unifiedNativeAd
        val frameLayout = mView.findViewById<FrameLayout>(R.id.fl_native_brow)
        val inflater: LayoutInflater = activity?.let {
            LayoutInflater.from(it)
        } ?: return
        val unifiedNativeAdView = inflater.inflate(R.layout.admob_unified_honor, null) as NativeAdView
        // This method sets the text, images and the native media view.
        populateUnifiedNativeAdView(unifiedNativeAd, unifiedNativeAdView)
        // Clearing first keeps the slot to a single ad view across repeated resumes.
        frameLayout.removeAllViews()
        frameLayout.addView(unifiedNativeAdView)
    }

    /**
     * Registers the asset views on the NativeAdView, fills them from the ad, and calls setNativeAd
     * last so those registered views are the ones tied to the ad.
     */
    private fun populateUnifiedNativeAdView(
        nativeAd: NativeAd,
        adView: NativeAdView
    ) {
        // Set the media view.
        adView.mediaView = adView.findViewById(R.id.ad_media)

        // Set other ad assets.
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)

        (adView.headlineView as TextView).text = nativeAd.headline

        // A missing body or call to action becomes INVISIBLE, which keeps its layout space; a
        // missing icon becomes GONE, which collapses it.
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
                // Glide loads the icon drawable center-cropped with a 10-pixel corner radius, tied
                // to this fragment's lifecycle.
                Glide.with(this)
                    .load(nativeAd.icon?.drawable)
                    .apply(
                        RequestOptions().transforms(CenterCrop(), RoundedCorners(10))
                    )
                    .into(adView.iconView as ImageView)
            }
        }

        adView.setNativeAd(nativeAd)
        // Video lifecycle callbacks are attached only when the media content reports video.
        val vc = nativeAd.mediaContent?.videoController
        if (vc?.hasVideoContent() == true) {
            vc.videoLifecycleCallbacks = object : VideoController.VideoLifecycleCallbacks() {
            }
        }
    }

    /**
     * commitAllowingStateLoss lets the dialog be added even after state is saved, though that
     * transaction is lost if the state is later restored.
     */
    private fun showProtectDialogFragment() {
        val fragment = ProtectDialogFragment.newInstance()
        fragment.setProtectDialogCallback(this)
        parentFragmentManager.beginTransaction()
            .add(fragment, "ProtectDialogFragment")
            .commitAllowingStateLoss()
    }

}
