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
        instance = this
        nightMode = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("pref_night_mode", false)
        val tracker = ActivityTracker(null)
        ActivityTracker.instance = tracker
        registerActivityLifecycleCallbacks(tracker)
    }

    companion object {
        @JvmStatic
        lateinit var instance: App
            private set

        @JvmStatic
        fun get(): App = instance

        @JvmStatic
        val context: Context
            get() = instance.applicationContext
    }
}
