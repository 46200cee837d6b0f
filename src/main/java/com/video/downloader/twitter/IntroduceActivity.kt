/*
 * Shows a three-page intro banner and then hands off to HonorActivity. The button on the last page
 * and the back key take the same exit. When AdConfigStorage enables guide_ad, AdHelper loads an ad
 * and the LoadAdResult callbacks decide when to leave. Otherwise HonorActivity starts at once.
 * Every exit calls finish, so going back from HonorActivity does not return to the intro.
 */
package com.video.downloader.twitter

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import cn.bingoogolapple.bgabanner.BGABanner

import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import com.video.downloader.twitter.event.FirebaseUtils
import com.video.downloader.twitter.helper.WindowsHelper
import com.video.downloader.twitter.value.base.AdConfigStorage
import com.video.downloader.twitter.value.listener.LoadAdResult
import com.video.downloader.twitter.value.loader.AdHelper

class IntroduceActivity : AppCompatActivity(), View.OnClickListener, LoadAdResult {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_introduce)
        WindowsHelper.changeWindowsBg(this, Color.parseColor("#464AE7"), false)
        val views: MutableList<View> = ArrayList()
        views.add(View.inflate(this, R.layout.activity_introduce_1, null))
        views.add(View.inflate(this, R.layout.activity_introduce_2, null))
        val page3View = View.inflate(this, R.layout.activity_introduce_3, null)
        // Only the third page gets a click listener, so this button and the back key are the two
        // ways out.
        page3View.findViewById<View>(R.id.tv_ready_use).setOnClickListener(this)
        views.add(page3View)
        val mGuideContent = findViewById<BGABanner>(R.id.banner_guide_content)
        mGuideContent.setData(views)
        FirebaseUtils.firebaseEvent(this, "page_show", "show", "guide_page")
    }

    override fun onClick(v: View?) {
        // With guide_ad enabled, navigation waits for onInterstitialAdDismiss or onNoResult below;
        // otherwise it goes straight to HonorActivity.
        if (AdConfigStorage.getInstance().getAdConfigEnable("guide_ad")) {
            AdHelper.loadGuideAd(this, this)
        } else {
            startActivity(Intent(this, HonorActivity::class.java))
            finish()
        }

    }

    override fun onBackPressed() {
        // Back runs the same ad-or-navigate path as the button instead of simply closing the
        // screen.
        if (AdConfigStorage.getInstance().getAdConfigEnable("guide_ad")) {
            AdHelper.loadGuideAd(this, this)
        } else {
            startActivity(Intent(this, HonorActivity::class.java))
            finish()
        }
    }

    override fun onInterstitialAdDismiss() {
        startActivity(Intent(this, HonorActivity::class.java))
        finish()
    }

    override fun onNoResult() {
        // When no ad is returned, this still takes the user on to HonorActivity.
        startActivity(Intent(this, HonorActivity::class.java))
        finish()
    }

    override fun onAdmobNativeAdReady(nativeAd: NativeAd?) {

    }

    override fun onMobInterstitialAdReady(interstitialAd: InterstitialAd) {
        // Shows the interstitial; the screen is left only when onInterstitialAdDismiss fires after
        // the ad closes.
        interstitialAd.show(this)
    }

    override fun onAppOpenAdReady(appOpenAd: AppOpenAd?) {

    }

    override fun onAppOpenAdDismiss() {

    }


}
