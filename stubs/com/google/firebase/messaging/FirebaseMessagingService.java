// Stand-in for Firebase's FirebaseMessagingService (com.google.firebase.messaging, not served
// here): a plain Service. A message arrives as the extras of the Intent it is started with (as
// FCM hands them over: "from", the data keys, "gcm.notification.body"); it goes to
// onMessageReceived and the service then stops.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getExtras() != null) {
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
