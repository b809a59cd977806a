/*
 * Fills in the media of a tapped IGTV post before its detail screen opens, and ItemClickListener
 * runs it on an io thread. Only a post whose first media item has type "igtv" is fetched, with the
 * session cookie taken from the fragment's preferences. The parsed type and source are written
 * into that first item, and the same Feed is returned whether or not anything changed.
 */
package app.feed.update;

import app.core.HttpClient;
import app.db.AppUtilKt;
import app.download2.StoryRepository;
import app.feed.model.Feed;
import app.feed.model.FeedItem;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.Callable;

import kotlin.collections.CollectionsKt;

import org.json.JSONObject;

// Fetches the full media of an IGTV post before its detail screen is opened
public final class ItemDetailFetcher implements Callable<Feed> {
    public final IgtvTabFragment feedFragment;
    public final Feed item;

    public ItemDetailFetcher(IgtvTabFragment feedFragment, Feed item) {
        this.feedFragment = feedFragment;
        this.item = item;
    }

    @Override
    public Feed call() throws Exception {
        ArrayList<FeedItem> feedItems = item.feedItems;
        // A null list skips the fetch, while an empty one makes first throw
        // NoSuchElementException.
        FeedItem feed = feedItems != null ? CollectionsKt.first(feedItems) : null;
        if (Objects.equals(feed != null ? feed.type : null, "igtv")) {
            HttpClient client = new HttpClient();
            client.cookie = feedFragment.getPreferences().getString("insta_session_id", null);
            // Requests the post's url with ?__a=1 appended and expects a JSON body.
            String response = HttpClient.getWithQuery$default(client, item.url + "?__a=1", null, false, 6);
            if (response != null) {
                JSONObject json = AppUtilKt.parseJsonObject(response);
                if (json != null) {
                    // A missing graphql or shortcode_media key throws JSONException out of call.
                    JSONObject node = json.getJSONObject("graphql").getJSONObject("shortcode_media");
                    StoryRepository repository = StoryRepository.Companion.getInstance();
                    Feed result = repository.parseStory(node);
                    // The item is changed in place, so the adapter's entry for the post also gets
                    // the new type and src.
                    if (result.feedItems != null && !result.feedItems.isEmpty()) {
                        FeedItem parsed = CollectionsKt.first(result.feedItems);
                        feed.type = parsed.type;
                        feed.src = parsed.src;
                    }
                }
            }
        }
        return item;
    }
}
