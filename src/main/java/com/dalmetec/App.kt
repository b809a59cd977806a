/*
 * Keeps the running Application in a static slot for global access, reads the night-mode
 * preference once at start, and registers one ActivityTracker, also stored as its static instance,
 * for activity lifecycle callbacks.
 */
package com.dalmetec

import android.app.Application
import android.content.Context
import android.preference.PreferenceManager
import app.core.ActivityTracker

class App : Application() {

    @JvmField
    var nightMode: Boolean = false

    override fun onCreate() {
        super.onCreate()
        // Set first, because instance, getInstance and context throw until onCreate has run.
        app = this
        nightMode = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("pref_night_mode", false)
        val tracker = ActivityTracker(null)
        ActivityTracker.instance = tracker
        registerActivityLifecycleCallbacks(tracker)
    }

    companion object {
        private lateinit var app: App

        val instance: App
            @JvmName("instance") get() = app

        @JvmStatic
        fun getInstance(): App = app

        @JvmStatic
        val context: Context
            get() = app.applicationContext
    }
}
