// Stand-in for shadowsocks' settings store, kept in memory; listeners hear of every change.
package com.github.shadowsocks.preference

import androidx.preference.PreferenceDataStore

object DataStore {
    class PublicStore : PreferenceDataStore() {
        private val values = mutableMapOf<String, Long>()
        private val listeners = mutableSetOf<OnPreferenceDataStoreChangeListener>()

        fun registerChangeListener(listener: OnPreferenceDataStoreChangeListener) {
            listeners.add(listener)
        }

        fun unregisterChangeListener(listener: OnPreferenceDataStoreChangeListener) {
            listeners.remove(listener)
        }

        override fun getLong(key: String, defValue: Long) = values[key] ?: defValue

        override fun putLong(key: String, value: Long) {
            values[key] = value
            listeners.toList().forEach { it.onPreferenceDataStoreChanged(this, key) }
        }
    }

    /**
     * Values live only in memory and are lost with the process, unlike shadowsocks, whose public
     * store is database-backed.
     */
    val publicStore = PublicStore()

    var profileId: Long
        get() = publicStore.getLong("profileId", 0)
        set(value) = publicStore.putLong("profileId", value)
}
