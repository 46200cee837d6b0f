package com.video.downloader.twitter

import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import java.io.File

/**
 * Shows the downloaded gif whose file path comes in the "uri" extra.
 */
class ShownGifActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shown_gif)
        val path = intent.getStringExtra("uri") ?: return
        Glide.with(this).load(File(path)).into(findViewById<ImageView>(R.id.iv_video_preview))
    }
}
