/*
 * Wraps an MMKV key-value store opened by ID in multi-process mode.
 */
package com.video.downloader.twitter.value.entity;

import com.tencent.mmkv.MMKV;

public class BaseStorage {

    public MMKV mmkv;

    public BaseStorage(String tag) {
        mmkv = MMKV.mmkvWithID(tag, MMKV.MULTI_PROCESS_MODE);
    }
}
