package com.video.downloader.twitter.value.base;

import com.video.downloader.twitter.value.entity.BaseStorage;

/**
 * The VPN server list as its JSON array text.
 */
public class ServiceConfigStorage extends BaseStorage {

    private volatile static ServiceConfigStorage serviceConfigStorage;

    private ServiceConfigStorage(String mmapID) {
        super(mmapID);
    }

    public static ServiceConfigStorage getInstance() {
        if (serviceConfigStorage == null) {
            synchronized (ServiceConfigStorage.class) {
                if (serviceConfigStorage == null) {
                    serviceConfigStorage = new ServiceConfigStorage("service_config");
                }
            }
        }
        return serviceConfigStorage;
    }

    public void setServiceConfig(String serviceConfig) {
        mmkv.encode("service_config", serviceConfig);
    }

    public String getServiceConfig() {
        return mmkv.decodeString("service_config");
    }
}
