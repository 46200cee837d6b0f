/*
 * Takes the MediaBean passed in the "media_bean" extra, shows its preview and starts downloading
 * it at once through FileDownloader into Pictures or Movies/TwitterVideos on external storage. The
 * download listener drives the progress bar. On completion, onDownloaded registers the file with
 * the media store, saves a MediaDB row for the history, then reveals the done button. Ads are
 * requested through AdHelper only when their config place is enabled, and they come back through
 * the LoadAdResult callbacks, which check that the screen is still alive.
 */
package com.video.downloader.twitter

import android.content.ContentValues
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import com.video.downloader.twitter.bean.MediaBean
import com.video.downloader.twitter.bean.MediaDB
import com.video.downloader.twitter.event.FirebaseUtils
import com.video.downloader.twitter.helper.MediaDBHelper
import com.video.downloader.twitter.helper.UtilHelper
import com.video.downloader.twitter.value.base.AdConfigStorage
import com.video.downloader.twitter.value.listener.LoadAdResult
import com.video.downloader.twitter.value.loader.AdHelper
import es.dmoral.toasty.Toasty
import java.io.File

/**
 * Downloads one media item with progress into the TwitterVideos folder, records it in the media
 * store and in the history database, and says when it is done.
 */
class DownloadingActivity : AppCompatActivity(), LoadAdResult {

    /**
     * Set in onCreate before anything reads it; a missing extra makes the cast throw there.
     */
    private lateinit var bean: MediaBean
    /**
     * The native ad currently on screen, kept so it can be destroyed when it is replaced or when
     * the screen goes away.
     */
    private var nativeAd: NativeAd? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_downloading)
        bean = intent.getSerializableExtra("media_bean") as MediaBean
        findViewById<ImageView>(R.id.view_cache_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_cache_done).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_cache_desc).text = bean.text
        // Duration is in milliseconds, so it is turned into seconds first: 65,400 ms gives 65 and
        // then "01:05". Gifs and images show their type instead.
        findViewById<TextView>(R.id.tv_cache_video_length).text =
            if (bean.type == "video") UtilHelper.transform(bean.duration / 1000) else bean.type
        Glide.with(this).load(bean.thumb).apply(RequestOptions.bitmapTransform(RoundedCorners(10)))
            .into(findViewById(R.id.iv_cache_preview))
        // The native ad is requested only when the "downloading_native" place is enabled; it
        // arrives in onAdmobNativeAdReady.
        if (AdConfigStorage.getInstance().getAdConfigEnable("downloading_native")) {
            AdHelper.loadDownloadingNative(this, this)
        }
        FirebaseUtils.firebaseEvent(this, "page_show", "show", "downloading")
        // The download starts as soon as the screen opens; nothing else triggers it.
        download()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases whichever native ad was last shown, if any.
        nativeAd?.destroy()
    }

    /**
     * Images go under Pictures, while videos and gifs go under Movies. download and onDownloaded
     * both call this, so the file path and the media store's relative path agree.
     */
    private fun collection() = if (bean.type == "image") Environment.DIRECTORY_PICTURES else Environment.DIRECTORY_MOVIES

    private fun download() {
        // Gifs also get .mp4, because their url comes from an mp4 variant.
        val extension = if (bean.type == "image") ".jpg" else ".mp4"
        val folder = File(File(Environment.getExternalStorageDirectory(), collection()), "TwitterVideos")
        // The result is ignored; mkdirs also returns false when the folder already exists.
        folder.mkdirs()
        // The bean's key names the file, so items from one parse get distinct names.
        val file = File(folder, bean.key + extension)
        // Shows 0% before the first progress callback.
        showProgress(0)
        FileDownloader.getImpl().create(bean.url).setPath(file.absolutePath).setListener(object : FileDownloadListener() {
            override fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {}

            override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                // Skipped while the total is unknown (0 or less). The multiplication is done as
                // Long so large files do not overflow: 30,000,000 of 60,000,000 bytes gives
                // 3,000,000,000 / 60,000,000 = 50, where Int arithmetic would overflow.
                if (totalBytes > 0) showProgress((soFarBytes * 100L / totalBytes).toInt())
            }

            override fun completed(task: BaseDownloadTask) {
                // Only completion records the file; pending, paused and warn do nothing.
                onDownloaded(file)
            }

            override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {}

            override fun error(task: BaseDownloadTask, e: Throwable) {
                // On failure, only a warning is shown, and only if the screen still exists;
                // nothing is written to the media store or the history.
                if (!isDestroyed) Toasty.warning(this@DownloadingActivity, "Download failed").show()
            }

            override fun warn(task: BaseDownloadTask) {}
        }).start()
    }

    private fun showProgress(percent: Int) {
        findViewById<ProgressBar>(R.id.pb_cache_progress).progress = percent
        findViewById<TextView>(R.id.tv_cache_progress).text = getString(R.string.home_cache_progress, percent)
    }

    private fun onDownloaded(file: File) {
        // Set first, because the MediaDB row below copies the path from the bean.
        bean.absolutePath = file.absolutePath
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
            put(MediaStore.MediaColumns.TITLE, bean.key)
            put(MediaStore.MediaColumns.MIME_TYPE, if (bean.type == "image") "image/jpeg" else "video/mp4")
            put(MediaStore.MediaColumns.DATA, file.absolutePath)
            // The RELATIVE_PATH column exists only from Android 10 (Q), so older versions get DATA
            // alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.MediaColumns.RELATIVE_PATH, collection() + "/TwitterVideos")
            }
        }
        val uri = if (bean.type == "image") MediaStore.Images.Media.EXTERNAL_CONTENT_URI else MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        // The returned uri is dropped; the row only registers the file with the media store.
        contentResolver.insert(uri, values)
        // The size stored here is the file's length on disk, not the size from the HEAD request
        // that the bean carries.
        MediaDBHelper.insert(
            MediaDB(bean.key, bean.source, bean.text, bean.thumb, bean.type, bean.duration, bean.bitrate,
                bean.url, file.length(), bean.absolutePath, bean.oriLink)
        )
        // The media store and history writes above happen even if the screen was closed meanwhile;
        // only the UI steps below are skipped.
        if (isDestroyed) return
        showProgress(100)
        findViewById<TextView>(R.id.tv_cache_done).visibility = View.VISIBLE
        Toasty.info(this, getString(R.string.done)).show()
        // The completion interstitial is requested only after a finished download;
        // onMobInterstitialAdReady shows it.
        if (AdConfigStorage.getInstance().getAdConfigEnable("cache_complete")) {
            AdHelper.loadCacheCompleteAd(this, this)
        }
    }

    override fun onAdmobNativeAdReady(nativeAd: NativeAd?) {
        // A null ad, or a screen that is closing, leaves the current ad in place.
        nativeAd ?: return
        if (isDestroyed || isFinishing) return
        // Destroys the ad being replaced before keeping the new one.
        this.nativeAd?.destroy()
        this.nativeAd = nativeAd
        // The layout's root must be a NativeAdView. It is inflated without a parent and added to
        // the placeholder below.
        val adView = LayoutInflater.from(this).inflate(R.layout.admob_unified_honor, null) as NativeAdView
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        (adView.headlineView as TextView).text = nativeAd.headline
        (adView.bodyView as TextView).text = nativeAd.body
        (adView.callToActionView as TextView).text = nativeAd.callToAction
        // The three views are registered on the ad view before setNativeAd binds the ad to it.
        adView.setNativeAd(nativeAd)
        val container = findViewById<FrameLayout>(R.id.fl_adplaceholder)
        // Clearing first keeps a single ad in the placeholder when a newer one arrives.
        container.removeAllViews()
        container.addView(adView)
    }

    override fun onMobInterstitialAdReady(interstitialAd: InterstitialAd?) {
        // Shown only while the screen is alive; an ad that arrives after it closes is dropped.
        if (!isDestroyed && !isFinishing) interstitialAd?.show(this)
    }

    override fun onAppOpenAdReady(appOpenAd: AppOpenAd?) {}

    override fun onInterstitialAdDismiss() {}

    override fun onAppOpenAdDismiss() {}

    override fun onNoResult() {}
}
