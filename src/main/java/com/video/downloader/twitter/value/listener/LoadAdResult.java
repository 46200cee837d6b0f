/*
 * Callback contract through which the ad loaders hand back a loaded native, interstitial or
 * app-open ad, report its dismissal, or report that no tier produced an ad.
 */
package com.video.downloader.twitter.value.listener;

import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;

public interface LoadAdResult {

    void onAdmobNativeAdReady(NativeAd nativeAd);

    void onMobInterstitialAdReady(InterstitialAd interstitialAd);

    void onAppOpenAdReady(AppOpenAd appOpenAd);

    void onInterstitialAdDismiss();

    void onAppOpenAdDismiss();

    void onNoResult();
}
