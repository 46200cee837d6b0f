/*
 * Base for key-value stores: each subclass gets its own MMKV instance named by its id, opened in
 * multi-process mode.
 */
package com.video.downloader.twitter.cache

import android.content.SharedPreferences

import com.tencent.mmkv.MMKV

open class BaseCache(private val id: String) {
    protected val mmkv: MMKV = MMKV.mmkvWithID(id, MMKV.MULTI_PROCESS_MODE)

    fun clear(): SharedPreferences.Editor = mmkv.clear()
}
