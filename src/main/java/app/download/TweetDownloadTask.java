/*
 * Runs one Twitter feed download on the calling thread. It saves a history entry tagged twitter,
 * posts a DownloadState, and blocks while FeedDownloader streams progress into notification 1409.
 * It then sets completion text on that notification and posts a DownloadState carrying the feed.
 * DownloadTweetFunction creates one per Feed, and it runs when that Completable is subscribed.
 */
package app.download;

import app.core.EventBus;
import app.download2.FeedDownloader;
import app.db.DatabaseHelper;
import app.feed.model.DownloadState;
import app.feed.model.Feed;
import app.feed.model.HistoryItem;

import com.dalmetec.service.DownloadService;

import androidx.core.app.NotificationCompat;

public final class TweetDownloadTask implements io.reactivex.rxjava3.functions.Action {
    public final DownloadService service;
    public final Feed feed;

    @Override
    public final void run() {
        DatabaseHelper db = DatabaseHelper.Companion.getInstance(service);
        // The HistoryItem starts from constructor defaults, and url, user id, name, picture,
        // source and current time are filled in before saving.
        HistoryItem history = new HistoryItem(0L, null, null, null, null, null, 0L, 127);
        history.url = this.feed.url;
        history.userId = this.feed.userId;
        history.username = this.feed.username;
        history.profilePic = this.feed.profilePic;
        history.sns = "twitter";
        history.wdate = System.currentTimeMillis();
        db.saveHistory(history);
        EventBus eventBus = EventBus.INSTANCE;
        eventBus.post(new DownloadState(1, 0, null, 4));
        // blockingForEach returns only when the download stream completes, and an error from the
        // stream is thrown out of run.
        FeedDownloader.Companion.getInstance(service).download(feed, false).blockingForEach(new io.reactivex.rxjava3.functions.Consumer() {
            @Override
            public void accept(Object value) {
                Integer progress = (Integer) value;
                NotificationCompat.Builder builder = DownloadService.getNotificationBuilder(TweetDownloadTask.this.service);
                // Each Integer is shown against a maximum of 100 and as text such as 42%.
                builder.setProgress(100, progress, false);
                builder.mNotification.vibrate = new long[0];
                builder.setContentText(progress + "%");
                DownloadService.getNotificationManager(TweetDownloadTask.this.service).notify(1409, DownloadService.getNotificationBuilder(TweetDownloadTask.this.service).build());
            }
        });
        NotificationCompat.Builder builder = DownloadService.getNotificationBuilder(service);
        builder.setContentText("\ub2e4\uc6b4\ub85c\ub4dc \uc644\ub8cc");
        builder.mNotification.vibrate = new long[0];
        // Reusing id 1409 replaces the progress notification rather than adding a second one.
        DownloadService.getNotificationManager(service).notify(1409, DownloadService.getNotificationBuilder(service).build());
        eventBus.post(new DownloadState(3, 0, feed));
    }

    public TweetDownloadTask(DownloadService service, Feed feed) {
        this.service = service;
        this.feed = feed;
    }
}
