/*
 * Builds the tier list for each ad place and starts the matching AdCore loader. Each public method
 * reads that place's JSON config from AdConfigStorage, turns every element of its ids array into
 * an AdConfig, sorts the list by ascending priority and passes it with the place key to the
 * interstitial, app-open or native loader. Missing or empty config and malformed JSON both end the
 * call without notifying the listener. Only loadHomeNative is throttled, to one run per second,
 * through a static timestamp.
 */
package com.video.downloader.twitter.value.loader;

import android.content.Context;
import android.text.TextUtils;

import com.video.downloader.twitter.value.base.AdConfigStorage;
import com.video.downloader.twitter.value.entity.AdConfig;
import com.video.downloader.twitter.value.listener.LoadAdResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdHelper {

    /**
     * Interstitial waterfall for the guide_ad place.
     */
    public static void loadGuideAd(Context context, LoadAdResult adResult) {
        String adConfig = AdConfigStorage.getInstance().getAdConfig("guide_ad");
        // An absent or empty config returns with no callback, so the listener is never told
        // onNoResult; an ids array with no elements does reach AdCore, which then reports
        // onNoResult.
        if (TextUtils.isEmpty(adConfig)) {
            return;
        }
        try {
            JSONObject adJson = new JSONObject(adConfig);
            // Expected shape: an object whose ids array holds objects with source, type, priority,
            // id and expired_time; a missing key or a priority that can't be read as an int throws
            // JSONException and abandons the whole load.
            JSONArray ids = adJson.getJSONArray("ids");
            List<AdConfig> adList = new ArrayList<>();
            for (int i = 0; i < ids.length(); i++) {
                JSONObject adJsonInfo = ids.getJSONObject(i);
                // AdCore reads only source, id and priority from these objects; the loader used
                // for this place is fixed here, not taken from the type field.
                AdConfig adConfigInfo = new AdConfig();
                adConfigInfo.setSource(adJsonInfo.getString("source"));
                adConfigInfo.setType(adJsonInfo.getString("type"));
                adConfigInfo.setPriority(adJsonInfo.getInt("priority"));
                adConfigInfo.setId(adJsonInfo.getString("id"));
                adConfigInfo.setExpired_time(adJsonInfo.getInt("expired_time"));
                adList.add(adConfigInfo);
            }
            // Ascending order puts the lowest priority number first, and AdCore requests that tier
            // first: priorities [3, 1, 2] become [1, 2, 3].
            Collections.sort(adList, (adConfig1, adConfig2) -> adConfig1.getPriority() - adConfig2.getPriority());
            // The list is built fresh for this call, so AdCore may consume it.
            AdCore.loadInterstitialAd(context, adList, adResult, "guide_ad");

        } catch (JSONException e) {
            // A parse failure is only printed; the listener gets no callback.
            e.printStackTrace();
        }
    }

    /**
     * The splash place can be served either as an app-open ad or as an interstitial.
     */
    public static void loadSplashAd(Context context, LoadAdResult adResult) {
        String adConfig = AdConfigStorage.getInstance().getAdConfig("splash_ad");
        if (TextUtils.isEmpty(adConfig)) {
            return;
        }
        try {
            JSONObject adJson = new JSONObject(adConfig);
            JSONArray ids = adJson.getJSONArray("ids");
            List<AdConfig> adList = new ArrayList<>();
            for (int i = 0; i < ids.length(); i++) {
                JSONObject adJsonInfo = ids.getJSONObject(i);
                AdConfig adConfigInfo = new AdConfig();
                adConfigInfo.setSource(adJsonInfo.getString("source"));
                adConfigInfo.setType(adJsonInfo.getString("type"));
                adConfigInfo.setPriority(adJsonInfo.getInt("priority"));
                adConfigInfo.setId(adJsonInfo.getString("id"));
                adConfigInfo.setExpired_time(adJsonInfo.getInt("expired_time"));
                adList.add(adConfigInfo);
            }
            Collections.sort(adList, (adConfig1, adConfig2) -> adConfig1.getPriority() - adConfig2.getPriority());
            // The type comes from a separate storage lookup, not from the entries' own type
            // fields; only the exact string app_open picks the app-open loader, and any other
            // value picks the interstitial one.
            String adType = AdConfigStorage.getInstance().getAdConfigType("splash_ad");
            if (adType.equals("app_open")) {
                AdCore.loadAppOpenAd(context, adList, adResult, "splash_ad");
            } else {
                AdCore.loadInterstitialAd(context, adList, adResult, "splash_ad");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Time in milliseconds of the last loadHomeNative call that passed the throttle; the initial 0
     * lets the first call through.
     */
    private static long lastHomeNativeLoadTime = 0;

    public static void loadHomeNative(Context context, LoadAdResult adResult) {
        // Calls less than 1000 ms apart are dropped with no callback: after a pass at t=5000, a
        // call at 5600 returns, while one at 6000 proceeds since 6000 - 5000 is not below 1000.
        if (System.currentTimeMillis() - lastHomeNativeLoadTime < 1000) {
            return;
        }
        // The stamp is set before the config is checked, so a call that then finds no config still
        // blocks the next second.
        lastHomeNativeLoadTime = System.currentTimeMillis();
        String adConfig = AdConfigStorage.getInstance().getAdConfig("home_native");
        if (TextUtils.isEmpty(adConfig)) {
            return;
        }
        try {
            JSONObject adJson = new JSONObject(adConfig);
            JSONArray ids = adJson.getJSONArray("ids");
            List<AdConfig> adList = new ArrayList<>();
            for (int i = 0; i < ids.length(); i++) {
                JSONObject adJsonInfo = ids.getJSONObject(i);
                AdConfig adConfigInfo = new AdConfig();
                adConfigInfo.setSource(adJsonInfo.getString("source"));
                adConfigInfo.setType(adJsonInfo.getString("type"));
                adConfigInfo.setPriority(adJsonInfo.getInt("priority"));
                adConfigInfo.setId(adJsonInfo.getString("id"));
                adConfigInfo.setExpired_time(adJsonInfo.getInt("expired_time"));
                adList.add(adConfigInfo);
            }
            Collections.sort(adList, (adConfig1, adConfig2) -> adConfig1.getPriority() - adConfig2.getPriority());
            // Native places go through cacheHomeNativeAd, which requests only admob tiers.
            AdCore.cacheHomeNativeAd(context, adList, adResult, "home_native");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Interstitial waterfall for parse_interstitial, parsed the same way as loadGuideAd.
     */
    public static void loadParseAd(Context context, LoadAdResult adResult) {
        String adConfig = AdConfigStorage.getInstance().getAdConfig("parse_interstitial");
        if (TextUtils.isEmpty(adConfig)) {
            return;
        }
        try {
            JSONObject adJson = new JSONObject(adConfig);
            JSONArray ids = adJson.getJSONArray("ids");
            List<AdConfig> adList = new ArrayList<>();
            for (int i = 0; i < ids.length(); i++) {
                JSONObject adJsonInfo = ids.getJSONObject(i);
                AdConfig adConfigInfo = new AdConfig();
                adConfigInfo.setSource(adJsonInfo.getString("source"));
                adConfigInfo.setType(adJsonInfo.getString("type"));
                adConfigInfo.setPriority(adJsonInfo.getInt("priority"));
                adConfigInfo.setId(adJsonInfo.getString("id"));
                adConfigInfo.setExpired_time(adJsonInfo.getInt("expired_time"));
                adList.add(adConfigInfo);
            }
            Collections.sort(adList, (adConfig1, adConfig2) -> adConfig1.getPriority() - adConfig2.getPriority());
            AdCore.loadInterstitialAd(context, adList, adResult, "parse_interstitial");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Native waterfall for downloading_native; with a null listener it preloads into the AdCore
     * cache under this place key.
     */
    public static void loadDownloadingNative(Context context, LoadAdResult adResult) {
        String adConfig = AdConfigStorage.getInstance().getAdConfig("downloading_native");
        if (TextUtils.isEmpty(adConfig)) {
            return;
        }
        try {
            JSONObject adJson = new JSONObject(adConfig);
            JSONArray ids = adJson.getJSONArray("ids");
            List<AdConfig> adList = new ArrayList<>();
            for (int i = 0; i < ids.length(); i++) {
                JSONObject adJsonInfo = ids.getJSONObject(i);
                AdConfig adConfigInfo = new AdConfig();
                adConfigInfo.setSource(adJsonInfo.getString("source"));
                adConfigInfo.setType(adJsonInfo.getString("type"));
                adConfigInfo.setPriority(adJsonInfo.getInt("priority"));
                adConfigInfo.setId(adJsonInfo.getString("id"));
                adConfigInfo.setExpired_time(adJsonInfo.getInt("expired_time"));
                adList.add(adConfigInfo);
            }
            Collections.sort(adList, (adConfig1, adConfig2) -> adConfig1.getPriority() - adConfig2.getPriority());
            AdCore.cacheHomeNativeAd(context, adList, adResult, "downloading_native");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same native flow for downloaded_native, with its own cache key, so it never takes ads stored
     * for the other native places.
     */
    public static void loadDownloadedNative(Context context, LoadAdResult adResult) {
        String adConfig = AdConfigStorage.getInstance().getAdConfig("downloaded_native");
        if (TextUtils.isEmpty(adConfig)) {
            return;
        }
        try {
            JSONObject adJson = new JSONObject(adConfig);
            JSONArray ids = adJson.getJSONArray("ids");
            List<AdConfig> adList = new ArrayList<>();
            for (int i = 0; i < ids.length(); i++) {
                JSONObject adJsonInfo = ids.getJSONObject(i);
                AdConfig adConfigInfo = new AdConfig();
                adConfigInfo.setSource(adJsonInfo.getString("source"));
                adConfigInfo.setType(adJsonInfo.getString("type"));
                adConfigInfo.setPriority(adJsonInfo.getInt("priority"));
                adConfigInfo.setId(adJsonInfo.getString("id"));
                adConfigInfo.setExpired_time(adJsonInfo.getInt("expired_time"));
                adList.add(adConfigInfo);
            }
            Collections.sort(adList, (adConfig1, adConfig2) -> adConfig1.getPriority() - adConfig2.getPriority());
            AdCore.cacheHomeNativeAd(context, adList, adResult, "downloaded_native");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Interstitial waterfall for cache_complete; like the other interstitial places it shares no
     * cache entry with them.
     */
    public static void loadCacheCompleteAd(Context context, LoadAdResult adResult) {
        String adConfig = AdConfigStorage.getInstance().getAdConfig("cache_complete");
        if (TextUtils.isEmpty(adConfig)) {
            return;
        }
        try {
            JSONObject adJson = new JSONObject(adConfig);
            JSONArray ids = adJson.getJSONArray("ids");
            List<AdConfig> adList = new ArrayList<>();
            for (int i = 0; i < ids.length(); i++) {
                JSONObject adJsonInfo = ids.getJSONObject(i);
                AdConfig adConfigInfo = new AdConfig();
                adConfigInfo.setSource(adJsonInfo.getString("source"));
                adConfigInfo.setType(adJsonInfo.getString("type"));
                adConfigInfo.setPriority(adJsonInfo.getInt("priority"));
                adConfigInfo.setId(adJsonInfo.getString("id"));
                adConfigInfo.setExpired_time(adJsonInfo.getInt("expired_time"));
                adList.add(adConfigInfo);
            }
            Collections.sort(adList, (adConfig1, adConfig2) -> adConfig1.getPriority() - adConfig2.getPriority());
            AdCore.loadInterstitialAd(context, adList, adResult, "cache_complete");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
