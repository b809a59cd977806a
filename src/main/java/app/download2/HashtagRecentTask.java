/*
 * Fetches one page of up to 12 recent posts for a hashtag name from the GraphQL query endpoint and
 * turns each node into a Feed flagged as a tag result. The StringBuilder is emptied on entry and
 * receives the end cursor only when has_next_page is true, and the caller passes it back as after.
 * JSON and encoding errors are caught and printed, so call() never throws them; it returns the
 * posts parsed before the failure. Each post waits on a database check before it is added.
 */
package app.download2;

import android.content.SharedPreferences;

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

public final class HashtagRecentTask implements Callable<List<Feed>> {
    // receives the cursor of the next page, if there is one
    public final StringBuilder nextCursor;
    public final String tagName;
    /**
     * Cursor from an earlier page; a null value is dropped by put, which requests the first page.
     */
    public final String after;

    public HashtagRecentTask(StringBuilder nextCursor, String tagName, String after) {
        this.nextCursor = nextCursor;
        this.tagName = tagName;
        this.after = after;
    }

    @Override
    public List<Feed> call() {
        kotlin.text.StringsKt.clear(this.nextCursor);
        DatabaseHelper databaseHelper = DatabaseHelper.Companion.getInstance(App.getContext());
        SharedPreferences preferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(App.getContext());
        List<Feed> feeds = new ArrayList<>();
        HttpClient httpClient = new HttpClient();
        httpClient.cookie = preferences.getString("insta_session_id", null);
        try {
            JSONObject variables = new JSONObject().put("tag_name", this.tagName).put("first", 12).put("after", this.after);
            // mask 4: the boolean flag keeps its default value
            String response = HttpClient.getWithQuery$default(httpClient, "https://www.instagram.com/graphql/query/", kotlin.collections.MapsKt.mapOf(new kotlin.Pair[]{new kotlin.Pair<>("query_hash", "9b498c08113f1e09617a1703c22b2f32"), new kotlin.Pair<>("variables", URLEncoder.encode(variables.toString(), "utf-8"))}), false, 4);
            // A failed request gives no response, and so no posts.
            if (response == null) {
                return feeds;
            }
            // The body is parsed with new JSONObject, so a body that is not JSON throws and lands
            // in the catch, which gives an empty list.
            JSONObject media = new JSONObject(response).getJSONObject("data").getJSONObject("hashtag").getJSONObject("edge_hashtag_to_media");
            JSONObject pageInfo = media.getJSONObject("page_info");
            if (pageInfo.getBoolean("has_next_page")) {
                this.nextCursor.append(pageInfo.getString("end_cursor"));
            }
            JSONArray edges = media.getJSONArray("edges");
            int length = edges.length();
            for (int i = 0; i < length; i++) {
                JSONObject node = edges.getJSONObject(i).getJSONObject("node");
                String shortcode = node.getString("shortcode");
                // The last argument 131071 sets seventeen bits, one for each preceding argument,
                // so every field starts at its default.
                Feed feed = new Feed(0, null, null, null, 0, null, null, null, null, null, 0L, 0L, null, false, false, null, null, 131071);
                feed.tags = true;
                feed.feedId = node.getString("id");
                feed.type = "feed";
                feed.typename = node.getString("__typename");
                feed.url = "https://www.instagram.com/p/" + shortcode + '/';
                // Scaled by 1000 to milliseconds; for example, 1600000000 becomes 1600000000000.
                feed.timestamp = node.getLong("taken_at_timestamp") * 1000L;
                feed.displayUrl = node.getString("display_url");
                // Blocks until the database check for this post completes, so call() must run off
                // the main thread.
                databaseHelper.isFeedDownloaded(feed).blockingGet();
                feeds.add(feed);
            }
            return feeds;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only after a caught exception, and the list then holds the posts parsed before
        // the failure.
        return feeds;
    }
}
