/*
 * Callbacks through which HistoryPresenter reports loaded history or an empty history.
 */
package com.video.downloader.twitter.fragment

import com.video.downloader.twitter.bean.MediaBean
import com.video.downloader.twitter.mvp.BaseView

interface HistoryView : BaseView {
    fun onHistorySuccess(medias:List<MediaBean>)
    fun onHistoryNone()
}
