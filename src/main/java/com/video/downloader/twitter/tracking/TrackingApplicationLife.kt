/*
 * Detects when the whole app moves between foreground and background by counting started
 * activities. track registers this instance with the Application and stores the listener.
 * onActivityStarted reports the foreground when the count rises from zero, and onActivityStopped
 * reports the background when it falls back to zero. The other callbacks only log.
 */
package com.video.downloader.twitter.tracking

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log

/**
 * desc :Application的生命周期监听
 */
class TrackingApplicationLife : Application.ActivityLifecycleCallbacks {
    private val TAG = "LifeTag"
    private var currentState: Int = 0
    private val STATE_BACKGROUND = 1
    private var STATE_FOREGROUND = 0
    /**
     * Counts activities between onStart and onStop; moving between activities keeps it above zero
     * because the new one starts before the old one stops.
     */
    private var startedActivityCount: Int = 0

    private var appStateChangeListener: AppStateChangeListener? = null

    fun track(application: Application, appStateChangeListener: AppStateChangeListener) {
        application.registerActivityLifecycleCallbacks(this)
        this.appStateChangeListener = appStateChangeListener
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        Log.i(TAG, "onCreated " + activity.javaClass.simpleName)
    }

    override fun onActivityStarted(activity: Activity) {
        Log.i(TAG, "onStarted " + activity.javaClass.simpleName)
        // The check comes before the increment, so only the step from 0 to 1 notifies.
        if (startedActivityCount == 0) {
            currentState = STATE_FOREGROUND
            appStateChangeListener?.appTurnIntoForeground(activity)
        }
        startedActivityCount += 1
    }

    override fun onActivityResumed(activity: Activity) {
        Log.i(TAG, "onResumed " + activity.javaClass.simpleName)
    }

    override fun onActivityPaused(activity: Activity) {
        Log.i(TAG, "onPaused " + activity.javaClass.simpleName)
    }

    override fun onActivityStopped(activity: Activity) {
        Log.i(TAG, "Stopped " + activity.javaClass.simpleName)
        // Example: with one visible activity, stopping it takes the count from 1 to 0 and reports
        // the background.
        startedActivityCount -= 1
        if (startedActivityCount == 0) {
            currentState = STATE_BACKGROUND
            appStateChangeListener?.appTurnIntoBackGround(activity)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        Log.i(TAG, "onSaveState " + activity.javaClass.simpleName)
    }

    override fun onActivityDestroyed(activity: Activity) {
        Log.i(TAG, "onDestroyed " + activity.javaClass.simpleName)
    }

    /**
     * Each method receives the activity whose start or stop caused the change.
     */
    interface AppStateChangeListener {
        fun appTurnIntoForeground(activity: Activity)
        fun appTurnIntoBackGround(activity: Activity)
    }
}
