/*
 * Shows the user's download history as a list, with a native ad row at the top, and lets the user
 * open, copy, repost, share or delete each entry. onResume asks the presenter for the history, and
 * the presenter answers through onHistorySuccess or onHistoryNone, which replace the adapter's
 * rows. Taps on a row come back through onMediaItemClick and onMediaMoreClick. On Android Q and
 * later, a file's path is found by scanning MediaStore rows whose display name contains the media
 * key; on older versions the stored absolutePath is used. The adapter's data list is shared state:
 * the history callbacks and the ad callback all change it, so they must run only after
 * onViewCreated has built the adapter.
 */
package com.video.downloader.twitter.fragment

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnGuideChangedListener
import com.app.hubert.guide.model.GuidePage
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import com.video.downloader.twitter.R
import com.video.downloader.twitter.ShownGifActivity
import com.video.downloader.twitter.adapter.MediaHistoryAdapter
import com.video.downloader.twitter.bean.MediaBean
import com.video.downloader.twitter.bean.MultiItem
import com.video.downloader.twitter.bus.EventBusMessage
import com.video.downloader.twitter.callback.MediaHistoryAdapterCallback
import com.video.downloader.twitter.helper.MediaDBHelper
import com.video.downloader.twitter.helper.UtilHelper
import com.video.downloader.twitter.mvp.BaseMvpFragment
import com.video.downloader.twitter.mvp.BaseView
import com.video.downloader.twitter.tracking.TrackingApplication
import com.video.downloader.twitter.value.base.AdConfigStorage
import com.video.downloader.twitter.value.listener.LoadAdResult
import com.video.downloader.twitter.value.loader.AdHelper
import es.dmoral.toasty.Toasty
import java.io.File
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the presenter's view, the adapter's item callback and the ad loader's result listener,
 * so presenter, list and ad events all end in this one class.
 */
class HistoryFragment : BaseMvpFragment<HistoryView, HistoryPresenter>(), HistoryView, MediaHistoryAdapterCallback,
    LoadAdResult {
    /**
     * The native ad now shown in the top row. It is destroyed when a newer ad replaces it and
     * again in onDestroy, so at most one ad is held at a time.
     */
    private var mNativeAd: NativeAd? = null
    /**
     * Built in onViewCreated; touching it earlier throws UninitializedPropertyAccessException. Its
     * data list is changed in place by onHistoryNone, onHistorySuccess and onAdmobNativeAdReady.
     */
    private lateinit var adapter: MediaHistoryAdapter
    /**
     * Counts onResume calls, starting at 0.
     */
    private var resumeTime = 0

    /**
     * The mView argument is ignored; the presenter always gets this fragment as its view.
     */
    override fun buildPresenter(mView: BaseView?): HistoryPresenter {
        return HistoryPresenter(this)
    }

    override fun setListeners() {

    }

    /**
     * The layout must hold rcv_videos_history, view_download_back and tv_cache_guide_anchor,
     * because onViewCreated and onMediaMoreClick look them up by id.
     */
    override fun onBindLayout(): Int {
        return R.layout.fragment_history
    }

    /**
     * Releases the ad held for the top row once the fragment itself is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        mNativeAd?.destroy()
    }

    /**
     * History is requested on every resume, not just once, so the list is rebuilt each time the
     * screen returns to the front, for example after coming back from the gif screen opened in
     * onMediaItemClick.
     */
    override fun onResume() {
        super.onResume()
        mPresenter.getHistoryMedias()
        // Runs only when the application instance exists; its net effect is that isPlayingMedia is
        // false after every resume.
        TrackingApplication.instance?.isPlayingMedia?.let {
            if(TrackingApplication.instance!!.isPlayingMedia){
                TrackingApplication.instance?.isPlayingMedia=false
            }
        }

        // The ad load depends on the "downloaded_native" config switch, and its result comes back
        // through onAdmobNativeAdReady because this fragment is passed as the listener.
        if (AdConfigStorage.getInstance().getAdConfigEnable("downloaded_native")) {
            AdHelper.loadDownloadedNative(context, this)
        }

        resumeTime++
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter starts with no rows; the first history callback fills them.
        val list = mutableListOf<MultiItem>()
        mView.findViewById<RecyclerView>(R.id.rcv_videos_history).run {
            layoutManager = LinearLayoutManager(this@HistoryFragment.context)

            // The fragment is passed as the callback, so taps on rows reach onMediaItemClick and
            // onMediaMoreClick. This assignment has to run before any callback reads the adapter
            // field.
            this@HistoryFragment.adapter = MediaHistoryAdapter(list, this@HistoryFragment)
            // Inside run, the qualified names tell the RecyclerView's own adapter property apart
            // from this fragment's field.
            this.adapter = this@HistoryFragment.adapter
        }

        // The back icon finishes the whole host activity instead of popping the fragment.
        requireView().findViewById<ImageView>(R.id.view_download_back).setOnClickListener {
            activity?.finish()
        }
    }

    /**
     * Removes every row, including an ad row at index 0 if one is present.
     */
    override fun onHistoryNone() {
        adapter.data.clear()
        adapter.notifyDataSetChanged()
    }

    /**
     * Rebuilds the rows from scratch: each MediaBean is wrapped as an itemType 0 item. Because the
     * whole list is replaced, an ad row at the top is dropped until a later onAdmobNativeAdReady
     * inserts one again.
     */
    override fun onHistorySuccess(medias: List<MediaBean>) {
        val list = mutableListOf<MultiItem>()
        for (media in medias) {
            val multiItem = MultiItem().apply {
                // media row
                itemType = 0
                videoBean = media
            }
            list.add(multiItem)
        }
        // Clearing and refilling the same list object keeps the instance the adapter already
        // holds, and notifyDataSetChanged then redraws every row.
        adapter.data.clear()
        adapter.data.addAll(list)
        adapter.notifyDataSetChanged()
    }

    /**
     * Uses a NewbieGuide overlay as a per-item action sheet. The overlay highlights the anchor
     * view, inflates fragment_history_media_more, fills in the preview and wires five actions.
     * Each action removes the overlay through controller.remove(). When the fragment has no
     * context, the action is skipped and only the overlay is removed.
     */
    override fun onMediaMoreClick(videoBean: MediaBean) {
        NewbieGuide.with(this).setLabel("MediaMore").setShowCounts(999999).setOnGuideChangedListener(object :
            OnGuideChangedListener {
            // Neither guide event needs any work here.
            override fun onShowed(controller: Controller?) {

            }

            override fun onRemoved(controller: Controller?) {

            }

        }).addGuidePage(
            GuidePage.newInstance()
                .addHighLight(view?.findViewById(R.id.tv_cache_guide_anchor))
                .setBackgroundColor(resources.getColor(R.color.color_80000000)).setEverywhereCancelable(true)
                .setLayoutRes(R.layout.fragment_history_media_more)
                .setOnLayoutInflatedListener { view, controller ->
                    view.findViewById<TextView>(R.id.iv_more_desc).text = videoBean.text
                    // The preview image and the type label are filled only for the three known
                    // type strings; any other type leaves them as the layout inflated them.
                    val previewImage = view.findViewById<ImageView>(R.id.iv_more_preview)
                    val previewType = view.findViewById<TextView>(R.id.iv_more_type)
                    when (videoBean.type) {
                        "video" -> {
                            previewImage.visibility = View.VISIBLE
                            Glide.with(this)
                                .load(videoBean.thumb)
                                .apply(RequestOptions.bitmapTransform(RoundedCorners(10)))
                                .into(previewImage)

                            previewType.visibility = View.VISIBLE;
                            // Duration is divided by 1000 before formatting, so a stored 65000
                            // becomes 65 when passed to UtilHelper.transform.
                            previewType.text = UtilHelper.transform(videoBean.duration / 1000);
                        }
                        "gif" -> {
                            previewImage.visibility = View.VISIBLE
                            Glide.with(this)
                                .load(videoBean.thumb)
                                .apply(RequestOptions.bitmapTransform(RoundedCorners(10)))
                                .into(previewImage)

                            previewType.visibility = View.VISIBLE;
                            // For gif and image rows the label shows the type itself, not a
                            // length.
                            previewType.text = "gif";
                        }
                        "image" -> {
                            previewImage.visibility = View.VISIBLE
                            Glide.with(this)
                                .load(videoBean.thumb)
                                .apply(RequestOptions.bitmapTransform(RoundedCorners(10)))
                                .into(previewImage)

                            previewType.visibility = View.VISIBLE;
                            previewType.text = "image";
                        }
                    }
                    // The clipboard is written before the context check, so the copy is attempted
                    // even without a context; the toast appears only while one exists.
                    view.findViewById<View>(R.id.iv_more_copy).setOnClickListener {
                        UtilHelper.setClipboardContent(context, videoBean.text)
                        context?.let {
                            controller.remove()
                            Toasty.info(requireContext(), getString(R.string.cache_copied)).show()
                        } ?: run {
                            controller.remove()
                        }
                    }

                    // This action uses the stored oriLink, while the post and share actions below
                    // use the local absolutePath.
                    view.findViewById<View>(R.id.iv_more_view).setOnClickListener {
                        context?.let {
                            controller.remove()
                            UtilHelper.viewInTwitter(requireContext(), videoBean.oriLink)
                        } ?: run {
                            controller.remove()
                        }
                    }

                    view.findViewById<View>(R.id.iv_more_post).setOnClickListener {
                        context?.let {
                            controller.remove()
                            // Passes the downloaded file's stored absolutePath, not a path looked
                            // up again in MediaStore.
                            UtilHelper.repostInTwitter(requireContext(), videoBean.absolutePath)
                        } ?: run {
                            controller.remove()
                        }
                    }

                    view.findViewById<View>(R.id.iv_more_share).setOnClickListener {
                        context?.let {
                            controller.remove()
                            // Shares the stored absolutePath file through UtilHelper.
                            UtilHelper.share(requireContext(), videoBean.absolutePath, "Pick")
                        } ?: run {
                            controller.remove()
                        }
                    }

                    // Delete first resolves the real file for the item's type. Only when that file
                    // exists and File.delete succeeds is the database record removed and the
                    // history reloaded; otherwise the row stays as it was.
                    view.findViewById<View>(R.id.iv_more_delete).setOnClickListener {
                        context?.let {
                            when (videoBean.type) {
                                "video" -> {
                                    var videoResult: String
                                    // On Q and later the path starts empty. If no MediaStore row
                                    // matches, File("") does not exist, so nothing is deleted.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        videoResult = ""
                                        // Look the file up in MediaStore by the media key
                                        val videoCursor = requireContext().contentResolver.query(
                                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                            null,
                                            MediaStore.MediaColumns.RELATIVE_PATH + " LIKE '%TwitterVideos%'",
                                            null,
                                            MediaStore.Video.Media.TITLE
                                        )
                                        // Rows are walked in the cursor's order, and the first
                                        // display name that contains the key wins. The test is a
                                        // substring match, so key "123" also matches a name
                                        // containing "41234".
                                        while (videoCursor!!.moveToNext()) {
                                            val videoName =
                                                videoCursor.getString(videoCursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME))
                                            if (videoName.contains(videoBean.key)) {
                                                videoResult =
                                                    videoCursor.getString(videoCursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))
                                                break
                                            }
                                        }
                                        // The cursor is closed only after the loop, whether or not
                                        // a match was found.
                                        videoCursor.close()
                                    } else {
                                        videoResult = videoBean.absolutePath
                                    }
                                    // exists() guards delete(), and the record is dropped only
                                    // when delete() returns true.
                                    if (File(videoResult).exists() && File(videoResult).delete()) {
                                        MediaDBHelper.delete(videoBean.key)
                                        mPresenter.getHistoryMedias()
                                    }
                                }
                                "gif" -> {
                                    // Gifs are looked up in the video collection with the same
                                    // query as videos.
                                    var videoResult: String
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        videoResult = ""
                                        val videoCursor = requireContext().contentResolver.query(
                                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                            null,
                                            MediaStore.MediaColumns.RELATIVE_PATH + " LIKE '%TwitterVideos%'",
                                            null,
                                            MediaStore.Video.Media.TITLE
                                        )
                                        while (videoCursor!!.moveToNext()) {
                                            val videoName =
                                                videoCursor.getString(videoCursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME))
                                            if (videoName.contains(videoBean.key)) {
                                                videoResult =
                                                    videoCursor.getString(videoCursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))
                                                break
                                            }
                                        }
                                        videoCursor.close()
                                    } else {
                                        videoResult = videoBean.absolutePath
                                    }
                                    if (File(videoResult).exists() && File(videoResult).delete()) {
                                        MediaDBHelper.delete(videoBean.key)
                                        mPresenter.getHistoryMedias()
                                    }
                                }
                                "image" -> {
                                    // Images are looked up in the image collection, sorted by
                                    // bucket display name, with the same folder filter and key
                                    // match.
                                    var videoResult: String
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        videoResult = ""
                                        val imageCursor = requireContext().contentResolver.query(
                                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                            null,
                                            MediaStore.MediaColumns.RELATIVE_PATH + " LIKE '%TwitterVideos%'",
                                            null,
                                            MediaStore.Images.Media.BUCKET_DISPLAY_NAME
                                        )
                                        while (imageCursor!!.moveToNext()) {
                                            val imageName =
                                                imageCursor.getString(imageCursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME))
                                            if (imageName.contains(videoBean.key)) {
                                                videoResult =
                                                    imageCursor.getString(imageCursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))
                                                break
                                            }
                                        }
                                        imageCursor.close()
                                    } else {
                                        videoResult = videoBean.absolutePath
                                    }
                                    if (File(videoResult).exists() && File(videoResult).delete()) {
                                        MediaDBHelper.delete(videoBean.key)
                                        mPresenter.getHistoryMedias()
                                    }
                                }
                            }
                            // The overlay is closed after the delete attempt, whether or not a
                            // file was removed.
                            controller.remove()
                        } ?: run {
                            controller.remove()
                        }
                    }
                }
        ).show()
    }

    /**
     * Acts only while both a context and an activity exist. The file path is resolved as in the
     * delete action; if the file exists it is opened by type, and if not, the stale record is
     * deleted, the list reloaded and a warning shown, so entries whose files were removed
     * elsewhere disappear on tap.
     */
    override fun onMediaItemClick(videoBean: MediaBean) {
        this@HistoryFragment.context?.let {
            activity?.let {
                when (videoBean.type) {
                    "video" -> {
                        var videoResult: String
                        // On Q and later the path comes from MediaStore's DATA column, not from
                        // the stored absolutePath.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            videoResult = ""
                            // Look the file up in MediaStore by the media key
                            val videoCursor = requireContext().contentResolver.query(
                                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                null,
                                MediaStore.MediaColumns.RELATIVE_PATH + " LIKE '%TwitterVideos%'",
                                null,
                                MediaStore.Video.Media.TITLE
                            )
                            while (videoCursor!!.moveToNext()) {
                                val videoName =
                                    videoCursor.getString(videoCursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME))
                                if (videoName.contains(videoBean.key)) {
                                    videoResult =
                                        videoCursor.getString(videoCursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))
                                    break
                                }
                            }
                            videoCursor.close()

                            // An empty path, meaning no MediaStore row matched, also counts as a
                            // missing file and leads to the stale-record cleanup.
                            if (File(videoResult).exists()) {
                                mPresenter.playVideo(videoResult, requireContext())
                            } else {
                                MediaDBHelper.delete(videoBean.key)
                                mPresenter.getHistoryMedias()
                                Toasty.warning(requireContext(), "Oops, The video has been deleted").show()
                            }
                        } else {
                            // Below Q the stored absolutePath is trusted directly.
                            videoResult = videoBean.absolutePath
                            if (File(videoResult).exists()) {
                                mPresenter.playVideo(videoResult, requireContext())
                            } else {
                                MediaDBHelper.delete(videoBean.key)
                                mPresenter.getHistoryMedias()
                                Toasty.warning(requireContext(), "Oops, The video has been deleted").show()
                            }
                        }
                    }
                    "gif" -> {
                        var videoResult: String
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            videoResult = ""
                            val videoCursor = requireContext().contentResolver.query(
                                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                null,
                                MediaStore.MediaColumns.RELATIVE_PATH + " LIKE '%TwitterVideos%'",
                                null,
                                MediaStore.Video.Media.TITLE
                            )
                            while (videoCursor!!.moveToNext()) {
                                val videoName =
                                    videoCursor.getString(videoCursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME))
                                if (videoName.contains(videoBean.key)) {
                                    videoResult =
                                        videoCursor.getString(videoCursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))
                                    break
                                }
                            }
                            videoCursor.close()

                            if (File(videoResult).exists()) {
                                // The gif screen receives the path as a plain string in the "uri"
                                // extra.
                                val intent = Intent(context, ShownGifActivity::class.java)
                                intent.putExtra("uri", videoResult)
                                startActivity(intent)
                            } else {
                                MediaDBHelper.delete(videoBean.key)
                                mPresenter.getHistoryMedias()
                                Toasty.warning(requireContext(), "Oops, The gif has been deleted").show()
                            }
                        } else {
                            videoResult = videoBean.absolutePath
                            if (File(videoResult).exists()) {
                                val intent = Intent(context, ShownGifActivity::class.java)
                                intent.putExtra("uri", videoResult)
                                startActivity(intent)
                            } else {
                                MediaDBHelper.delete(videoBean.key)
                                mPresenter.getHistoryMedias()
                                Toasty.warning(requireContext(), "Oops, The gif has been deleted").show()
                            }
                        }
                    }
                    "image" -> {
                        var videoResult: String
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            videoResult = ""
                            val imageCursor = requireContext().contentResolver.query(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                null,
                                MediaStore.MediaColumns.RELATIVE_PATH + " LIKE '%TwitterVideos%'",
                                null,
                                MediaStore.Images.Media.BUCKET_DISPLAY_NAME
                            )
                            while (imageCursor!!.moveToNext()) {
                                val imageName =
                                    imageCursor.getString(imageCursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME))
                                if (imageName.contains(videoBean.key)) {
                                    videoResult =
                                        imageCursor.getString(imageCursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))
                                    break
                                }
                            }
                            imageCursor.close()

                            if (File(videoResult).exists()) {
                                // Images go to the presenter's playImage instead of a separate
                                // activity.
                                mPresenter.playImage(videoResult, requireContext())
                            } else {
                                MediaDBHelper.delete(videoBean.key)
                                mPresenter.getHistoryMedias()
                                Toasty.warning(requireContext(), "Oops, The image has been deleted").show()
                            }
                        } else {
                            videoResult = videoBean.absolutePath
                            if (File(videoResult).exists()) {
                                mPresenter.playImage(videoResult, requireContext())
                            } else {
                                MediaDBHelper.delete(videoBean.key)
                                mPresenter.getHistoryMedias()
                                Toasty.warning(requireContext(), "Oops, The image has been deleted").show()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * An empty result needs no extra handling here, since onHistoryNone already clears the list.
     */
    override fun onNoResult() {

    }

    /**
     * Keeps at most one ad row, always at index 0. Example: with rows [oldAd, media], the old row
     * is removed and the new ad is inserted, giving [newAd, media].
     */
    override fun onAdmobNativeAdReady(nativeAd: NativeAd) {
        try {
            // An ad can arrive after the screen is gone, so when the activity is destroyed,
            // finishing or changing configuration no row is added; the previously held ad and
            // this one are released here.
            if(requireActivity().isDestroyed||requireActivity().isFinishing||requireActivity().isChangingConfigurations){
                // Both the ad already held and the newly arrived one are released before
                // returning.
                mNativeAd?.destroy()
                nativeAd.destroy()
                return
            }

            // Only the first row is checked for an old ad, because insertions below always put the
            // ad at index 0.
            if(adapter.data.size>1){
                // Any non-null unifiedNativeAd marks an ad row.
                if (adapter.data[0].unifiedNativeAd!=null){
                    adapter.data.removeAt(0)
                }
            }



            // The previous ad is destroyed before its reference is overwritten, so no replaced ad
            // stays alive.
            mNativeAd?.destroy()
            mNativeAd=nativeAd
            val multiItem = MultiItem().apply {
                // native ad row
                itemType = 2
                unifiedNativeAd = nativeAd
            }
            // Inserting at 0 shifts every media row down by one, so notifyDataSetChanged redraws
            // them all.
            adapter.data.add(0, multiItem)
            adapter.notifyDataSetChanged()
        }catch (e:Exception){
            e.printStackTrace()
        }

    }

    /**
     * This screen uses only native ads, so the app-open and interstitial callbacks below take no
     * action.
     */
    override fun onAppOpenAdReady(appOpenAd: AppOpenAd) {

    }

    override fun onAppOpenAdDismiss() {

    }

    override fun onMobInterstitialAdReady(interstitialAd: InterstitialAd) {

    }

    override fun onInterstitialAdDismiss() {

    }

    /**
     * Delivered on the main thread by EventBus; the body takes no action on the message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(messageEvent: EventBusMessage) {

    }
}
