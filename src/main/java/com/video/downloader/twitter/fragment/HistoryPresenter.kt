/*
 * Loads download history for a HistoryView and opens downloaded files in an outside viewer app.
 * getHistoryMedias reads every stored MediaDB row, copies each into a MediaBean, and reports
 * either the list or an empty state to the view. playVideo and playImage build the same
 * ACTION_VIEW intent, differing only in MIME type, and mark the app as playing media after
 * launching.
 */
package com.video.downloader.twitter.fragment

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.core.content.FileProvider
import com.video.downloader.twitter.bean.MediaBean
import com.video.downloader.twitter.bean.MediaDB
import com.video.downloader.twitter.helper.MediaDBHelper
import com.video.downloader.twitter.mvp.BasePresenter
import com.video.downloader.twitter.tracking.TrackingApplication
import java.io.File

class HistoryPresenter(view: HistoryView) : BasePresenter<HistoryView>(view) {

    /**
     * A null result and an empty result both end in onHistoryNone. Otherwise rows are copied field
     * by field in query order, so three rows yield three MediaBeans.
     */
    fun getHistoryMedias() {
        var mdbs: List<MediaDB>? = MediaDBHelper.queryAll()

        if (mdbs == null || mdbs.isEmpty()) {
            view.onHistoryNone()
            return
        } else {
            var mbs: MutableList<MediaBean> = mutableListOf()
            for (i in 0 until mdbs.size) {
                val mdb: MediaDB = mdbs[i]
                val mb: MediaBean = MediaBean()
                mb.key = mdb.key
                mb.source = mdb.source
                mb.text = mdb.text
                mb.thumb = mdb.thumb
                mb.type = mdb.type
                mb.duration = mdb.duration
                mb.bitrate = mdb.bitrate
                mb.url = mdb.url
                mb.size = mdb.size
                mb.absolutePath = mdb.absolutePath
                mb.oriLink = mdb.oriLink
                mbs.add(mb)
            }

            view.onHistorySuccess(mbs)
        }
    }

    fun playVideo(filePath: String, context: Context) {
        Log.i("HistoryFragment", "filePath->$filePath")
        val intent = Intent(Intent.ACTION_VIEW)
        val uri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(
                context,
                context.applicationInfo.packageName + ".FileProvider",
                File(filePath)
            ).also {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
        } else {
            Uri.fromFile(File(filePath)).also {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
        }
        intent.setDataAndType(uri, "video/*")
        context.startActivity(intent)
        // Set only after startActivity returns; if the launch throws, for example
        // ActivityNotFoundException, the flag is left unchanged.
        TrackingApplication.instance?.isPlayingMedia = true
    }

    /**
     * Same Uri and flag handling as playVideo, but with an image MIME type.
     */
    fun playImage(filePath: String, context: Context) {
        Log.i("HistoryFragment", "filePath->$filePath")
        val intent = Intent(Intent.ACTION_VIEW)
        val uri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(
                context,
                context.applicationInfo.packageName + ".FileProvider",
                File(filePath)
            ).also {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
        } else {
            Uri.fromFile(File(filePath)).also {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
        }
        intent.setDataAndType(uri, "image/*")
        context.startActivity(intent)
        TrackingApplication.instance?.isPlayingMedia = true
    }

}
