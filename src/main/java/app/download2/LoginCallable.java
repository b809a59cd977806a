/*
 * Checks a session cookie by loading the site's front page with it and reading the signed-in
 * viewer's profile from the config JSON embedded in the page. On success, call saves the ids and
 * profile fields to the default shared preferences and returns true. If the pattern does not
 * match, or any exception is thrown, call returns false and the preferences are not touched.
 */
package app.download2;

import android.content.SharedPreferences;

import com.dalmetec.App;

import app.core.HttpClient;

import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class LoginCallable implements Callable {

	public final String sessionId;
	public final String userId;

	@Override
	public Object call() {
		boolean success = false;
		try {
			SharedPreferences prefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(App.getContext());
			HttpClient client = new HttpClient();
			client.cookie = this.sessionId;
			java.util.regex.MatchResult configMatch = null;
			String html = HttpClient.getWithQuery$default(client, "https://www.instagram.com/", null, false, 6);
			if(null != html) {
				// The match is greedy, running from the first {"config": to the last } on the same
				// line, because . does not match line breaks.
				Pattern configPattern = Pattern.compile("\\{\\\"config\\\":.*\\}");
				Matcher matcher = configPattern.matcher(html);
				if(matcher.find(0)) {
					configMatch = matcher.toMatchResult();
				}
				if(configMatch != null) {
					JSONObject data = (new JSONObject(configMatch.group())).getJSONObject("config");
					data = data.getJSONObject("viewer");
					String fullName = data.getString("full_name");
					String profilePicUrl = data.getString("profile_pic_url");
					String userName = data.getString("username");

					SharedPreferences.Editor editor = prefs.edit();
					editor.putString("insta_user_id", this.userId);
					editor.putString("insta_username", fullName);
					editor.putString("insta_profile_pic_url", profilePicUrl);
					editor.putString("insta_subinfo", userName);
					editor.putString("insta_session_id", this.sessionId);
					// apply writes in the background; StoryRepository later reads insta_session_id
					// from these same default preferences.
					editor.apply();
					success = true;
				}
			}
		} catch (Exception ignored) {
		}

		return success;
	}

	public LoginCallable(String sessionId, String userId) {
		this.sessionId = sessionId;
		this.userId = userId;
	}
}
