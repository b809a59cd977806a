/*
 * Turns an already-loaded profile JSON object, read from graphql.user, into Feed posts without any
 * network request. Each timeline media node is handed to StoryRepository.parseStory, and every
 * result is stamped with the profile picture from the user object. JSON errors propagate out of
 * call().
 */
package app.download2;

import app.feed.model.Feed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UserPostsFromJsonTask implements Callable<List<Feed>> {
    public final StoryRepository storyRepository;
    public final JSONObject json;

    public UserPostsFromJsonTask(StoryRepository storyRepository, JSONObject json) {
        this.storyRepository = storyRepository;
        this.json = json;
    }

    @Override
    public List<Feed> call() throws JSONException {
        List<Feed> feeds = new ArrayList<>();
        JSONObject user = this.json.getJSONObject("graphql").getJSONObject("user");
        // Read once before the loop, so every post gets the same picture.
        String profilePicUrl = user.getString("profile_pic_url");
        JSONArray edges = user.getJSONObject("edge_owner_to_timeline_media").getJSONArray("edges");
        int length = edges.length();
        for (int i = 0; i < length; i++) {
            JSONObject node = edges.getJSONObject(i).getJSONObject("node");
            // A missing node key throws here and discards the posts parsed so far, since nothing
            // is caught.
            Feed feed = this.storyRepository.parseStory(node);
            feed.profilePic = profilePicUrl;
            feeds.add(feed);
        }
        return feeds;
    }
}
