/*
 * Process-wide singleton of boolean flags kept in the "app_cache" MMKV store. Each getter reads
 * its key with a fixed default, and each setter writes straight to storage, so values last across
 * launches.
 */
package com.video.downloader.twitter.cache

object AppCache : BaseCache("app_cache") {

    /**
     * Stored under "is_first_into" and defaults to true, so a fresh install reads true until
     * something sets it false.
     */
    var isTourGuided: Boolean
        get() = mmkv.getBoolean("is_first_into", true)
        set(value) {
            mmkv.encode("is_first_into", value)
        }

    var isGoogleReferrer: Boolean
        get() = mmkv.getBoolean("isGoogleReferrer", false)
        set(value) {
            mmkv.encode("isGoogleReferrer", value)
        }

    var isUserFromFB: Boolean
        get() = mmkv.getBoolean("isUserFromFB", false)
        set(value) {
            mmkv.encode("isUserFromFB", value)
        }

    var isUserRecommendUrl: Boolean
        get() = mmkv.getBoolean("isUserRecommendUrl", false)
        set(value) {
            mmkv.encode("isUserRecommendUrl", value)
        }

}
