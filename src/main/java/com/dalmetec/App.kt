package com.dalmetec

import android.app.Application
import android.content.Context
import android.preference.PreferenceManager
import android.util.Log
import app.core.ActivityTracker
import com.twitter.sdk.android.core.DefaultLogger
import com.twitter.sdk.android.core.Twitter
import com.twitter.sdk.android.core.TwitterAuthConfig
import com.twitter.sdk.android.core.TwitterConfig

class App : Application() {

    @JvmField
    var nightMode: Boolean = false

    override fun onCreate() {
        super.onCreate()
        app = this
        nightMode = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("pref_night_mode", false)
        val tracker = ActivityTracker(null)
        ActivityTracker.instance = tracker
        registerActivityLifecycleCallbacks(tracker)
        // No consumer key ships with the app: the placeholders are the ones MainActivity passes.
        Twitter.initialize(TwitterConfig.Builder(this).logger(DefaultLogger(Log.DEBUG))
            .twitterAuthConfig(TwitterAuthConfig(TWITTER_CONSUMER_KEY, TWITTER_CONSUMER_SECRET)).debug(true).build())
    }

    companion object {
        private const val TWITTER_CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY"
        private const val TWITTER_CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET"

        private lateinit var app: App

        val instance: App
            @JvmName("instance") get() = app

        @JvmStatic
        fun getInstance(): App = app

        @JvmStatic
        fun get(): App = app

        @JvmStatic
        val context: Context
            get() = app.applicationContext
    }
}
