/*
 * Runs a foreground download service that takes a URL from each start intent and picks a download
 * task from the URL's text. onCreate sets up the notification manager and builder, with a silent
 * low-importance channel on API 26 and up, and starts the foreground notification. onStartCommand
 * reuses that builder and id to show a downloading message. Instagram URLs run StoryDownloadTask
 * or PostDownloadTask on the io scheduler. Twitter URLs fetch the tweet by id into TweetCallback,
 * and a missing or other URL stops the service.
 */
package com.dalmetec.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import app.download.ActionRunnable
import app.download.PostDownloadTask
import app.download.StopServiceFunction
import app.download.StopSelfFunction
import app.download.StoryDownloadTask
import app.download.TweetCallback
import com.dalmetec.R
import com.dalmetec.activity.MainActivity
import com.twitter.sdk.android.core.TwitterCore
import androidx.core.app.NotificationCompat
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.schedulers.Schedulers

class DownloadService : Service() {
    companion object {
        const val defaultFlags = 0

        /**
         * Both lateinit fields are set in onCreate, so these accessors must not be called before
         * the service is created.
         */
        @JvmStatic
        fun getNotificationBuilder(service: DownloadService) = service.notificationBuilder

        @JvmStatic
        fun getNotificationManager(service: DownloadService) = service.notificationManager
    }

    lateinit var notificationManager: NotificationManager
    lateinit var notificationBuilder: NotificationCompat.Builder

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        // get notification manager
        notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // build notification
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 오레오 이상 버전 오레오(O) = 26
            // Create the NotificationChannel, but only on API 26 or higher.
            // The channel is silent and vibration-free.
            NotificationChannel("dalmetec_channel", "Download Service Channel", NotificationManager.IMPORTANCE_LOW).apply {
                // Configure the notification channel.
                vibrationPattern = longArrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0)
                enableLights(false)
                enableVibration(false)
                notificationManager.createNotificationChannel(this)
            }.let {
                notificationBuilder = NotificationCompat.Builder(this, it.id)
            }
        } else {
            // 오레오 아래 버전
            notificationBuilder = NotificationCompat.Builder(this, "dalmetec_channel")
        }
        // Writing the icon field directly sets the small icon of every notification built from
        // this builder.
        notificationBuilder.mNotification.icon = R.drawable.ic_download_service
        notificationBuilder.setContentTitle(getString(R.string.app_name))
        notificationBuilder.setContentIntent(PendingIntent.getActivity(this, 0, Intent(this, MainActivity::class.java), PendingIntent.FLAG_UPDATE_CURRENT))
        notificationBuilder.setOnlyAlertOnce(true)

        // onStartCommand uses the same id, so its notify call updates this foreground notification
        // instead of adding another.
        startForeground(1409, notificationBuilder.build())
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        var url: String? = intent?.getStringExtra("url")
        // A start without a url stops the service yet still returns START_STICKY.
        if (url == null) {
            stopSelf()
            return START_STICKY
        }
        notificationBuilder.setContentText(getString(R.string.downloading_now))
        notificationBuilder.mNotification.vibrate = longArrayOf()
        // start notifying
        notificationManager.notify(1409, notificationBuilder.build())
        when {
            // Checked before the twitter branch, so a URL containing both words is treated as
            // Instagram.
            url.contains("instagram") -> {
                // Story links go to StoryDownloadTask and other Instagram links to
                // PostDownloadTask. Each one stops the service when its task completes or fails.
                if (url.contains("/stories/") || url.contains("/s/")) {
                    val completable: Completable = Completable.fromAction(StoryDownloadTask(this, url))
                    completable.subscribeOn(Schedulers.io())
                        .subscribe(ActionRunnable(StopSelfFunction(this@DownloadService)), { it.printStackTrace(); stopSelf() })
                } else {
                    val completable: Completable = Completable.fromAction(PostDownloadTask(this, url))
                    completable.subscribeOn(Schedulers.io())
                        .subscribe(ActionRunnable(StopServiceFunction(this@DownloadService)), { it.printStackTrace(); stopSelf() })
                }
            }
            url.contains("twitter") -> {
                // parse twitter id from url
                // ex) https://twitter.com/$targetUserName/status/$tweetId?s=20
                // ex) "?s=20", -> irrelevant
                val idOrNull = try {
                    url.split("/")[5].split("?")[0].toLong()
                } catch (ignored: Exception) {
                    null    // parsing error
                }
                if (idOrNull == null)
                    stopSelf()     // parsing failed
                else {
                    // The tweet is looked up by its id alone, and TweetCallback receives the
                    // response together with the original url.
                    TwitterCore.getInstance().apiClient
                        .statusesService.show(idOrNull, null, null, null)
                        .enqueue(TweetCallback(this, url))
                }
            }
            else -> stopSelf()
        }
        return START_STICKY
    }
}
