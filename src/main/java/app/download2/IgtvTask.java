/*
 * Fetches one page of up to 12 IGTV videos of an account from edge_felix_video_timeline through
 * the GraphQL query endpoint. Each node becomes a Feed with a single FeedItem of type igtv holding
 * the thumbnail, the first caption if there is one, and a /tv/ URL built from the shortcode. The
 * owner's id, username and picture come from the Account passed in, not from the response. The
 * StringBuilder is cleared on entry and receives the end cursor when more pages exist. JSON and
 * encoding errors are caught and printed, and the videos parsed so far are returned.
 */
package app.download2;

import android.content.SharedPreferences;

import app.db.AppUtilKt;
import app.db.DatabaseHelper;
import app.core.HttpClient;
import app.feed.model.Account;
import app.feed.model.Feed;
import app.feed.model.FeedItem;

import com.dalmetec.App;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class IgtvTask implements Callable<List<Feed>> {
    // receives the cursor of the next page, if there is one
    public final StringBuilder nextCursor;
    public final Account account;
    public final String after;

    public IgtvTask(StringBuilder nextCursor, Account account, String after) {
        this.nextCursor = nextCursor;
        this.account = account;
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
            // 12 is the page size; a null after is removed by put, which asks for the first page.
            JSONObject variables = new JSONObject().put("id", this.account.userId).put("first", 12).put("after", this.after);
            // mask 4: the boolean flag keeps its default value
            String response = HttpClient.getWithQuery$default(httpClient, "https://www.instagram.com/graphql/query/", kotlin.collections.MapsKt.mapOf(new kotlin.Pair[]{new kotlin.Pair<>("query_hash", "bc78b344a68ed16dd5d7f264681c4c76"), new kotlin.Pair<>("variables", URLEncoder.encode(variables.toString(), "utf-8"))}), false, 4);
            if (response != null) {
                JSONObject json = AppUtilKt.parseJsonObject(response);
                if (json != null) {
                    JSONObject timeline = json.getJSONObject("data").getJSONObject("user").getJSONObject("edge_felix_video_timeline");
                    JSONObject pageInfo = timeline.getJSONObject("page_info");
                    // When has_next_page is false, the cursor stays empty from the clear above,
                    // marking the last page.
                    if (pageInfo.getBoolean("has_next_page")) {
                        this.nextCursor.append(pageInfo.getString("end_cursor"));
                    }
                    JSONArray edges = timeline.getJSONArray("edges");
                    int length = edges.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject node = edges.getJSONObject(i).getJSONObject("node");
                        // sns is set here, unlike in the hashtag tasks, while tags keeps its
                        // default.
                        Feed feed = new Feed(0, null, null, null, 0, null, null, null, null, null, 0L, 0L, null, false, false, null, null, 131071);
                        feed.sns = "instagram";
                        // The last argument 63 sets six bits, one for each preceding argument, so
                        // the item starts with all defaults.
                        FeedItem feedItem = new FeedItem(0, 0, null, null, null, null, 63);
                        feedItem.type = "igtv";
                        feedItem.src = node.getString("thumbnail_src");
                        // The item is appended to the list the new Feed already holds, not to a
                        // newly assigned list.
                        ArrayList<FeedItem> feedItems = feed.feedItems;
                        feedItems.add(feedItem);
                        JSONArray captionEdges = node.getJSONObject("edge_media_to_caption").getJSONArray("edges");
                        // Only the first caption edge is read; with no edges, text keeps its
                        // default.
                        if (captionEdges.length() > 0) {
                            feed.text = captionEdges.getJSONObject(0).getJSONObject("node").getString("text");
                        }
                        String id = node.getString("id");
                        String shortcode = node.getString("shortcode");
                        feed.feedId = id;
                        feed.type = "feed";
                        feed.url = "https://www.instagram.com/tv/" + shortcode + '/';
                        // Owner fields come from the Account rather than the node, so every video
                        // on the page carries the same owner.
                        feed.userId = this.account.userId;
                        feed.username = this.account.username;
                        feed.profilePic = this.account.profilePicUrl;
                        feed.timestamp = node.getLong("taken_at_timestamp") * 1000L;
                        databaseHelper.isFeedDownloaded(feed).blockingGet();
                        feeds.add(feed);
                    }
                    // Returned from inside the try once all nodes parse; the final return covers a
                    // null response, an unparsed body or a caught exception.
                    return feeds;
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
