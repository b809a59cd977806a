/*
 * Fetches one page of up to 20 timeline posts of an account through the GraphQL query endpoint and
 * parses each media node with StoryRepository.parseStory. It then stamps the owner id, username
 * and picture from the Account passed in. The StringBuilder is cleared on entry and receives the
 * end cursor only when more pages exist, and the caller passes it back as after. A null response
 * or an unparsed body gives an empty list; JSON and encoding errors are not caught and reach the
 * caller of call().
 */
package app.download2;

import android.content.SharedPreferences;

import app.db.AppUtilKt;
import app.db.DatabaseHelper;
import app.core.HttpClient;
import app.feed.model.Account;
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

public final class UserPostsTask implements Callable<List<Feed>> {
    public final StoryRepository storyRepository;
    // receives the cursor of the next page, if there is one
    public final StringBuilder nextCursor;
    public final Account account;
    /**
     * Cursor from an earlier page; null requests the first page.
     */
    public final String after;

    public UserPostsTask(StoryRepository storyRepository, StringBuilder nextCursor, Account account, String after) {
        this.storyRepository = storyRepository;
        this.nextCursor = nextCursor;
        this.account = account;
        this.after = after;
    }

    @Override
    public List<Feed> call() throws UnsupportedEncodingException, JSONException {
        kotlin.text.StringsKt.clear(this.nextCursor);
        DatabaseHelper databaseHelper = DatabaseHelper.Companion.getInstance(App.getContext());
        SharedPreferences preferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(App.getContext());
        List<Feed> feeds = new ArrayList<>();
        HttpClient httpClient = new HttpClient();
        httpClient.cookie = preferences.getString("insta_session_id", null);
        // 20 is the page size; a null after drops the key, so the first page is requested.
        JSONObject variables = new JSONObject().put("id", this.account.userId).put("first", 20).put("after", this.after);
        // mask 4: the boolean flag keeps its default value
        String response = HttpClient.getWithQuery$default(httpClient, "https://www.instagram.com/graphql/query/", kotlin.collections.MapsKt.mapOf(new kotlin.Pair[]{new kotlin.Pair<>("query_hash", "eddbde960fed6bde675388aac39a3657"), new kotlin.Pair<>("variables", URLEncoder.encode(variables.toString(), "utf-8"))}), false, 4);
        if (response != null) {
            JSONObject json = AppUtilKt.parseJsonObject(response);
            if (json != null) {
                JSONObject media = json.getJSONObject("data").getJSONObject("user").getJSONObject("edge_owner_to_timeline_media");
                JSONObject pageInfo = media.getJSONObject("page_info");
                // When has_next_page is false, the cursor stays empty from the clear above, so an
                // empty cursor after call() marks the last page.
                if (pageInfo.getBoolean("has_next_page")) {
                    this.nextCursor.append(pageInfo.getString("end_cursor"));
                }
                JSONArray edges = media.getJSONArray("edges");
                int length = edges.length();
                for (int i = 0; i < length; i++) {
                    JSONObject node = edges.getJSONObject(i).getJSONObject("node");
                    Feed feed = this.storyRepository.parseStory(node);
                    // Owner fields are overwritten from the Account, replacing whatever parseStory
                    // set for them.
                    feed.userId = this.account.userId;
                    feed.username = this.account.username;
                    feed.profilePic = this.account.profilePicUrl;
                    // Blocks until the database check for this post completes, so call() must run
                    // off the main thread.
                    databaseHelper.isFeedDownloaded(feed).blockingGet();
                    feeds.add(feed);
                }
            }
        }
        return feeds;
    }
}
