package com.dalmetec.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.util.Log
import c.f.e.x.t_2
import com.google.firebase.messaging.FirebaseMessagingService
import com.dalmetec.R
import com.dalmetec.activity.MainActivity
import n.i.b.l

class MyFirebaseMessagingService : FirebaseMessagingService() {
    /**
     * Both the sender and the data payload are only logged. Only a notification payload produces a
     * visible notification.
     */
    override fun e(remoteMessage: t_2) {
        Log.d("MyFirebaseMsgService", "From: " + remoteMessage.c_4.getString("from"))

        // Check if message contains a data payload.
        if (remoteMessage.c().isNotEmpty()) {
            Log.d("MyFirebaseMsgService", "Message data payload: " + remoteMessage.c())
        }

        // Check if message contains a notification payload.
        remoteMessage.f()?.let {
            Log.d("MyFirebaseMsgService", "Message Notification Body: ${it.a}")
            sendNotification(it.a)
        }
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private fun sendNotification(messageBody: String?) {
        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // FLAG_ONE_SHOT lets this PendingIntent be sent only once.
        val pendingIntent = PendingIntent.getActivity(
            this, 0 /* Request code */, intent,
            PendingIntent.FLAG_ONE_SHOT
        )

        val channelId = getString(R.string.default_notification_channel_id)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = l(this, channelId)
        notificationBuilder.u.icon = R.mipmap.ic_launcher
        notificationBuilder.d("FCM Message")
        notificationBuilder.c(messageBody)
        notificationBuilder.e(16, true)
        notificationBuilder.h(defaultSoundUri)
        notificationBuilder.f = pendingIntent

        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                channelId,
                getString(R.string.default_notification_channel_name),
                NotificationManager.IMPORTANCE_HIGH
            )
            notificationManager.createNotificationChannel(channel)
        }

        // The fixed id 0 means each new message replaces the previous notification instead of
        // stacking.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.a())
    }
}
