/*
 * Runs the home page where a user pastes a link, parses it into media and picks an item to
 * download, with native and interstitial ads around it. Each resume requests a native ad, rereads
 * the recommended-link config and, after a short delay, prefills the input from a pending link,
 * the clipboard or the recommended link. Tapping download parses the input with
 * TwitterVideoDownloader while a loading dialog shows. Success or failure may first pass through a
 * parse interstitial, then either opens a guide overlay listing the media or clears the input with
 * a warning. When AdCore.isOpen is false, download and recommend show ProtectDialogFragment
 * instead, whose callback is passed up to the host activity.
 */
package com.video.downloader.twitter.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnGuideChangedListener
import com.app.hubert.guide.model.GuidePage
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.firebase.analytics.FirebaseAnalytics
import com.video.downloader.twitter.BrowserActivity
import com.video.downloader.twitter.DownloadingActivity
import com.video.downloader.twitter.HisActivity
import com.video.downloader.twitter.HonorCallback
import com.video.downloader.twitter.R
import com.video.downloader.twitter.adapter.MediaAdapter
import com.video.downloader.twitter.bean.MediaBean
import com.video.downloader.twitter.bean.ParsedBean
import com.video.downloader.twitter.bus.EventBusMessage
import com.video.downloader.twitter.cache.AppCache
import com.video.downloader.twitter.core.DownloadImpl
import com.video.downloader.twitter.core.TwitterVideoDownloader
import com.video.downloader.twitter.dialog.DialogHelper
import com.video.downloader.twitter.dialog.ProtectDialogCallback
import com.video.downloader.twitter.dialog.ProtectDialogFragment
import com.video.downloader.twitter.event.FirebaseUtils
import com.video.downloader.twitter.helper.UtilHelper
import com.video.downloader.twitter.value.base.AdConfigStorage
import com.video.downloader.twitter.value.base.BusConfigStorage
import com.video.downloader.twitter.value.listener.LoadAdResult
import com.video.downloader.twitter.value.loader.AdCore
import com.video.downloader.twitter.value.loader.AdHelper
import es.dmoral.toasty.Toasty
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements LoadAdResult so the home native ad request can report back to onAdmobNativeAdReady;
 * the interstitial and app-open callbacks are left empty because parse-time ads use their own
 * anonymous listeners.
 */
class HonorFragment : Fragment() , View.OnClickListener,
        LoadAdResult, ProtectDialogCallback {
    /**
     * Root view inflated in onCreateView; it is lateinit, so nothing may read it before that call.
     */
    private lateinit var mView: View

    /**
     * Link input, bound in onViewCreated and written by paste, prefill, parse failure and item
     * selection.
     */
    private lateinit var edtInputHonor: EditText

    /**
     * Pending link to prefill: null until read from arguments, replaced by event type 101, and set
     * to empty once the prefill consumes it, so the same argument is not pasted again on the next
     * resume.
     */
    private var twitterUrl: String? = null

    /**
     * Native ad currently displayed; it is destroyed when replaced in showNativeAd and in
     * onDestroy.
     */
    private var nativeAd: NativeAd? = null

    /**
     * Overlay handle kept from showResult so it can be removed once the user picks an item.
     */
    private var controller: Controller? = null

    /**
     * Set in onAttach only when the host implements HonorCallback; otherwise it stays null and the
     * protect dialog's open action does nothing.
     */
    private var honorCallback: HonorCallback? = null

    /**
     * Bound to the looper of the thread that constructs the fragment; it delays the prefill and
     * onPause clears its queue.
     */
    private val prefillHandler = Handler()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.fragmeng_honor, container, false)
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The check avoids registering twice when the view is recreated on the same fragment
        // instance, since unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        edtInputHonor = mView.findViewById(R.id.edt_input_honor)

        view.findViewById<TextView>(R.id.tv_paste_honor).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_honor_download).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_honor_downloaded).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_honor_recommend).setOnClickListener(this)

        // The argument is read only while no link is pending, so a link set by event 101 before
        // the view existed, or an argument already consumed to empty, is not overwritten.
        if (twitterUrl == null) twitterUrl = arguments?.getString("twitterUrl")
        FirebaseUtils.firebaseEvent(context, "page_show", "show", "home_honor")
    }

    override fun onResume() {
        super.onResume()
        // Order matters: readConfig sets recommendUrl before the delayed prefill posted by
        // initTwitterUrl reads it.
        requestNativeAd()
        readConfig()
        initTwitterUrl()
    }

    override fun onPause() {
        super.onPause()
        // A prefill still waiting is dropped here; the next onResume posts it again.
        prefillHandler.removeCallbacksAndMessages(null)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the displayed native ad and stops event delivery before the fragment goes away.
        nativeAd?.destroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Any host that does not implement HonorCallback is simply ignored.
        if (context is HonorCallback) {
            honorCallback = context
        }
    }

    /**
     * Type 100 preloads the parse interstitial when enabled and re-requests the native ad only
     * while the page is resumed; type 101 stores a link that is prefilled on the next onResume.
     * Other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(messageEvent: EventBusMessage) {
        if (messageEvent.type == 100) {
            if (AdConfigStorage.getInstance().getAdConfigEnable("parse_interstitial")) {
                AdHelper.loadParseAd(context, null)
            }
            if (isResumed) {
                requestNativeAd()
            }
        } else if (messageEvent.type == 101) {
            twitterUrl = messageEvent.str
        }
    }

    override fun onClick(view: View?) {
        when(view?.id) {
            R.id.tv_paste_honor -> {
                FirebaseUtils.firebaseEvent(context, "action_click", "home_honor", "paste")
                val content = UtilHelper.getClipboardContent(context)
                // Spaces are removed only for the prefix check; the original content, spaces
                // included, goes into the field. An empty clipboard or any other prefix does
                // nothing.
                if (!TextUtils.isEmpty(content) && content.replace(" ", "")
                                .startsWith("https://twitter.com")) {
                    Toasty.info(requireContext(), getString(R.string.home_url_pasted)).show()
                    edtInputHonor.setText(content)
                    edtInputHonor.setSelection(content.length)
                }
            }
            R.id.tv_honor_download -> {
                FirebaseUtils.firebaseEvent(context, "action_click", "home_honor", "download")
                // AdCore.isOpen gates both parsing and the recommend browser; when false the
                // protect dialog is shown instead.
                if (AdCore.isOpen) {
                    if (TextUtils.isEmpty(edtInputHonor.text.toString().trim())) {
                        context?.let { Toasty.info(it, "Type Your Link").show() }
                        return
                    }
                    // The loading dialog stays up until one of the parse callbacks below hides it.
                    val dialog = DialogHelper.showLoadingDialog(context)
                    val url = edtInputHonor.text.toString().trim()
                    var isDefaultUrl = false
                    // Matching the configured recommended link sets AppCache.isUserRecommendUrl,
                    // so the next readConfig empties recommendUrl and the link is not offered
                    // again; isDefaultUrl feeds the parse_default_url analytics value.
                    if (!TextUtils.isEmpty(recommendUrl) && url == recommendUrl) {
                        AppCache.isUserRecommendUrl = true
                        isDefaultUrl = true
                    }
                    val videoDownloader = TwitterVideoDownloader(context, url, object : DownloadImpl() {
                        // Logs the result, then either routes through the parse interstitial or
                        // shows the result directly.
                        override fun onParseSuccess(parsedBean: ParsedBean) {
                            context?.let {
                                val firebaseAnalytics = FirebaseAnalytics.getInstance(it)
                                val bundle = Bundle()
                                bundle.putString("parse_result", "success")
                                if (isDefaultUrl) {
                                    bundle.putString("parse_default_url", "yes")
                                } else {
                                    bundle.putString("parse_default_url", "no")
                                }
                                firebaseAnalytics.logEvent("parse", bundle)
                            }
                            // With the interstitial enabled, the result appears when no ad is
                            // available, after the ad is dismissed, or when showing the ad throws.
                            if (AdConfigStorage.getInstance().getAdConfigEnable("parse_interstitial")) {
                                AdHelper.loadParseAd(context, object : LoadAdResult {
                                    override fun onNoResult() {
                                        // Once the activity is gone or finishing, the callback
                                        // returns without touching the dialog or views.
                                        if (!isActivityActive()) {
                                            return
                                        }
                                        DialogHelper.hideLoadingDialog(dialog)
                                        showResult(parsedBean, url)
                                    }

                                    // The loading dialog was already hidden before the ad was
                                    // shown, so only the result is opened here.
                                    override fun onInterstitialAdDismiss() {
                                        showResult(parsedBean, url)
                                    }

                                    override fun onMobInterstitialAdReady(interstitialAd: InterstitialAd) {
                                        if (!isActivityActive()) {
                                            return
                                        }
                                        DialogHelper.hideLoadingDialog(dialog)
                                        try {
                                            // Any exception while showing falls back to the result
                                            // without the ad.
                                            interstitialAd.show(requireActivity())
                                        }catch (e: Exception) {
                                            e.printStackTrace()
                                            showResult(parsedBean, url)
                                        }
                                    }

                                    // Native and app-open callbacks do not apply to this
                                    // interstitial request.
                                    override fun onAdmobNativeAdReady(nativeAd: NativeAd?) {
                                    }

                                    override fun onAppOpenAdDismiss() {
                                    }

                                    override fun onAppOpenAdReady(appOpenAd: AppOpenAd?) {
                                    }

                                })
                            } else {
                                if (!isActivityActive()) {
                                    return
                                }
                                DialogHelper.hideLoadingDialog(dialog)
                                showResult(parsedBean, url)
                            }
                        }

                        // Mirrors the success path but ends in onParseError, which logs the
                        // failure, clears the input and warns the user.
                        override fun onParseFailed(errorCode: Int) {
                            if (AdConfigStorage.getInstance().getAdConfigEnable("parse_interstitial")) {
                                AdHelper.loadParseAd(context, object : LoadAdResult {
                                    override fun onNoResult() {
                                        if (!isActivityActive()) {
                                            return
                                        }
                                        DialogHelper.hideLoadingDialog(dialog)
                                        onParseError(isDefaultUrl)
                                    }

                                    override fun onInterstitialAdDismiss() {
                                        onParseError(isDefaultUrl)
                                    }

                                    override fun onMobInterstitialAdReady(interstitialAd: InterstitialAd) {
                                        if (!isActivityActive()) {
                                            return
                                        }
                                        DialogHelper.hideLoadingDialog(dialog)
                                        try {
                                            interstitialAd.show(requireActivity())
                                        }catch (e: Exception) {
                                            e.printStackTrace()
                                            onParseError(isDefaultUrl)
                                        }
                                    }

                                    override fun onAdmobNativeAdReady(nativeAd: NativeAd?) {
                                    }

                                    override fun onAppOpenAdDismiss() {
                                    }

                                    override fun onAppOpenAdReady(appOpenAd: AppOpenAd?) {
                                    }

                                })
                            } else {
                                if (!isActivityActive()) {
                                    return
                                }
                                DialogHelper.hideLoadingDialog(dialog)
                                onParseError(isDefaultUrl)
                            }
                        }
                    })
                    // Starts parsing; the outcome arrives through the DownloadImpl callbacks
                    // above.
                    videoDownloader.parseUrl()
                } else {
                    // Added with commitAllowingStateLoss so the click cannot throw if the state
                    // was already saved; the dialog reports back through onProtectDialogOpen.
                    val dialog = ProtectDialogFragment.newInstance()
                    dialog.setProtectDialogCallback(this)
                    parentFragmentManager.beginTransaction().add(dialog, "ProtectDialogFragment")
                            .commitAllowingStateLoss()
                }
            }
            R.id.tv_honor_downloaded -> {
                FirebaseUtils.firebaseEvent(context, "action_click", "home_honor", "download_history")
                startActivity(Intent(context, HisActivity::class.java))
            }
            R.id.tv_honor_recommend -> {
                FirebaseUtils.firebaseEvent(context, "action_click", "home_honor", "more_recommend")
                if (AdCore.isOpen) {
                    val intent = Intent(context, BrowserActivity::class.java)
                    // Opens the in-app browser at the site's home page through the brow_url extra.
                    intent.putExtra("brow_url", "https://twitter.com/")
                    startActivity(intent)
                } else {
                    val dialog = ProtectDialogFragment.newInstance()
                    dialog.setProtectDialogCallback(this)
                    parentFragmentManager.beginTransaction().add(dialog, "ProtectDialogFragment")
                            .commitAllowingStateLoss()
                }
            }
        }
    }

    override fun onInterstitialAdDismiss() {

    }

    /**
     * Forwards the protect dialog's open action to the host activity, if it implements
     * HonorCallback.
     */
    override fun onProtectDialogOpen() {
        honorCallback?.onShouldOpenCore()
    }

    override fun onAppOpenAdReady(appOpenAd: AppOpenAd?) {

    }

    override fun onMobInterstitialAdReady(interstitialAd: InterstitialAd?) {

    }

    /**
     * A ready ad is shown at once only while an activity exists and the page is resumed; otherwise
     * it is parked in AdCore.mMap under home_native.
     */
    override fun onAdmobNativeAdReady(ad: NativeAd?) {
        if (ad == null) {
            return
        }
        if (activity == null || !isResumed) {
            // Keep the ad until the page is shown again
            AdCore.mMap["home_native"] = ad
            return
        }
        showNativeAd(ad)
    }

    override fun onNoResult() {

    }

    override fun onAppOpenAdDismiss() {

    }

    /**
     * Recommended link offered when the input is otherwise empty; an empty value means none is
     * offered.
     */
    private var recommendUrl: String? = null

    private fun readConfig() {
        // The configured value is used only when isUserFromFB is set and the recommended link has
        // not been used yet; every other case yields empty.
        recommendUrl = if (AppCache.isUserRecommendUrl || !AppCache.isUserFromFB) {
            ""
        } else {
            BusConfigStorage.getInstance().recommendedUrl
        }
    }

    private fun initTwitterUrl() {
        // Runs 200 ms after resume; since onPause cancels it, leaving the page quickly skips the
        // prefill until the next resume.
        prefillHandler.postDelayed({
            // With no pending link the clipboard is tried, and any non-empty clipboard is
            // overwritten with an empty string whether it matched or not, so the same text is not
            // pasted on every resume.
            if (TextUtils.isEmpty(twitterUrl)) {
                val content = UtilHelper.getClipboardContent(context)
                if (!TextUtils.isEmpty(content)) {
                    if (content.replace(" ", "").startsWith("https://twitter.com")) {
                        Toasty.info(requireContext(), getString(R.string.home_url_pasted)).show()
                        edtInputHonor.setText(content)
                        edtInputHonor.setSelection(content.length)
                    }
                    UtilHelper.setClipboardContent(context, "")
                }
            } else {
                // A pending link is pasted only if it has the expected prefix after removing
                // spaces, and it is set to empty either way so it is used once.
                if (twitterUrl!!.replace(" ", "").startsWith("https://twitter.com")) {
                    Toasty.info(requireContext(), getString(R.string.home_url_pasted)).show()
                    edtInputHonor.setText(twitterUrl)
                    edtInputHonor.setSelection(twitterUrl!!.length)
                }
                twitterUrl = ""
            }
            // The recommended link fills in only if nothing else was pasted, for example when the
            // clipboard was empty and readConfig returned a configured value.
            if (TextUtils.isEmpty(edtInputHonor.text) && !TextUtils.isEmpty(recommendUrl)) {
                Toasty.info(requireContext(), getString(R.string.home_recommended_url_pasted)).show()
                edtInputHonor.setText(recommendUrl)
                edtInputHonor.setSelection(recommendUrl!!.length)
            }
        }, 200)
    }

    /**
     * Populates a [NativeAdView] object with data from a given
     * [NativeAd].
     *
     * @param nativeAd the object containing the ad's assets
     * @param adView the view to be populated
     */
    private fun populateUnifiedNativeAdView(nativeAd: NativeAd, adView: NativeAdView) {
        // Set the media view.
        adView.mediaView = adView.findViewById(R.id.ad_media)

        // Set other ad assets.
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        // Each asset view is looked up by id and registered with the ad view so the SDK can track
        // clicks and impressions on it.
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)

        (adView.headlineView as TextView).text = nativeAd.headline

        // The remaining assets may be missing, so check before displaying them.
        if (adView.bodyView != null) {
            // A missing body or call to action is hidden with INVISIBLE, which keeps its space,
            // while a missing icon below uses GONE.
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
                // The icon drawable is loaded through Glide, center-cropped with 10 px rounded
                // corners.
                Glide.with(this)
                    .load(nativeAd.icon!!.drawable)
                    .apply(
                        RequestOptions()
                            .transforms(
                                CenterCrop(),
                                RoundedCorners(10)
                            )
                    )
                    .into(adView.iconView as ImageView)
            }
        }

        // Hands the populated view to the Google Mobile Ads SDK, which fills the
        // adView's MediaView with the media content from this native ad.
        adView.setNativeAd(nativeAd)

        // For video content an empty lifecycle callback is set, so no video events are acted on.
        nativeAd.mediaContent?.apply {
            val vc = videoController
            if (vc.hasVideoContent()) {
                vc.videoLifecycleCallbacks = object : VideoController.VideoLifecycleCallbacks() {
                }
            }
        }
    }

    /**
     * Destroys the previously shown ad before keeping the new one, then puts the freshly inflated
     * ad view into the fl_native_honor frame in place of any earlier view.
     */
    private fun showNativeAd(unifiedNativeAd: NativeAd) {
        nativeAd?.destroy()
        nativeAd = unifiedNativeAd
        val parent = mView.findViewById<FrameLayout>(R.id.fl_native_honor)
        // Inflated without a parent, so the frame gives it default layout params when it is added.
        val adView: NativeAdView = LayoutInflater.from(activity)
                .inflate(R.layout.admob_unified_honor, null) as NativeAdView

        // This method sets the text, images and the native ad, etc into the ad
        // view.
        populateUnifiedNativeAdView(unifiedNativeAd, adView)
        parent.removeAllViews()
        parent.addView(adView)
    }

    private fun requestNativeAd() {
        if (AdConfigStorage.getInstance().getAdConfigEnable("home_native")) {
            AdHelper.loadHomeNative(context, this)
        }
    }

    /**
     * Returns early when detached; otherwise builds a guide overlay that dims the page, highlights
     * the guide anchor and inflates the result layout listing the parsed media.
     */
    private fun showResult(parsedBean: ParsedBean, url: String) {
        context ?: return
        // The very large show count keeps the MediaContent label's limit from stopping the overlay
        // in practice.
        val builder = NewbieGuide.with(this)
                .setLabel("MediaContent")
                .setShowCounts(999999)
                .setOnGuideChangedListener(object :  OnGuideChangedListener {
                    override fun onShowed(controller: Controller?) {
                    }

                    override fun onRemoved(controller: Controller?) {
                    }

                })

        controller = builder.addGuidePage(GuidePage.newInstance()
                .addHighLight(view?.findViewById<View>(R.id.tv_honor_guide_anchor))
                .setBackgroundColor(requireContext().resources.getColor(R.color.color_80000000))
                .setEverywhereCancelable(true)
                .setLayoutRes(R.layout.fragment_home_media_result)
                .setOnLayoutInflatedListener { guideLayout: View, _: Controller ->
                    val thumbView = guideLayout.findViewById<ImageView>(R.id.iv_video_preview)
                    // The name, preview and label all come from videos[0]; for video the duration
                    // is divided by 1000 before formatting, so 65000 becomes 65.
                    guideLayout.findViewById<TextView>(R.id.tv_video_name).text = parsedBean.videos[0].text
                    val tvVideoLength = guideLayout.findViewById<TextView>(R.id.tv_video_length)
                    // Any type other than gif, image or video leaves the preview and label as the
                    // layout defines them.
                    when(parsedBean.videos[0].type) {
                        "gif" -> {
                            thumbView.visibility = View.VISIBLE
                            Glide.with(this)
                                    .load(parsedBean.videos[0].thumb)
                                    .apply(RequestOptions.bitmapTransform(RoundedCorners(10)))
                                    .into(thumbView)
                            tvVideoLength.visibility = View.VISIBLE
                            tvVideoLength.text = "gif"
                        }
                        "image" -> {
                            thumbView.visibility = View.VISIBLE
                            Glide.with(this)
                                    .load(parsedBean.videos[0].thumb)
                                    .apply(RequestOptions.bitmapTransform(RoundedCorners(10)))
                                    .into(thumbView)
                            tvVideoLength.visibility = View.VISIBLE
                            tvVideoLength.text = "image"
                        }
                        "video" -> {
                            thumbView.visibility = View.VISIBLE
                            Glide.with(this)
                                    .load(parsedBean.videos[0].thumb)
                                    .apply(RequestOptions.bitmapTransform(RoundedCorners(10)))
                                    .into(thumbView)
                            tvVideoLength.visibility = View.VISIBLE
                            tvVideoLength.text = UtilHelper.transform(parsedBean.videos[0].duration/1000)
                        }
                    }
                    val rcvVideos = guideLayout.findViewById<RecyclerView>(R.id.rcv_videos)
                    val adapter = MediaAdapter(parsedBean.videos)
                    rcvVideos.layoutManager = LinearLayoutManager(context)
                    rcvVideos.adapter = adapter
                    // Each item in the list is clickable, and only MediaBean entries react to a
                    // click.
                    adapter.setOnItemClickListener { baseQuickAdapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>, _: View, i: Int ->
                        when (val bean = baseQuickAdapter.data[i]) {
                            is MediaBean -> {
                                // The chosen bean is tagged with the input link and sent to
                                // DownloadingActivity; then the overlay is removed and the input
                                // cleared for the next link.
                                bean.oriLink = url
                                val intent = Intent(activity, DownloadingActivity::class.java)
                                intent.putExtra("media_bean", bean)
                                startActivity(intent)
                                controller?.remove()
                                edtInputHonor.setText("")
                            }
                        }
                    }
                }).show()
    }

    /**
     * Logs the failure with whether the recommended link was used, clears the input and shows a
     * warning, skipping the log and toast when detached.
     */
    private fun onParseError(isDefaultUrl: Boolean) {
        context?.let {
            val firebaseAnalytics = FirebaseAnalytics.getInstance(it)
            val bundle = Bundle()
            bundle.putString("parse_result", "failed")
            if (isDefaultUrl) {
                bundle.putString("parse_default_url", "yes")
            } else {
                bundle.putString("parse_default_url", "no")
            }
            firebaseAnalytics.logEvent("parse", bundle)
        }
        edtInputHonor.setText("")
        context?.let { c->
            Toasty.warning(c, "Check Link Please...").show()
        }
    }

    /**
     * False when detached, or when the host activity is finishing or destroyed; the null check
     * comes first because requireActivity throws when detached.
     */
    private fun isActivityActive(): Boolean {
        if (activity == null) {
            return false
        }
        return !(requireActivity().isDestroyed || requireActivity().isFinishing)
    }

    companion object {
        /**
         * Stores the link under twitterUrl, the key onViewCreated reads while no link is pending.
         */
        fun newInstance(url: String): HonorFragment {
            val args = Bundle()
            args.putString("twitterUrl", url)
            val fragment = HonorFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
