package com.video.downloader.twitter.value.base;

import com.video.downloader.twitter.value.entity.BaseStorage;

/**
 * Business settings: the recommended post link offered to new users.
 */
public class BusConfigStorage extends BaseStorage {

    private volatile static BusConfigStorage busConfigStorage;

    private BusConfigStorage(String mmapID) {
        super(mmapID);
    }

    public static BusConfigStorage getInstance() {
        if (busConfigStorage == null) {
            synchronized (BusConfigStorage.class) {
                if (busConfigStorage == null) {
                    busConfigStorage = new BusConfigStorage("bus_config");
                }
            }
        }
        return busConfigStorage;
    }

    public void setRecommendedUrl(String url) {
        mmkv.encode("recommended_url", url);
    }

    public String getRecommendedUrl() {
        return mmkv.decodeString("recommended_url");
    }
}
