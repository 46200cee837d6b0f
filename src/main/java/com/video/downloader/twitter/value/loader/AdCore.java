/*
 * Loads Google Mobile Ads app-open, interstitial and native ads through a waterfall. The caller
 * passes tiers sorted by priority, and each attempt removes the head of that list. A load failure
 * calls the same method again with what remains, until an ad arrives or the list is empty. The
 * static mMap holds at most one loaded ad per place key and is shared by all three loaders: a call
 * with a null listener preloads into it, and a later call for the same place with a listener takes
 * the stored ad instead of requesting a new one. Every request sent to the ad SDK is preceded by
 * an analytics event carrying the isOpen flag.
 */
package com.video.downloader.twitter.value.loader;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.video.downloader.twitter.value.entity.AdConfig;
import com.video.downloader.twitter.value.listener.LoadAdResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdCore {

    /**
     * Cache of preloaded ads keyed by place string; values are AppOpenAd, InterstitialAd or
     * NativeAd depending on which loader stored them, and an entry stays until a call for that
     * place with a listener removes it.
     */
    public static final Map<String, Object> mMap = new HashMap<>();
    private static final String TAG = "AdCore";

    // test ad id
    private static final String ADMOB_APP_OPEN_TEST_CODE = "ca-app-pub-3940256099942544/3419835294";
    private static final String ADMOB_INTERSTITIAL_TEST_CODE = "ca-app-pub-3940256099942544/1033173712";
    /**
     * Read only by logFirebase in this class, where true is reported as connect and false as
     * disconnect; it is public and static and is not assigned here.
     */
    public static boolean isOpen = false;

    private static final String ADMOB_NATIVE_TEST_CODE = "ca-app-pub-3940256099942544/2247696110";

    /**
     * Delivers an app-open ad for adPlace to adResult, from the cache if one is stored, otherwise
     * by requesting the tiers in adList in order. The list is consumed in place, so the caller
     * must pass a list it no longer needs, sorted with the preferred tier first.
     */
    public static void loadAppOpenAd(Context context,
                                     List<AdConfig> adList,
                                     LoadAdResult adResult,
                                     String adPlace) {
        // A null context ends the call without any callback, so the listener never learns the
        // outcome.
        if (context == null) {
            return;
        }

        // if have cache
        if (mMap.get(adPlace) != null) {
            // With a null listener and a cached ad the call does nothing: the stored ad is kept
            // for a later caller and no new request is made.
            if (adResult != null) {
                Log.i(TAG, "app open 广告位：" + adPlace + "的缓存没有使用");
                // remove hands the ad to exactly one caller; the cast assumes the entry for this
                // place was stored as an AppOpenAd.
                AppOpenAd appOpenAd = (AppOpenAd) mMap.remove(adPlace);
                if (appOpenAd != null) {
                    adResult.onAppOpenAdReady(appOpenAd);
                    // The dismissal hook is attached to every delivered ad, cached or fresh, so
                    // onAppOpenAdDismiss fires after the user closes it.
                    appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            adResult.onAppOpenAdDismiss();
                        }
                    });
                    Log.i(TAG, "app open 广告位：" + adPlace + "缓存使用后缓存map的大小->" + mMap.size());
                }
            }
            return;
        }

        // if no cache
        if (adList.size() > 0) {
            // Taking the head tier shortens the list by one, which bounds the retries: with tiers
            // of priority 1, 2 and 3, a failure on tier 1 recurses with [2, 3], then [3], then an
            // empty list that reports onNoResult.
            AdConfig adConfig = adList.remove(0);

            Log.i(TAG, "请求 app open 广告位" + adPlace + ",第" + adConfig.getPriority() + "层");

            logFirebase(context);
            AdRequest request = new AdRequest.Builder().build();
            // Unlike the other two loaders, this one does not check the tier's source, so every
            // tier is requested from the ad SDK.
            AppOpenAd.load(context, adConfig.getId(), request, 1, new AppOpenAd.AppOpenAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    // The retry runs from the SDK's failure callback, so each tier is tried only
                    // after the previous one has failed, never in parallel.
                    loadAppOpenAd(context, adList, adResult, adPlace);
                }

                @Override
                public void onAdLoaded(AppOpenAd appOpenAd) {
                    super.onAdLoaded(appOpenAd);
                    Log.i(TAG, "app open 广告位 " + adPlace + " 请求成功");
                    // A listener present now gets the ad directly; with none, as in a preload, the
                    // ad is stored under adPlace for the next call with a listener.
                    if (adResult != null) {
                        Log.i(TAG, "app open 广告位 " + adPlace + "->直接回调");
                        adResult.onAppOpenAdReady(appOpenAd);
                        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                adResult.onAppOpenAdDismiss();
                            }
                        });
                    } else {
                        Log.i(TAG, "app open 广告位 " + adPlace + "->放入缓存");
                        mMap.put(adPlace, appOpenAd);
                    }
                }
            });
        } else {
            // no ad return
            Log.i(TAG, "app open 广告位:" + adPlace + "三层请求没有广告返回");
            // Reached when every tier failed or the list was empty from the start.
            if (adResult != null) {
                adResult.onNoResult();
            }
        }
    }

    /**
     * Same cache-then-waterfall flow as loadAppOpenAd for interstitial ads, except that only tiers
     * whose source is admob are requested; other tiers are dropped without a request.
     */
    public static void loadInterstitialAd(Context context,
                                          List<AdConfig> adList,
                                          LoadAdResult adResult,
                                          String adPlace) {
        if (context == null) {
            return;
        }

        // if have cache
        if (mMap.get(adPlace) != null) {
            if (adResult != null) {
                Log.i(TAG, "插页广告位：" + adPlace + "的缓存没有使用");
                // The cast assumes the entry for this place was stored as an InterstitialAd.
                InterstitialAd interstitialAd = (InterstitialAd) mMap.remove(adPlace);
                if (interstitialAd != null) {
                    adResult.onMobInterstitialAdReady(interstitialAd);
                    // Besides dismissal, these hooks only log show, click, show-failure and
                    // impression events; a failure to show does not notify the listener.
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            adResult.onInterstitialAdDismiss();
                            super.onAdDismissedFullScreenContent();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            Log.i(TAG, "onAdShowedFullScreenContent: ");
                            super.onAdShowedFullScreenContent();
                        }

                        @Override
                        public void onAdClicked() {
                            Log.i(TAG, "onAdClicked: ");
                            super.onAdClicked();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            Log.i(TAG, "onAdFailedToShowFullScreenContent: ");
                            super.onAdFailedToShowFullScreenContent(adError);
                        }

                        @Override
                        public void onAdImpression() {
                            Log.i(TAG, "onAdImpression: ");
                            super.onAdImpression();
                        }
                    });
                    Log.i(TAG, "插页广告位：" + adPlace + "缓存使用后缓存map的大小->" + mMap.size());
                }
            }
            return;
        }

        // if no cache
        if (adList.size() > 0) {
            AdConfig adConfig = adList.remove(0);

            Log.i(TAG, "请求插页广告位" + adPlace + ",第" + adConfig.getPriority() + "层");
                // The source must equal admob exactly, case included, for a request to be sent.
                if (adConfig.getSource().equals("admob")) {
                    logFirebase(context);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    // The load is asynchronous; the callback below either delivers the ad, caches
                    // it, or moves on to the next tier.
                    InterstitialAd.load(context, adConfig.getId(), adRequest, new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            super.onAdLoaded(interstitialAd);
                            Log.i(TAG, "插页广告位 " + adPlace + " 请求成功");
                            // Listener present: deliver now and attach the dismissal hook; no
                            // listener: keep the ad in mMap for a later call.
                            if (adResult != null) {
                                Log.i(TAG, "插页广告位 " + adPlace + "->直接回调");
                                adResult.onMobInterstitialAdReady(interstitialAd);
                                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        super.onAdDismissedFullScreenContent();
                                        adResult.onInterstitialAdDismiss();
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        super.onAdShowedFullScreenContent();
                                        Log.i(TAG, "onAdShowedFullScreenContent:11 ");
                                    }

                                    @Override
                                    public void onAdImpression() {
                                        super.onAdImpression();
                                        Log.i(TAG, "onAdImpression: 11");
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        super.onAdFailedToShowFullScreenContent(adError);
                                        Log.i(TAG, "onAdFailedToShowFullScreenContent: 11");
                                    }

                                    @Override
                                    public void onAdClicked() {
                                        super.onAdClicked();
                                        Log.i(TAG, "onAdClicked: 11");
                                    }
                                });
                            } else {
                                Log.i(TAG, "插页广告位 " + adPlace + "->放入缓存");
                                mMap.put(adPlace, interstitialAd);
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            Log.i(TAG, "插页广告 id-> " + adConfig.getId() + "，请求失败-->" + loadAdError.getMessage());
                            // Retry with the shortened list; after the last tier this reaches the
                            // empty-list branch.
                            loadInterstitialAd(context, adList, adResult, adPlace);
                        }
                    });
                } else {
                    // A tier from another source is skipped for the next one.
                    loadInterstitialAd(context, adList, adResult, adPlace);
                }
        } else {
            // no ad return
            Log.i(TAG, "插页广告位:" + adPlace + "三层请求没有广告返回");
            // Reached once every tier has failed or been skipped, including when the list was
            // empty from the start.
            if (adResult != null) {
                adResult.onNoResult();
            }
        }

    }

    /**
     * Native version of the same flow. Native ads get no dismissal callback, only the ready
     * callback.
     */
    public static void cacheHomeNativeAd(Context context,
                                         List<AdConfig> adList,
                                         LoadAdResult adResult,
                                         String adPlace) {

        // A null context returns with no callback.
        if (context == null) {
            return;
        }
        // if have cache
        if (mMap.get(adPlace) != null) {
            // With a cached ad and no listener the call returns here, leaving the entry for the
            // next caller and requesting nothing.
            Log.i(TAG, "广告位：" + adPlace + "的缓存没有使用");
            if (adResult != null) {
                // The cast assumes the entry for this place was stored by this method as a
                // NativeAd.
                adResult.onAdmobNativeAdReady((NativeAd) mMap.remove(adPlace));
            }
            Log.i(TAG, "广告位：" + adPlace + "缓存使用后缓存map的大小->" + mMap.size());
            return;
        }
        // if no cache
        if (adList.size() > 0) {
            // Consumes the head tier as the other loaders do, so each retry sees one fewer entry.
            AdConfig adConfig = adList.remove(0);
            Log.i(TAG, "请求原生位 " + adPlace + "广告->第" + adConfig.getPriority() + "层");
            if (adConfig.getSource().equals("admob")) {
                AdLoader.Builder builder = new AdLoader.Builder(context, adConfig.getId());
                logFirebase(context);
                // This callback fires only on success; failures arrive through the AdListener
                // below.
                builder.forNativeAd(ad -> {
                    // Deliver straight to the listener, or store under adPlace when preloading
                    // with a null listener.
                    if (adResult != null) {
                        Log.i(TAG, "原生广告位 " + adPlace + "请求成功->直接回调");
                        adResult.onAdmobNativeAdReady(ad);
                    } else {
                        Log.i(TAG, "原生广告位 " + adPlace + "请求成功->放入缓存");
                        mMap.put(adPlace, ad);
                    }
                });

                // The failure listener must be set before build, because build and loadAd follow
                // in the same chain and start the request.
                builder.withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        Log.i(TAG, "原生广告 id-> " + adConfig.getId() + "，请求失败-->" + loadAdError.getMessage());
                        // Falls through to the next tier; an exhausted list ends in onNoResult.
                        cacheHomeNativeAd(context, adList, adResult, adPlace);
                    }

                }).build().loadAd(new AdRequest.Builder().build());
            } else {
                // A tier from another source is skipped for the next one.
                cacheHomeNativeAd(context, adList, adResult, adPlace);
            }


        } else {
            // no ad return
            Log.i(TAG, "原生广告位:" + adPlace + "三层请求没有广告返回");
            // Reached when no tier is left to try.
            if (adResult != null) {
                adResult.onNoResult();
            }
        }
    }

    /**
     * Logs one ad_status event per request sent to the ad SDK, with v_status set from the value of
     * isOpen at that moment.
     */
    private static void logFirebase(Context context) {
        Bundle params = new Bundle();
        if (isOpen) {
            params.putString("v_status", "connect");
        } else {
            params.putString("v_status", "disconnect");
        }
        FirebaseAnalytics.getInstance(context).logEvent("ad_status", params);
    }

}
