/*
 * Lists the highlight reels of one user through the GraphQL query endpoint, with only
 * include_highlight_reels switched on in the variables. Each edge becomes a Reel holding its id, a
 * highlight URL built from that id, the cropped cover thumbnail, the title and the owner's id,
 * name and picture. A null user, a null response or an unparsed body gives an empty list. JSON and
 * encoding errors are caught and printed, and the reels parsed so far are returned. No cursor is
 * used, so the result is every edge of the single response.
 */
package app.download2;

import android.content.SharedPreferences;

import app.db.AppUtilKt;
import app.core.HttpClient;
import app.feed.model.Reel;

import com.dalmetec.App;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HighlightsTask implements Callable<List<Reel>> {
    public final String userId;

    public HighlightsTask(String userId) {
        this.userId = userId;
    }

    @Override
    public List<Reel> call() {
        SharedPreferences preferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(App.getContext());
        List<Reel> reels = new ArrayList<>();
        HttpClient httpClient = new HttpClient();
        httpClient.cookie = preferences.getString("insta_session_id", null);
        try {
            JSONObject variables = new JSONObject().put("user_id", this.userId).put("include_chaining", false).put("include_reel", false).put("include_suggested_users", false).put("include_logged_out_extras", false).put("include_highlight_reels", true).put("include_live_status", false);
            // mask 4: the boolean flag keeps its default value
            String response = HttpClient.getWithQuery$default(httpClient, "https://www.instagram.com/graphql/query/", kotlin.collections.MapsKt.mapOf(new kotlin.Pair[]{new kotlin.Pair<>("query_hash", "d4d88dc1500312af6f937f7b804c68c3"), new kotlin.Pair<>("variables", URLEncoder.encode(variables.toString(), "utf-8"))}), false, 4);
            if (response != null) {
                JSONObject json = AppUtilKt.parseJsonObject(response);
                if (json != null) {
                    JSONObject data = json.getJSONObject("data");
                    // isNull is true for both a missing key and a JSON null, so a user returned as
                    // null gives an empty list instead of throwing.
                    if (!data.isNull("user")) {
                        JSONArray edges = data.getJSONObject("user").getJSONObject("edge_highlight_reels").getJSONArray("edges");
                        int length = edges.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject node = edges.getJSONObject(i).getJSONObject("node");
                            String id = node.getString("id");
                            // Each node must hold cover_media_cropped_thumbnail; if it is missing,
                            // JSONException ends the loop and only the reels before it are
                            // returned.
                            String thumbnailUrl = node.getJSONObject("cover_media_cropped_thumbnail").getString("url");
                            JSONObject owner = node.getJSONObject("owner");
                            String ownerId = owner.getString("id");
                            String profilePicUrl = owner.getString("profile_pic_url");
                            String username = owner.getString("username");
                            // The last argument 127 sets seven bits, one for each field, so all
                            // start at their defaults and are then overwritten below.
                            Reel reel = new Reel(null, null, null, null, null, null, null, 127);
                            reel.reelId = id;
                            reel.url = "https://www.instagram.com/stories/highlights/" + id + '/';
                            reel.thumbnail = thumbnailUrl;
                            reel.title = node.getString("title");
                            reel.ownerId = ownerId;
                            reel.username = username;
                            reel.profilePic = profilePicUrl;
                            reels.add(reel);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return reels;
    }
}
