package com.video.downloader.twitter.value.base;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Applies the three config texts to their storages. Each text is read whole before anything is
 * written, so a text that is not readable JSON of the expected shape writes nothing; it is logged
 * and never thrown.
 */
public class AdConstant {

    private static final String TAG = "AdConstant";

    /**
     * {"place": {"enable": true, "type": "interstitial", "ids": [...]}, ...}: each place's
     * {"ids": [...]} object, enable flag and type.
     */
    public static void initAdsConfig(String config) {
        try {
            JSONObject places = new JSONObject(config);
            JSONObject checked = new JSONObject();
            for (Iterator<String> it = places.keys(); it.hasNext(); ) {
                String place = it.next();
                JSONObject entry = places.getJSONObject(place);
                JSONObject ids = new JSONObject().put("ids", entry.getJSONArray("ids"));
                checked.put(place, new JSONObject().put("config", ids.toString())
                        .put("enable", entry.getBoolean("enable")).put("type", entry.getString("type")));
            }
            AdConfigStorage storage = AdConfigStorage.getInstance();
            for (Iterator<String> it = checked.keys(); it.hasNext(); ) {
                String place = it.next();
                JSONObject entry = checked.getJSONObject(place);
                storage.setAdConfig(place, entry.getString("config"));
                storage.setAdConfigEnable(place, entry.getBoolean("enable"));
                storage.setAdConfigType(place, entry.getString("type"));
            }
        } catch (JSONException | NullPointerException e) {
            Log.w(TAG, "ad config not applied: " + e.getMessage());
        }
    }

    /**
     * [{"ip", "remotePort", "password", "method", "rate"}, ...], kept as its text.
     */
    public static void initServiceConfig(String config) {
        try {
            JSONArray servers = new JSONArray(config);
            for (int i = 0; i < servers.length(); i++) {
                JSONObject server = servers.getJSONObject(i);
                server.getString("ip");
                server.getInt("remotePort");
                server.getString("password");
                server.getString("method");
                server.getInt("rate");
            }
            ServiceConfigStorage.getInstance().setServiceConfig(config);
        } catch (JSONException | NullPointerException e) {
            Log.w(TAG, "service config not applied: " + e.getMessage());
        }
    }

    /**
     * {"recommended_url": "https://twitter.com/..."}.
     */
    public static void initBusConfig(String config) {
        try {
            String url = new JSONObject(config).getString("recommended_url");
            BusConfigStorage.getInstance().setRecommendedUrl(url);
        } catch (JSONException | NullPointerException e) {
            Log.w(TAG, "bus config not applied: " + e.getMessage());
        }
    }
}
