// Stand-in for androidx.core.app.NotificationCompat (AndroidX Core): its Builder collects the
// notification's fields and builds a real android.app.Notification through Notification.Builder
// on the given channel. Icon, vibration and flags are set on mNotification as in AndroidX.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;

public class NotificationCompat {

    public static class Builder {
        public Notification mNotification = new Notification();
        private final Context context;
        private final String channelId;
        private CharSequence contentTitle;
        private CharSequence contentText;
        private PendingIntent contentIntent;
        private int progressMax;
        private int progress;
        private boolean progressIndeterminate;

        public Builder(Context context, String channelId) {
            this.context = context;
            this.channelId = channelId;
            mNotification.when = System.currentTimeMillis();
        }

        public Builder setContentTitle(CharSequence title) {
            contentTitle = title;
            return this;
        }

        public Builder setContentText(CharSequence text) {
            contentText = text;
            return this;
        }

        public Builder setContentIntent(PendingIntent intent) {
            contentIntent = intent;
            return this;
        }

        public Builder setProgress(int max, int progress, boolean indeterminate) {
            progressMax = max;
            this.progress = progress;
            progressIndeterminate = indeterminate;
            return this;
        }

        public Builder setOnlyAlertOnce(boolean onlyAlertOnce) {
            setFlag(Notification.FLAG_ONLY_ALERT_ONCE, onlyAlertOnce);
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            setFlag(Notification.FLAG_AUTO_CANCEL, autoCancel);
            return this;
        }

        public Builder setSound(Uri sound) {
            mNotification.sound = sound;
            return this;
        }

        private void setFlag(int mask, boolean value) {
            mNotification.flags = value ? mNotification.flags | mask : mNotification.flags & ~mask;
        }

        /**
         * Only the channel, when, icon, title, text, intent and progress go to
         * Notification.Builder, and vibrate, sound and flags are copied afterwards; AndroidX's
         * build also carries over the rest of mNotification, such as its icon level, ticker text,
         * lights and defaults.
         */
        public Notification build() {
            Notification notification = new Notification.Builder(context, channelId)
                    .setWhen(mNotification.when)
                    .setSmallIcon(mNotification.icon)
                    .setContentTitle(contentTitle)
                    .setContentText(contentText)
                    .setContentIntent(contentIntent)
                    .setProgress(progressMax, progress, progressIndeterminate)
                    .build();
            notification.vibrate = mNotification.vibrate;
            notification.sound = mNotification.sound;
            notification.flags |= mNotification.flags;
            return notification;
        }
    }
}
