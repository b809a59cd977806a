/*
 * Downloads one story item from a story URL. It extracts the media id from the URL, fetches the
 * page with the stored session cookie, and reads the embedded config JSON for the owner and an
 * optional highlight id. It then asks StoryRepository for that user's stories or that highlight's
 * items and picks the one whose feedId equals the media id. The chosen Feed takes the page URL and
 * owner details, is saved to history and is downloaded with a progress notification, with a
 * DownloadState posted before and after. A missing id, page, config match, StoriesPage entry or
 * matching item ends run without posting.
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

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import androidx.core.app.NotificationCompat;

import io.reactivex.rxjava3.core.Single;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StoryDownloadTask implements io.reactivex.rxjava3.functions.Action {
    public final DownloadService service;
    public final String url;

    @Override
    public final void run() throws JSONException {
        Matcher storyMatcher = Pattern.compile("https?:\\/\\/w{0,3}\\.?instagram\\.com\\/stories\\/.*?\\/(\\d+)").matcher(url);
        String mediaId;
        if (storyMatcher.find(0)) {
            mediaId = storyMatcher.group(1);
        } else {
            // Fall back to the media id passed as a query parameter
            Matcher idMatcher = Pattern.compile("story_media_id=(\\d+)").matcher(url);
            // For instance, a URL containing story_media_id=678 gives 678.
            if (idMatcher.find(0)) {
                mediaId = idMatcher.group(1);
            } else {
                mediaId = null;
            }
        }
        // Without a media id nothing is fetched and run simply returns.
        if (mediaId != null) {
            SharedPreferences pref = androidx.preference.PreferenceManager.getDefaultSharedPreferences(service);
            HttpClient client = new HttpClient();
            client.cookie = pref.getString("insta_session_id", null);
            String html = HttpClient.getWithQuery$default(client, url, null, false, 6);
            if (html != null) {
                // The match runs from {"config": to the last }; on that line, semicolon included,
                // e.g. x = {"config":{}}; gives {"config":{}};.
                Matcher matcher = Pattern.compile("\\{\\\"config\":.+\\};").matcher(html);
                if (matcher.find(0)) {
                    JSONObject json = new JSONObject(matcher.group());
                    // A null viewer posts DownloadState(4, ...) and ends run before any entry data
                    // is read.
                    if (json.getJSONObject("config").isNull("viewer")) {
                        EventBus.INSTANCE.post(new DownloadState(4, 0, null, 4));
                        return;
                    }
                    JSONArray storiesPage = json.getJSONObject("entry_data").getJSONArray("StoriesPage");
                    // An empty StoriesPage array ends run without posting any state.
                    if (storiesPage.length() == 0) {
                        return;
                    }
                    // Only the first page entry is read, and its user supplies the id, picture and
                    // name later copied onto the Feed.
                    JSONObject reelData = storiesPage.getJSONObject(0);
                    JSONObject user = reelData.getJSONObject("user");
                    String userId = user.getString("id");
                    String profilePic = user.getString("profile_pic_url");
                    String username = user.getString("username");
                    String highlightId;
                    // A highlight object switches the lookup from the user's stories to that
                    // highlight's items.
                    if (reelData.has("highlight")) {
                        highlightId = reelData.getJSONObject("highlight").getString("id");
                    } else {
                        highlightId = null;
                    }
                    ArrayList<Feed> collector = new ArrayList<>();
                    Single stories;
                    AddAllConsumer consumer;
                    // The repository receives either the user id or the highlight id, with the
                    // other passed as null, and both consumer kinds fill collector the same way.
                    if (highlightId == null) {
                        stories = StoryRepository.Companion.getInstance().fetchStories(service, userId, null);
                        consumer = new AddAllConsumer(0, collector);
                    } else {
                        stories = StoryRepository.Companion.getInstance().fetchStories(service, null, highlightId);
                        consumer = new AddAllConsumer(1, collector);
                    }
                    stories.subscribe(consumer);
                    Feed feed = null;
                    // Takes the first item whose feedId equals mediaId; since equals is called on
                    // mediaId, a candidate with a null feedId simply does not match.
                    for (Feed candidate : collector) {
                        if (mediaId.equals(candidate.feedId)) {
                            feed = candidate;
                            break;
                        }
                    }
                    // With no match, run ends without saving history or posting any state.
                    if (feed != null) {
                        // The page URL and owner details overwrite the Feed's fields, so the
                        // history entry and the download both use them.
                        feed.url = url;
                        feed.username = username;
                        feed.profilePic = profilePic;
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
                        // This blocks until the download stream ends and updates notification 1409
                        // with each Integer progress out of 100.
                        FeedDownloader.Companion.getInstance(service).download(feed, false).blockingForEach(new io.reactivex.rxjava3.functions.Consumer() {
                            @Override
                            public void accept(Object value) {
                                Integer progress = (Integer) value;
                                NotificationCompat.Builder builder = DownloadService.getNotificationBuilder(StoryDownloadTask.this.service);
                                builder.setProgress(100, progress, false);
                                builder.mNotification.vibrate = new long[0];
                                builder.setContentText(progress + "%");
                                DownloadService.getNotificationManager(StoryDownloadTask.this.service).notify(1409, DownloadService.getNotificationBuilder(StoryDownloadTask.this.service).build());
                            }
                        });
                        // Reusing id 1409 replaces the progress notification with the completion
                        // text.
                        NotificationCompat.Builder builder = DownloadService.getNotificationBuilder(service);
                        builder.setContentText(service.getString(R.string.download_completed));
                        builder.mNotification.vibrate = new long[0];
                        DownloadService.getNotificationManager(service).notify(1409, DownloadService.getNotificationBuilder(service).build());
                        // The final post hands the downloaded feed to EventBus subscribers.
                        eventBus.post(new DownloadState(3, 0, feed));
                    }
                    return;
                }
            }
        }
    }

    public StoryDownloadTask(DownloadService service, String url) {
        this.service = service;
        this.url = url;
    }
}
