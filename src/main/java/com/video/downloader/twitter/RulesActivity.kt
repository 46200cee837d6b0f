/*
 * Inflates activity_rules and wires its back icon to finish, which returns to the previous screen.
 */
package com.video.downloader.twitter

import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity

/**
 * Shows the privacy policy text; back closes it.
 */
class RulesActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rules)
        findViewById<ImageView>(R.id.iv_policy_back).setOnClickListener { finish() }
    }
}
