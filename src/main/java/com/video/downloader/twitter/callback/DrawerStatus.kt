/*
 * Callback through which an implementer is told to open a drawer.
 */
package com.video.downloader.twitter.callback

interface DrawerStatus {
    fun onOpenDrawer()
}
