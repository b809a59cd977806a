/*
 * Downloads a single post from its page URL. It fetches the HTML with the stored session cookie,
 * cuts the embedded graphql JSON out with a regex, and turns shortcode_media into a Feed through
 * StoryRepository. It then saves a history entry and downloads the feed while updating a progress
 * notification. Everything runs in that order on the calling thread, and the download blocks until
 * it ends. EventBus gets one DownloadState before the download and one carrying the feed after it.
 */
package app.download;

import android.content.SharedPreferences;

import app.core.EventBus;
import app.core.HttpClient;
import app.download2.FeedDownloader;
import app.download2.StoryRepository;
import app.db.DatabaseHelper;
import app.feed.model.DownloadState;
import app.feed.model.Feed;
import app.feed.model.HistoryItem;

import com.dalmetec.R;
import com.dalmetec.service.DownloadService;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import androidx.core.app.NotificationCompat;

import org.json.JSONException;
import org.json.JSONObject;

public final class PostDownloadTask implements io.reactivex.rxjava3.functions.Action {
    public final DownloadService service;
    public final String url;

    @Override
    public final void run() throws JSONException {
        SharedPreferences pref = androidx.preference.PreferenceManager.getDefaultSharedPreferences(service);
        HttpClient client = new HttpClient();
        // The session id saved in the default preferences is sent as the cookie, or null when none
        // is stored.
        client.cookie = pref.getString("insta_session_id", null);
        String html = HttpClient.getWithQuery$default(client, url, null, false, 6);
        // When the request yields null, run returns without posting any state.
        if (html != null) {
            // The match is greedy from the first {"graphql" to the last } on the same line, e.g. x
            // = {"graphql":{"a":1}}; yields {"graphql":{"a":1}}.
            Matcher matcher = Pattern.compile("\\{\\\"graphql\\\".*\\}").matcher(html);
            if (!matcher.find(0)) {
                EventBus.INSTANCE.post(new DownloadState(4, 0, null, 4));
                return;
            }
            // Malformed matched text, or a missing graphql or shortcode_media key, throws
            // JSONException out of run.
            JSONObject json = new JSONObject(matcher.group()).getJSONObject("graphql");
            JSONObject mediaObject = json.getJSONObject("shortcode_media");
            StoryRepository repository = StoryRepository.Companion.getInstance();
            Feed feed = repository.parseStory(mediaObject);
            DatabaseHelper db = DatabaseHelper.Companion.getInstance(service);
            HistoryItem history = new HistoryItem(0L, null, null, null, null, null, 0L, 127);
            history.url = feed.url;
            history.userId = feed.userId;
            history.username = feed.username;
            history.profilePic = feed.profilePic;
            history.sns = "instagram";
            history.wdate = System.currentTimeMillis();
            db.saveHistory(history);
            EventBus eventBus = EventBus.INSTANCE;
            eventBus.post(new DownloadState(1, 0, null, 4));
            // This holds the thread until the download stream ends, and each Integer progress goes
            // to notification 1409 against a maximum of 100.
            FeedDownloader.Companion.getInstance(service).download(feed, false).blockingForEach(new io.reactivex.rxjava3.functions.Consumer() {
                @Override
                public void accept(Object value) {
                    Integer progress = (Integer) value;
                    NotificationCompat.Builder builder = DownloadService.getNotificationBuilder(PostDownloadTask.this.service);
                    builder.setProgress(100, progress, false);
                    builder.mNotification.vibrate = new long[0];
                    builder.setContentText(progress + "%");
                    DownloadService.getNotificationManager(PostDownloadTask.this.service).notify(1409, DownloadService.getNotificationBuilder(PostDownloadTask.this.service).build());
                }
            });
            // Posting under the same id 1409 replaces the progress notification with the
            // completion text.
            NotificationCompat.Builder builder = DownloadService.getNotificationBuilder(service);
            builder.setContentText(service.getString(R.string.download_completed));
            builder.mNotification.vibrate = new long[0];
            DownloadService.getNotificationManager(service).notify(1409, DownloadService.getNotificationBuilder(service).build());
            // This second post carries the downloaded feed to EventBus subscribers.
            eventBus.post(new DownloadState(3, 0, feed));
        }
    }

    public PostDownloadTask(DownloadService service, String url) {
        this.service = service;
        this.url = url;
    }
}
