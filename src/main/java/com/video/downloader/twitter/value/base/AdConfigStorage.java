/*
 * Singleton BaseStorage, given the ID "ad_config", that keeps per-placement ad settings in its
 * mmkv store. Each setting's key is the placement name plus a suffix, so placement "banner" uses
 * "banner_config", "banner_enable" and "banner_type".
 */
package com.video.downloader.twitter.value.base;

import com.video.downloader.twitter.value.entity.BaseStorage;

/**
 * 广告配置类
 */
public class AdConfigStorage extends BaseStorage {

    private volatile static AdConfigStorage adConfigStorage;
    private final String adPlaceConfig = "_config";
    private final String adPlaceEnable = "_enable";
    private final String adPlaceType = "_type";

    private AdConfigStorage(String mmapID) {
        super(mmapID);
    }

    /**
     * Double-checked locking on the volatile field creates the instance once even if several
     * threads call this first.
     */
    public static AdConfigStorage getInstance() {
        if (adConfigStorage == null) {
            synchronized (AdConfigStorage.class) {
                if (adConfigStorage == null) {
                    adConfigStorage = new AdConfigStorage("ad_config");
                }
            }
        }
        return adConfigStorage;
    }

    public void adConfigIsWrite() {
        mmkv.encode("ad_config_is_write", true);
    }

    public boolean isAdConfigWrite() {
        return mmkv.decodeBool("ad_config_is_write", false);
    }

    //设置广告配置
    public void setAdConfig(String adPlace, String adPlaceConfig) {
        // The parameter shadows the suffix field, so this.adPlaceConfig is needed to reach
        // "_config"; getAdConfig has no such shadowing.
        mmkv.encode(adPlace + this.adPlaceConfig, adPlaceConfig);
    }

    //获取广告配置
    public String getAdConfig(String adPlace) {
        return mmkv.decodeString(adPlace + adPlaceConfig);
    }

    //设置广告配置是否启用
    public void setAdConfigEnable(String adPlace, boolean enable) {
        mmkv.encode(adPlace + adPlaceEnable, enable);
    }

    //获取广告配置是否启用
    public boolean getAdConfigEnable(String adPlace) {
        // Unlike isAdConfigWrite, no default is passed, so an unset placement gets the store's own
        // default.
        return mmkv.decodeBool(adPlace + adPlaceEnable);
    }

    //设置广告配置类型
    public void setAdConfigType(String adPlace, String type) {
        mmkv.encode(adPlace + this.adPlaceType, type);
    }

    //获取广告配置类型
    public String getAdConfigType(String adPlace) {
        return mmkv.decodeString(adPlace + adPlaceType);
    }

}
