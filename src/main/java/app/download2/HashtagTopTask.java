/*
 * Loads the top posts of a hashtag from the tag's explore page in JSON form, requested with the
 * __a=1 query, and returns them as Feed entries flagged as tag results. There is no paging: one
 * request and no cursor. Encoding and JSON errors are caught and printed, and the list built so
 * far is returned. A null response or an unparsed body gives an empty list, and each post waits on
 * a database check before it is added.
 */
package app.download2;

import android.content.SharedPreferences;

import app.db.AppUtilKt;
import app.db.DatabaseHelper;
import app.core.HttpClient;
import app.feed.model.Feed;

import com.dalmetec.App;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HashtagTopTask implements Callable<List<Feed>> {
    public final String tag;

    public HashtagTopTask(String tag) {
        this.tag = tag;
    }

    @Override
    public List<Feed> call() {
        DatabaseHelper databaseHelper = DatabaseHelper.Companion.getInstance(App.getContext());
        SharedPreferences preferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(App.getContext());
        List<Feed> feeds = new ArrayList<>();
        HttpClient httpClient = new HttpClient();
        httpClient.cookie = preferences.getString("insta_session_id", null);
        try {
            // The tag is URL-encoded so that spaces or non-ASCII letters can go into the path; for
            // example, a space becomes +.
            String url = "https://www.instagram.com/explore/tags/" + URLEncoder.encode(this.tag, "utf-8") + "/?__a=1";
            // mask 6: the query map and the boolean flag keep their default values
            String response = HttpClient.getWithQuery$default(httpClient, url, null, false, 6);
            if (response != null) {
                JSONObject json = AppUtilKt.parseJsonObject(response);
                if (json != null) {
                    // A missing key anywhere in this chain throws JSONException, caught below, so
                    // an unexpected response shape returns an empty list.
                    JSONArray edges = json.getJSONObject("graphql").getJSONObject("hashtag").getJSONObject("edge_hashtag_to_top_posts").getJSONArray("edges");
                    int length = edges.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject node = edges.getJSONObject(i).getJSONObject("node");
                        String shortcode = node.getString("shortcode");
                        Feed feed = new Feed(0, null, null, null, 0, null, null, null, null, null, 0L, 0L, null, false, false, null, null, 131071);
                        feed.tags = true;
                        feed.feedId = node.getString("id");
                        feed.type = "feed";
                        feed.typename = node.getString("__typename");
                        feed.url = "https://www.instagram.com/p/" + shortcode + '/';
                        // Seconds scaled by 1000 to milliseconds, matching the other tasks.
                        feed.timestamp = node.getLong("taken_at_timestamp") * 1000L;
                        feed.displayUrl = node.getString("display_url");
                        // Blocks on the database check for this post before the post is added to
                        // the list.
                        databaseHelper.isFeedDownloaded(feed).blockingGet();
                        feeds.add(feed);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return feeds;
    }
}
