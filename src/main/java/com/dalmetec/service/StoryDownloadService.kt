/*
 * Runs a foreground service that downloads a queue of feed items one at a time, updating one
 * notification and posting StoryDownloadState events as it goes. onStartCommand adds the items
 * from its intent, skipping feedIds that are already queued, and starts the chain only when the
 * queue was empty. downloadNext handles the head item, removes it on completion or error, and then
 * calls itself. totalCount and completedCount are shared by both paths and reset only when a batch
 * starts on an empty queue. Once the queue drains, the service stops itself ten seconds later
 * unless new items arrived.
 */
package com.dalmetec.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import app.core.EventBus
import app.download2.FeedDownloader
import app.feed.model.Feed
import app.feed.model.StoryDownloadState
import app.feed.model.StoryDownloadingState
import com.dalmetec.R
import com.dalmetec.activity.MainActivity
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class StoryDownloadService : Service() {
	private lateinit var notificationBuilder: NotificationCompat.Builder
	private lateinit var notificationManager: NotificationManager
	/**
	 * The head is the item being downloaded; it stays in the list until it finishes or fails, so
	 * the feedId filter in onStartCommand covers it too.
	 */
	private val pendingItems = ArrayList<Feed>()
	private var totalCount: Int = 0;
	/**
	 * Finished and failed items both count here; totalCount grows when items arrive during a
	 * batch.
	 */
	private var completedCount: Int = 0;

	private fun downloadNext() {
		val item = pendingItems.firstOrNull()
		if (item !== null) {
			val downloadManager = FeedDownloader.getInstance(this@StoryDownloadService)
			// The subscriber does nothing because the work happens in doOnComplete and doOnError;
			// the empty error consumer keeps a failure from going to the global RxJava error
			// handler.
			val emptyConsumer = Consumer<Any> {}
			val emptyAction = Action {}
			// The same progress bookkeeping runs whether the item completed or failed
			downloadManager.download(item, true)
				.subscribeOn(Schedulers.io())
				// The queue is changed only on the main thread, where onStartCommand adds to it.
				.observeOn(AndroidSchedulers.mainThread())
				.doOnComplete(Action {
					completedCount++;
					val builder = notificationBuilder
					builder.setProgress(totalCount, completedCount, false)
					builder.mNotification.vibrate =  longArrayOf()
					builder.setContentText("${completedCount}/${totalCount}")
					// The same notification id as startForeground, so each update replaces the
					// foreground notification.
					notificationManager.notify(1410, notificationBuilder.build())
					// Guards the division; with 3 of 8 done, integer division reports 37.
					if (totalCount > 0) {
						// report the percentage done
						EventBus.post(StoryDownloadState(2, completedCount * 100 / totalCount, item))
					}
					// The head is removed before recursing, so the recursive call starts the next
					// item from inside this main-thread callback.
					pendingItems.removeAt(0)
					downloadNext()
				})
				.doOnError(Consumer<Throwable> {
					completedCount++;
					val builder = notificationBuilder
					builder.setProgress(totalCount, completedCount, false)
					builder.mNotification.vibrate =  longArrayOf()
					builder.setContentText("${completedCount}/${totalCount}")
					notificationManager.notify(1410, notificationBuilder.build())
					if (totalCount > 0) {
						EventBus.post(StoryDownloadState(2, completedCount * 100 / totalCount, item))
					}
					pendingItems.removeAt(0)
					downloadNext()
				})
				.subscribe(emptyConsumer, emptyConsumer, emptyAction)
		} else {
			// The queue is empty here, so the batch is reported finished with 100.
			EventBus.post(StoryDownloadState(3, 100))
			val builder = notificationBuilder
			builder.setContentText(this@StoryDownloadService.getString(R.string.download_completed))
			builder.mNotification.vibrate = longArrayOf()
			notificationManager.notify(1410, notificationBuilder.build())
			// Stop after a quiet period unless new items arrived meanwhile
			Observable.just(true)
				.delay(10L, TimeUnit.SECONDS).subscribeOn(Schedulers.computation())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(Consumer<Boolean> {
					// This runs on the main thread after the delay; if items came in meanwhile,
					// onStartCommand saw an empty queue and already restarted the chain.
					if (pendingItems.isEmpty()) {
						stopSelf()
					}
				})
		}
	}

	override fun onCreate() {
		super.onCreate()
		notificationManager = this@StoryDownloadService.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
		// Channels exist only from Android O; on older versions NotificationCompat ignores the
		// channel id.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			val channel = NotificationChannel(
				"storydown_channel",
				"StoryDownload Service Channel",
				NotificationManager.IMPORTANCE_LOW
			)
			// Low importance and disabled lights and vibration keep the frequent progress updates
			// quiet.
			channel.vibrationPattern = longArrayOf(0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L)
			channel.enableLights(false)
			channel.enableVibration(false)
			notificationManager.createNotificationChannel(channel)
			notificationBuilder = NotificationCompat.Builder(this@StoryDownloadService, channel.id)
		} else {
			notificationBuilder = NotificationCompat.Builder(this@StoryDownloadService,
				"storydown_channel")
		}
		notificationBuilder.mNotification.icon = R.drawable.ic_download_service
		notificationBuilder.setContentTitle(getString(R.string.app_name))
		notificationBuilder.setContentIntent(PendingIntent.getActivity(
			this, 0, Intent(this, MainActivity::class.java),
			PendingIntent.FLAG_UPDATE_CURRENT
		))
		// Repeated notify calls with this builder do not sound or vibrate again.
		notificationBuilder.setOnlyAlertOnce(true)
		startForeground(1410, notificationBuilder.build())

		// Answers each StoryDownloadingState event by posting state 6 with the current queue;
		// onDestroy removes this subscription.
		EventBus.subscribe(this@StoryDownloadService, StoryDownloadingState::class.java) {
			EventBus.post(StoryDownloadState(6, 0, null, pendingItems))
		}
	}

	override fun onBind(intent: Intent?): IBinder? {
		return null
	}

	override fun onDestroy() {
		super.onDestroy()
		EventBus.unsubscribe(this@StoryDownloadService)
	}

	override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
		// START_STICKY restarts may deliver a null intent; that case, or one without items, stops
		// the service.
		val items = intent?.getParcelableArrayListExtra<Feed>("items")
		if (items == null) {
			stopSelf()
		} else {
			// Read before adding, so it tells whether a download chain is already running.
			val isBlank = pendingItems.size == 0
			val uniqueItems = items.filter {
				pendingItems.map { it.feedId }.contains(it.feedId).not()
			}
			pendingItems.addAll(uniqueItems)
			if (isBlank) {
				val builder = notificationBuilder
				builder.setContentText(this@StoryDownloadService.getString(R.string.downloading_now))
				builder.mNotification.vibrate = longArrayOf()
				notificationManager.notify(1410, notificationBuilder.build())
				// A new batch resets the counters: 5 items added to an empty queue give 0/5.
				totalCount = pendingItems.size;
				completedCount = 0;
				downloadNext()
			} else {
				// During a batch, 2 of 5 done plus 3 new unique items shows 2/8; the running chain
				// picks the new items up.
				totalCount += uniqueItems.count()
				val builder = notificationBuilder
				builder.setProgress(totalCount, completedCount, false)
				builder.mNotification.vibrate =  longArrayOf()
				builder.setContentText("${completedCount}/${totalCount}")
				notificationManager.notify(1410, notificationBuilder.build())
			}
		}
		return START_STICKY
	}
}
