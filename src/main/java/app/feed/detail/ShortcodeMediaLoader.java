/*
 * Fills in a Feed whose tags flag is set. It fetches the Feed's url as JSON with the stored
 * session cookie, parses the graphql.shortcode_media node into a second Feed, and copies that
 * Feed's fields into the original. It always returns the same Feed object it was given, changed or
 * not.
 */
package app.feed.detail;

import android.content.SharedPreferences;

import com.dalmetec.activity.TagDetailActivity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONObject;

import androidx.preference.PreferenceManager;

import app.core.HttpClient;
import app.db.AppUtilKt;
import app.download2.StoryRepository;
import app.feed.model.Feed;
import app.feed.model.FeedItem;
import kotlin.jvm.internal.Intrinsics;

public final class ShortcodeMediaLoader implements Callable<Feed> {

    public final TagDetailActivity activity;
    public final Feed item;

    public ShortcodeMediaLoader(TagDetailActivity activity, Feed feed) {
        this.activity = activity;
        this.item = feed;
    }

    @Override
    public final Feed call() throws Exception {
        Feed source = item;
        // A Feed without the tags flag is returned untouched, with no network call.
        if (source.tags) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
            HttpClient httpClient = new HttpClient();
            // The session value is sent as the cookie, and it is null when no value is stored
            // under "insta_session_id".
            httpClient.cookie = prefs.getString("insta_session_id", null);
            String response = HttpClient.getWithQuery$default(httpClient, Intrinsics.stringPlus(item.url, "?__a=1"), null, false, 6);
            // A null response or unparseable JSON returns the item unchanged with tags still true,
            // so a later call tries again.
            if (response != null) {
                JSONObject responseJson = AppUtilKt.parseJsonObject(response);
                if (responseJson != null) {
                    // getJSONObject throws JSONException when either key is missing, and the
                    // exception propagates out of call().
                    JSONObject node = responseJson.getJSONObject("graphql").getJSONObject("shortcode_media");
                    StoryRepository repository = StoryRepository.Companion.getInstance();
                    Intrinsics.checkNotNullExpressionValue(node, "node");
                    Feed parsed = repository.parseStory(node);
                    Feed target = this.item;
                    // tags is cleared only after a successful parse, so a repeat call skips the
                    // fetch and does not append the items a second time.
                    target.tags = false;
                    target.id = parsed.id;
                    target.feedId = parsed.feedId;
                    target.sns = parsed.sns;
                    target.text = parsed.text;
                    target.userId = parsed.userId;
                    target.username = parsed.username;
                    target.profilePic = parsed.profilePic;
                    target.wdate = parsed.wdate;
                    // Parsed items are appended to the existing list, not swapped in. If the item
                    // has no list, they are dropped, and a parsed Feed without a list throws.
                    ArrayList items = target.feedItems;
                    if (items != null) {
                        ArrayList<FeedItem> parsedItems = parsed.feedItems;
                        if (parsedItems == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        items.addAll(parsedItems);
                    }
                }
            }
        }
        return this.item;
    }
}
