/*
 * Hosts the main screen: a tabbed pager with HonorFragment and BrowserFragment, a navigation
 * drawer, and a button that starts or stops a Shadowsocks VPN connection. On creation it binds to
 * the VPN service through ShadowsocksConnection, whose callbacks (stateChanged,
 * onServiceConnected, onServiceDisconnected, onBinderDied) keep the cached state and call
 * onVStatus, which swaps the button image and sets AdCore.isOpen. foundHonor picks a server
 * address once from the stored service config. startHonor later looks up the active profile whose
 * host matches that address before launching the VPN permission flow. A URL that arrives in a
 * later intent is forwarded to listeners over EventBus.
 */
package com.video.downloader.twitter

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceDataStore

import com.github.shadowsocks.Core
import com.github.shadowsocks.aidl.IShadowsocksService
import com.github.shadowsocks.aidl.ShadowsocksConnection
import com.github.shadowsocks.aidl.TrafficStats
import com.github.shadowsocks.bg.BaseService
import com.github.shadowsocks.database.ProfileManager
import com.github.shadowsocks.preference.DataStore
import com.github.shadowsocks.preference.OnPreferenceDataStoreChangeListener
import com.github.shadowsocks.utils.StartService
import com.google.firebase.analytics.FirebaseAnalytics
import com.video.downloader.twitter.bus.EventBusMessage
import com.video.downloader.twitter.event.FirebaseUtils
import com.video.downloader.twitter.fragment.BrowserFragment
import com.video.downloader.twitter.fragment.HonorFragment
import com.video.downloader.twitter.helper.MediaDBHelper
import com.video.downloader.twitter.helper.UtilHelper
import com.video.downloader.twitter.mvp.BaseViewPagerActivity
import com.video.downloader.twitter.value.base.ServiceConfig
import com.video.downloader.twitter.value.base.ServiceConfigStorage
import com.video.downloader.twitter.value.loader.AdCore
import com.vmadalin.easypermissions.EasyPermissions

import es.dmoral.toasty.Toasty

import org.greenrobot.eventbus.EventBus
import org.json.JSONArray

import timber.log.Timber

class HonorActivity : BaseViewPagerActivity(), View.OnClickListener, EasyPermissions.PermissionCallbacks,
    ShadowsocksConnection.Callback,
    OnPreferenceDataStoreChangeListener, HonorCallback {

    /**
     * Request code passed to EasyPermissions for the storage request; the result is routed back
     * through onRequestPermissionsResult.
     */
    private val permissionStorageId = 333

    /**
     * Last known VPN service state, starting as Idle; its canStop flag decides whether the core
     * button stops or starts the connection.
     */
    private var state = BaseService.State.Idle

    /**
     * Set only by startHonor and cleared once Connected or Stopped arrives, so the vpn_connect
     * analytics event is logged once per user-started attempt and not for state changes the
     * service reports on its own.
     */
    private var isStartConnecting = false

    // StartService reports true when the VPN permission was not granted
    private val connect = registerForActivityResult(StartService()) { denied ->
        if (denied) {
            Toasty.warning(this@HonorActivity, "Permission denied to create a VPN service").show()
        }
    }

    override fun layoutResourceId(): Int {
        return R.layout.activity_honor
    }

    override fun tabLayoutId(): Int {
        return R.id.tl_honor
    }

    override fun viewpagerId(): Int {
        return R.id.vp_honor
    }

    /**
     * Binding to the VPN service: connected in onCreate, released in onDestroy, and rebuilt in
     * onBinderDied.
     */
    private val connection = ShadowsocksConnection(true)

    /**
     * Server address picked by foundHonor; startHonor matches it against profile hosts and
     * stateChanged reports it as the connect location. It keeps this initial value when no config
     * entry is picked, and foundHonor's catch resets it to the same value.
     */
    private var mCurrentIP: String = "203.0.113.10"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<ImageView>(R.id.view_honor_open_drawer).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_honor_rate_us).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_honor_private_policy).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_honor_clear_cache).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_honor_twitter).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_honor_tour_guide).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_honor_v_core).setOnClickListener(this)
        // mCurrentIP is read only by startHonor and by stateChanged while an attempt is pending,
        // so foundHonor running last here still sets the address before any user-started
        // connection.
        requestPermission()
        connection.connect(this, this)
        // Paired with unregisterChangeListener in onDestroy.
        DataStore.publicStore.registerChangeListener(this)
        foundHonor()
        FirebaseUtils.firebaseEvent(this, "page_show", "show", "main_page")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the registration and binding made in onCreate.
        DataStore.publicStore.unregisterChangeListener(this)
        connection.disconnect(this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // addFragment reads only the launching intent, so a URL delivered to an existing activity
        // is passed on as EventBus message 101 instead; null or empty values are dropped by
        // TextUtils.isEmpty.
        val twitterUrl = intent?.getStringExtra("twitterUrl")
        if (!TextUtils.isEmpty(twitterUrl)) {
            EventBus.getDefault().post(
                EventBusMessage(101, twitterUrl)
            )
        }
    }

    override fun addFragment(fragmentList: MutableList<Fragment>) {
        // A missing extra becomes an empty string for HonorFragment; tab order is HonorFragment
        // first, then BrowserFragment.
        val url = intent.getStringExtra("twitterUrl").orEmpty()
        fragmentList.add(HonorFragment.newInstance(url))
        fragmentList.add(BrowserFragment.newInstance())
    }

    override fun buildTabView(fragment: Fragment): View {
        val tabView = LayoutInflater.from(this).inflate(R.layout.tab_honor_item, null)
        val tvTabName = tabView.findViewById<TextView>(R.id.tv_tab_name)
        // The title is chosen by fragment type; any other fragment type keeps the layout's default
        // text.
        when (fragment) {
            is HonorFragment -> tvTabName.text = resources.getString(R.string.honor_app_name)
            is BrowserFragment -> tvTabName.text = resources.getString(R.string.honor_browser)
        }
        return tabView
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.view_honor_open_drawer -> {
                findViewById<DrawerLayout>(R.id.dl_honor_root).openDrawer(GravityCompat.START)
            }

            R.id.ll_honor_rate_us -> {
                UtilHelper.goGooglePlay(this)
                findViewById<DrawerLayout>(R.id.dl_honor_root).closeDrawer(GravityCompat.START)
            }

            R.id.ll_honor_private_policy -> {
                findViewById<DrawerLayout>(R.id.dl_honor_root).closeDrawer(GravityCompat.START)
                startActivity(Intent(this, RulesActivity::class.java))
            }

            R.id.ll_honor_clear_cache -> {
                findViewById<DrawerLayout>(R.id.dl_honor_root).closeDrawer(GravityCompat.START)
                MediaDBHelper.deleteAll()
                Toasty.info(this, "All medias has been deleted").show()
            }
            R.id.iv_honor_twitter -> {
                UtilHelper.openTwitter(this)
            }
            R.id.iv_honor_tour_guide -> {
                startActivity(Intent(this, IntroduceActivity::class.java))
            }

            R.id.iv_honor_v_core -> {
                // canStop is read from the cached state field, so a tap in a stoppable state stops
                // the service and any other state starts a new connection.
                if (state.canStop) stopHonor() else startHonor()
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result so EasyPermissions can call onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun stateChanged(state: BaseService.State, profileName: String?, msg: String?) {
        // Repeated reports of the same state are ignored, so analytics and the button update run
        // only on an actual change.
        if (this.state.name == state.name) return
        this.state = state
        // report the result of a connection started by the user
        if (isStartConnecting) {
            val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
            val bundle = Bundle()
            // Only Connected and Stopped settle an attempt; any other state leaves
            // isStartConnecting set, so the outcome is logged when one of those two finally
            // arrives.
            if (state == BaseService.State.Connected) {
                bundle.putString("vpn_connect_status", "success")
                bundle.putString("vpn_connect_location", mCurrentIP)
                firebaseAnalytics.logEvent("vpn_connect", bundle)
                isStartConnecting = false
            } else if (state == BaseService.State.Stopped) {
                bundle.putString("vpn_connect_status", "failed")
                bundle.putString("vpn_connect_location", mCurrentIP)
                firebaseAnalytics.logEvent("vpn_connect", bundle)
                isStartConnecting = false
            }
        }
        // Only Connected and Stopped change the button; other states leave it as it was.
        if (this.state == BaseService.State.Connected) {
            onVStatus(true)
            return
        }

        if (this.state == BaseService.State.Stopped) {
            onVStatus(false)
            return
        }
    }

    override fun onServiceConnected(service: IShadowsocksService) {
        // The service reports its state as an integer that is used as an index into the State
        // enum, so both sides must share the same ordering. This sets the cache directly, without
        // the duplicate check or the analytics of stateChanged.
        state = BaseService.State.values()[service.state]
        if (state == BaseService.State.Connected) {
            onVStatus(true)
            return
        }
        if (state == BaseService.State.Stopped) {
            onVStatus(false)
            return
        }
    }

    override fun onServiceDisconnected() {
        super.onServiceDisconnected()
        // With no binding the cached state falls back to Idle and the button shows closed.
        state = BaseService.State.Idle
        onVStatus(false)
    }

    override fun trafficUpdated(profileId: Long, stats: TrafficStats) {
        super.trafficUpdated(profileId, stats)
    }

    override fun trafficPersisted(profileId: Long) {
        super.trafficPersisted(profileId)
    }

    override fun onBinderDied() {
        super.onBinderDied()
        // Rebinds after the service dies: disconnect drops the old binding before connect starts a
        // new one, and the button shows closed until the new binding reports a state.
        connection.disconnect(this)
        connection.connect(this, this)
        onVStatus(false)
    }

    override fun onShouldOpenCore() {
        // Lets other components holding a HonorCallback start the connection through the same
        // checks as the core button.
        startHonor()
    }

    override fun onPreferenceDataStoreChanged(store: PreferenceDataStore, key: String) {

    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {

    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {

    }

    private fun requestPermission() {
        // Asks for write access to external storage only when it is not already held.
        if (!EasyPermissions.hasPermissions(this, WRITE_EXTERNAL_STORAGE)) {
            EasyPermissions.requestPermissions(
                this,
                "Storage Permission is Needed to Access External Files",
                permissionStorageId,
                WRITE_EXTERNAL_STORAGE
            )
        }
    }

    private fun foundHonor() {
        // The stored config is expected to be a JSON array of objects with ip, remotePort,
        // password, method and rate; a missing key or malformed text throws, and the catch resets
        // mCurrentIP.
        val serviceConfig = ServiceConfigStorage.getInstance().serviceConfig
        try {
            val jsonArray = JSONArray(serviceConfig)
            val configs = mutableListOf<ServiceConfig>()
            (0 until jsonArray.length()).forEach {
                val json = jsonArray.getJSONObject(it)
                val config = ServiceConfig()
                config.ip = json.getString("ip")
                config.remotePort = json.getInt("remotePort")
                config.password = json.getString("password")
                config.method = json.getString("method")
                config.rate = json.getInt("rate")
                configs.add(config)
            }
            // A draw from 1 to 100 is compared with each entry's rate in list order, and the first
            // entry whose rate is at or above the draw wins. For example, a draw of 40 with rates
            // 30 then 70 skips the first entry and picks the second. If no rate reaches the draw,
            // mCurrentIP keeps its earlier value.
            val randoms = (1..100).random()
            Timber.tag("MainActivity--").d("foundHonor: randoms->%s", randoms)
            configs.forEach {
                if (randoms <= it.rate) {
                    // Inside the inline forEach this return leaves foundHonor itself, so later
                    // entries are not checked.
                    mCurrentIP = it.ip
                    return
                }
            }
        } catch (e: Exception) {
            mCurrentIP = "203.0.113.10"
        }
    }

    private fun startHonor() {
        //建立VPN连接
        val ip = mCurrentIP
        // Finds the active profile whose host equals the chosen address. If the list is null, no
        // host matches or the id is 0, the method returns with no feedback and isStartConnecting
        // stays false.
        val profiles = ProfileManager.getActiveProfiles()
        val profileId = profiles?.find { it.host == ip }?.id ?: return
        if (profileId == 0L) {
            return
        }
        // The profile is switched and isStartConnecting is set before the permission flow starts,
        // so stateChanged can credit the resulting Connected or Stopped to this attempt.
        Core.switchProfile(profileId)
        isStartConnecting = true
        connect.launch(null)
    }

    private fun stopHonor() {
        // The button does not change here; it changes when stateChanged later receives Stopped.
        Core.stopService()
    }

    private fun onVStatus(isOpen: Boolean) {
        if (isOpen) {
            // Connected shows the opened image, sets AdCore.isOpen and posts EventBus message 100;
            // the closed branch resets the image and the flag but posts nothing.
            findViewById<ImageView>(R.id.iv_honor_v_core).background =
                resources.getDrawable(R.mipmap.ic_honor_v_opened)
            AdCore.isOpen = true
            EventBus.getDefault().post(
                EventBusMessage(
                    100,
                    "v opened"
                )
            )
        } else {
            findViewById<ImageView>(R.id.iv_honor_v_core).background =
                resources.getDrawable(R.mipmap.ic_honor_v_closed)
            AdCore.isOpen = false
        }
    }

}
