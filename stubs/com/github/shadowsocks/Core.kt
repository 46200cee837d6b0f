// Stand-in for the shadowsocks VPN core (a device service and a remote server): it keeps the
// service state, goes Connecting then Connected on start and Stopping then Stopped on stop, and
// tells every bound connection. It sends no traffic.
package com.github.shadowsocks

import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.work.Configuration
import com.github.shadowsocks.aidl.IShadowsocksService
import com.github.shadowsocks.aidl.ShadowsocksConnection
import com.github.shadowsocks.bg.BaseService
import com.github.shadowsocks.database.Profile
import com.github.shadowsocks.database.ProfileManager
import com.github.shadowsocks.preference.DataStore
import kotlin.reflect.KClass

object Core : Configuration.Provider {
    lateinit var app: Application
    lateinit var configureIntent: KClass<out Any>
    private val handler by lazy { Handler(Looper.getMainLooper()) }
    internal val connections = mutableListOf<ShadowsocksConnection.Callback>()
    var state = BaseService.State.Stopped
        private set

    internal val service = object : IShadowsocksService {
        override val state get() = Core.state.ordinal
    }

    fun init(app: Application, configureClass: KClass<out Any>) {
        this.app = app
        this.configureIntent = configureClass
    }

    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()

    fun updateNotificationChannels() {}

    fun switchProfile(id: Long): Profile? {
        DataStore.profileId = id
        return ProfileManager.getProfile(id)
    }

    fun startService() {
        if (state.canStop) return
        moveTo(BaseService.State.Connecting)
        moveTo(BaseService.State.Connected)
    }

    fun stopService() {
        if (!state.canStop) return
        moveTo(BaseService.State.Stopping)
        moveTo(BaseService.State.Stopped)
    }

    private fun moveTo(next: BaseService.State) = handler.post {
        state = next
        val name = ProfileManager.getProfile(DataStore.profileId)?.host
        connections.toList().forEach { it.stateChanged(next, name, null) }
    }
}
