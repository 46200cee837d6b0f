// Stand-in for shadowsocks' profile store, kept in memory: ids count up from 1, and the listener
// hears of every add and clear.
package com.github.shadowsocks.database

object ProfileManager {
    interface Listener {
        fun onAdd(profile: Profile)
        fun onRemove(profileId: Long)
        fun onCleared()
        fun reloadProfiles()
    }

    private var listener: Listener? = null
    private val profiles = linkedMapOf<Long, Profile>()
    private var nextId = 1L

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun createProfile(profile: Profile = Profile()): Profile {
        profile.id = nextId++
        profiles[profile.id] = profile
        listener?.onAdd(profile)
        return profile
    }

    fun getProfile(id: Long): Profile? = profiles[id]

    fun clear() {
        profiles.clear()
        listener?.onCleared()
    }

    fun getActiveProfiles(): List<Profile>? = profiles.values.toList().ifEmpty { null }
}
