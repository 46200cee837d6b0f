package com.video.downloader.twitter.dialog

interface ProtectDialogCallback {
    fun onProtectDialogOpen()
}
