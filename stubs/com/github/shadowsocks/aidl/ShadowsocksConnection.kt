// Stand-in for shadowsocks' service connection: binding registers the callback with the stand-in
// service and reports it connected on the main looper.
package com.github.shadowsocks.aidl

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.github.shadowsocks.Core
import com.github.shadowsocks.bg.BaseService

class ShadowsocksConnection(private val listenForDeath: Boolean = false) {
    interface Callback {
        fun stateChanged(state: BaseService.State, profileName: String?, msg: String?)
        fun trafficUpdated(profileId: Long, stats: TrafficStats) {}
        fun trafficPersisted(profileId: Long) {}
        fun onServiceConnected(service: IShadowsocksService)
        fun onServiceDisconnected() {}
        fun onBinderDied() {}
    }

    private var callback: Callback? = null

    /**
     * The context binds nothing here; the callback just joins Core's list, whereas shadowsocks
     * binds its service through the context.
     */
    fun connect(context: Context, callback: Callback) {
        if (this.callback != null) return
        this.callback = callback
        Core.connections.add(callback)
        Handler(Looper.getMainLooper()).post {
            if (this.callback === callback) callback.onServiceConnected(Core.service)
        }
    }

    fun disconnect(context: Context) {
        callback?.let { Core.connections.remove(it) }
        callback = null
    }
}
