/*
 * Hosts an AgentWeb-backed WebView that first loads the address from the "brow_url" extra, and
 * later loads addresses typed into the bar or received as EventBus messages. Page changes come
 * back through onLoadResource, which copies the WebView's current address into the url field and
 * the address bar and updates the back and forward icons. The url field is shared with BrowCache:
 * leaving through the home button adds it to the cache, and resuming removes it again and shows
 * how many entries remain. The activity registers with EventBus in onCreate and unregisters in
 * onDestroy, and it opens the clear screen only after the dialog confirms through
 * BrowClearCallback.
 */
package com.video.downloader.twitter

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity

import com.just.agentweb.AgentWeb
import com.just.agentweb.WebViewClient
import com.video.downloader.twitter.brow.BrowCache
import com.video.downloader.twitter.brow.BrowCacheActivity
import com.video.downloader.twitter.brow.BrowClearActivity
import com.video.downloader.twitter.bus.EventBusMessage
import com.video.downloader.twitter.dialog.BrowClearCallback
import com.video.downloader.twitter.dialog.BrowClearDialogFragment
import com.video.downloader.twitter.event.FirebaseUtils

import kotlinx.android.synthetic.main.activity_browser.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BrowserActivity : AppCompatActivity(), View.OnClickListener, BrowClearCallback {

    /**
     * Built in onCreate; the lifecycle, click and event handlers reach the WebView through it, so
     * none of them may run before onCreate has finished.
     */
    private lateinit var mAgentWeb: AgentWeb

    /**
     * Address currently shown. Page loads, the reload button and type 103 messages reassign it,
     * and it is also the key used for BrowCache.
     */
    private lateinit var url: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_browser)

        FirebaseUtils.firebaseEvent(this,"page_show","show","browser")
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // A missing extra becomes the empty string, so the initial load below is skipped and the
        // WebView stays blank until the user loads an address.
        url = intent.getStringExtra("brow_url") ?: ""
        edt_brow_url.setText(url)

        mAgentWeb = AgentWeb.with(this)
            .setAgentWebParent(ll_brow, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            .useDefaultIndicator()
            .setWebViewClient(object : WebViewClient() {
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                }

                override fun onLoadResource(view: WebView?, url: String?) {
                    super.onLoadResource(view, url)
                    // Keep the address bar and the back/forward buttons in sync with the page being shown
                    if (!(view == null || TextUtils.isEmpty(view.url) || this@BrowserActivity.url == view.url)) {
                        this@BrowserActivity.url = view.url!!
                        edt_brow_url.setText(this@BrowserActivity.url)
                        // Each pair shows exactly one icon: the _enable view when history allows
                        // the move and the plain view otherwise.
                        if (mAgentWeb.webCreator.webView.canGoBack()) {
                            iv_brow_pre_enable.visibility = View.VISIBLE
                            iv_brow_pre.visibility = View.GONE
                        } else {
                            iv_brow_pre_enable.visibility = View.GONE
                            iv_brow_pre.visibility = View.VISIBLE
                        }

                        if (mAgentWeb.webCreator.webView.canGoForward()) {
                            iv_brow_next_enable.visibility = View.VISIBLE
                            iv_brow_next.visibility = View.GONE
                        } else {
                            iv_brow_next_enable.visibility = View.GONE
                            iv_brow_next.visibility = View.VISIBLE
                        }
                    }
                }
            })
            .createAgentWeb()
            .ready()
            .get()

        if (url != "") {
            mAgentWeb.urlLoader.loadUrl(url)
        }

        iv_brow_home.setOnClickListener(this)
        iv_brow_reload.setOnClickListener(this)

        rl_brow_back.setOnClickListener(this)
        rl_brow_forward.setOnClickListener(this)
        rl_brow_cache.setOnClickListener(this)

        iv_brow_clear.setOnClickListener(this)

    }

    override fun onResume() {
        super.onResume()
        // An address added when leaving through home is dropped again if this activity resumes on
        // that same page. For example, if the cache holds A and B and url is A, it then holds only
        // B and the counter reads 1.
        if (BrowCache.cacheUrl.contains(url)){
            BrowCache.cacheUrl.remove(url)
        }
        tv_brow_page_num.text = "${BrowCache.cacheUrl.size}"
        mAgentWeb.webCreator.webView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mAgentWeb.webCreator.webView.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mAgentWeb.webCreator.webView.destroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }

    }


    /**
     * Delivered on the main thread because it touches views. Type 102 clears the bar and detaches
     * everything inside the WebView container, and type 103 loads the address carried in the
     * message's str.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(messageEvent: EventBusMessage) {
        when (messageEvent.type) {
            102 -> {
                edt_brow_url.setText("")
                ll_brow.removeAllViews()
            }
            103 -> {
                url = messageEvent.str

                edt_brow_url.setText(url)
                mAgentWeb.urlLoader.loadUrl(url)

            }
        }

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_brow_home -> {
                // Only a non-empty address that is not already cached is added, so finishing never
                // stores blanks or duplicates.
                if (!BrowCache.cacheUrl.contains(url)){
                    if (url != ""){
                        BrowCache.cacheUrl.add(url)
                    }
                }
                finish()
            }
            R.id.iv_brow_reload -> {
                // The trimmed text of the address bar becomes the new url, so editing the bar and
                // tapping reload navigates to the typed address.
                url = edt_brow_url.text.trim().toString()
                if (url != ""){
                    mAgentWeb.urlLoader.loadUrl(url)
                }
            }
            R.id.rl_brow_back -> {
                mAgentWeb.back()
            }
            R.id.rl_brow_forward -> {
                mAgentWeb.webCreator.webView.goForward()
            }
            R.id.rl_brow_cache -> {
                // With an empty cache the button does nothing.
                if (BrowCache.cacheUrl.size == 0){
                }else{
                    FirebaseUtils.firebaseEvent(this,"action_click","browser","cache")
                    startActivity(Intent(this, BrowCacheActivity::class.java))
                }
            }
            R.id.iv_brow_clear -> {
                FirebaseUtils.firebaseEvent(this,"action_click","browser","clear")
                val dialog = BrowClearDialogFragment().newInstance()
                dialog.setBrowClearCallback(this)
                val transaction = supportFragmentManager.beginTransaction()
                transaction.add(dialog, "diaBrowClear")
                // commitAllowingStateLoss still adds the dialog after the activity state has been
                // saved, though the transaction can then be lost if the state is restored.
                transaction.commitAllowingStateLoss()
            }
        }
    }

    override fun onBackPressed() {
        // The activity finishes only when mAgentWeb.back() returns false, so the back key walks
        // the page history first.
        if (!mAgentWeb.back()) {
            finish()
        }
    }

    /**
     * Runs when the clear dialog is confirmed, through the callback set when the dialog was shown.
     */
    override fun onBrowClearConfirm() {
        startActivity(Intent(this, BrowClearActivity::class.java))
    }

}
