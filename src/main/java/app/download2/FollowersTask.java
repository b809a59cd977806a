/*
 * Fetches one page of up to 50 accounts from the edge_follow list of the given account through the
 * GraphQL query endpoint. It sends the session id kept in default preferences as the cookie. The
 * caller passes a StringBuilder that call() empties first and then fills with the end cursor when
 * another page exists, so passing that text back as after on the next task walks the list page by
 * page. A null response or an unparsed body gives an empty list, while a missing key throws
 * JSONException out of call().
 */
package app.download2;

import android.content.SharedPreferences;

import app.db.AppUtilKt;
import app.core.HttpClient;
import app.feed.model.Account;

import com.dalmetec.App;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FollowersTask implements Callable<List<Account>> {
    // receives the cursor of the next page, if there is one
    public final StringBuilder nextCursor;
    public final Account account;
    /**
     * Cursor taken from an earlier page's nextCursor; null asks for the first page.
     */
    public final String after;

    public FollowersTask(StringBuilder nextCursor, Account account, String after) {
        this.nextCursor = nextCursor;
        this.account = account;
        this.after = after;
    }

    @Override
    public List<Account> call() throws UnsupportedEncodingException, JSONException {
        // Emptied before the request, so a failed call or the last page leaves no cursor from an
        // earlier page behind.
        kotlin.text.StringsKt.clear(this.nextCursor);
        SharedPreferences preferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(App.getContext());
        List<Account> accounts = new ArrayList<>();
        HttpClient httpClient = new HttpClient();
        httpClient.cookie = preferences.getString("insta_session_id", null);
        JSONObject variables = new JSONObject().put("id", this.account.userId).put("include_reel", false).put("fetch_mutual", false).put("first", 50);
        // JSONObject.put with a null value removes the key, so a null after leaves it out of the
        // variables and the first page is requested.
        variables.put("after", this.after);
        // mask 4: the boolean flag keeps its default value
        String response = HttpClient.getWithQuery$default(httpClient, "https://www.instagram.com/graphql/query/", kotlin.collections.MapsKt.mapOf(new kotlin.Pair[]{new kotlin.Pair<>("query_hash", "58712303d941c6855d4e888c5f0cd22f"), new kotlin.Pair<>("variables", URLEncoder.encode(variables.toString(), "utf-8"))}), false, 4);
        if (response != null) {
            JSONObject json = AppUtilKt.parseJsonObject(response);
            if (json != null) {
                // Nothing is caught in this task, so a missing key anywhere in this chain ends
                // call() with JSONException.
                JSONObject follow = json.getJSONObject("data").getJSONObject("user").getJSONObject("edge_follow");
                JSONObject pageInfo = follow.getJSONObject("page_info");
                if (pageInfo.getBoolean("has_next_page")) {
                    this.nextCursor.append(pageInfo.getString("end_cursor"));
                }
                JSONArray edges = follow.getJSONArray("edges");
                int length = edges.length();
                for (int i = 0; i < length; i++) {
                    JSONObject node = edges.getJSONObject(i).getJSONObject("node");
                    // The last argument 255 sets eight bits, one for each of the eight preceding
                    // arguments, so every field starts at its default before being filled below.
                    Account account = new Account(0, null, null, null, null, null, null, 0L, 255);
                    account.userId = node.getString("id");
                    // full_name goes into username and the handle goes into subinfo, the reverse
                    // of the JSON key names.
                    account.username = node.getString("full_name");
                    account.subinfo = node.getString("username");
                    account.profilePicUrl = node.getString("profile_pic_url");
                    account.sns = "instagram";
                    accounts.add(account);
                }
            }
        }
        return accounts;
    }
}
