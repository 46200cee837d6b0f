/*
 * Sets the activity_his layout, which brings in the history list, and logs a page_show event named
 * download_history.
 */
package com.video.downloader.twitter

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.video.downloader.twitter.event.FirebaseUtils

/**
 * Hosts HistoryFragment, the download history, in its fcv container.
 */
class HisActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_his)
        FirebaseUtils.firebaseEvent(this, "page_show", "show", "download_history")
    }
}
