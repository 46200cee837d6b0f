/*
 * Listener that BrowClearDialogFragment calls when its confirm button is pressed.
 */
package com.video.downloader.twitter.dialog

interface BrowClearCallback {
    fun onBrowClearConfirm()
}
