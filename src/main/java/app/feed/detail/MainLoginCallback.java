/*
 * Completes a Twitter sign-in for MainActivity. With a session, it asks the SDK's account service
 * to verify the credentials asynchronously. It stores the returned user's id, screen name, picture
 * URL and display name in the activity's preferences, posts a Login(true) event and re-runs
 * handleIntent with the activity's saved intent. A failed sign-in and a failed credential check
 * both end in the same failure path: it cancels any pending authorization and shows a "try again"
 * toast.
 */
package app.feed.detail;

import android.app.Activity;
import android.content.SharedPreferences;

import com.dalmetec.R;
import com.dalmetec.activity.MainActivity;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.models.User;
import com.twitter.sdk.android.core.services.AccountService;

import app.core.EventBus;
import app.db.AppUtilKt;
import app.feed.model.Login;
import kotlin.jvm.internal.Intrinsics;

public final class MainLoginCallback extends Callback<TwitterSession> {

    public final MainActivity activity;

    public MainLoginCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(Result<TwitterSession> result) {
        // A null result passes a null session to getApiClient, and the next line throws if no
        // client comes back.
        TwitterApiClient apiClient = TwitterCore.getInstance().getApiClient(result != null ? result.data : null);
        Intrinsics.checkNotNullExpressionValue(apiClient, "TwitterCore.getInstance(\u2026etApiClient(result?.data)");
        AccountService accountService = apiClient.getAccountService();
        // enqueue returns at once, and one of the two callbacks below runs later, when the verify
        // request completes.
        accountService.verifyCredentials(false, true, true).enqueue(new Callback<User>() {
            @Override
            public void success(Result<User> result) {
                final User user = result != null ? result.data : null;
                MainActivity mainActivity = MainLoginCallback.this.activity;
                SharedPreferences.Editor edit = mainActivity.getPrefs().edit();
                Intrinsics.checkNotNullExpressionValue(edit, "editor");
                // A null user writes null for all four keys, which SharedPreferences treats as
                // removing them.
                edit.putString("twitter_user_id", user != null ? user.idStr : null);
                edit.putString("twitter_subinfo", user != null ? user.screenName : null);
                edit.putString("twitter_profile_pic_url", user != null ? user.profileImageUrl : null);
                edit.putString("twitter_username", user != null ? user.name : null);
                // apply updates the in-memory preferences at once and writes to disk later, so
                // handleIntent below already reads the new values.
                edit.apply();
                EventBus.post(new Login(true));
                // Runs after the Login event is posted, with the intent the activity kept, so the
                // request that was waiting on sign-in is handled now.
                mainActivity.handleIntent(mainActivity.mIntent);
            }

            @Override
            public void failure(TwitterException twitterException) {
                // Sends a failed credential check to the outer failure, so it gets the same cancel
                // and toast as a failed sign-in.
                MainLoginCallback.this.failure(twitterException);
            }
        });
    }

    @Override
    public void failure(TwitterException twitterException) {
        // The auth client may not exist yet, so authorization is cancelled only when one is
        // present.
        TwitterAuthClient twitterAuthClient = activity.twitterAuthClient;
        if (twitterAuthClient != null) {
            twitterAuthClient.cancelAuthorize();
        }
        Activity activity = this.activity;
        AppUtilKt.toast(activity, activity.getString(R.string.cancelled_the_certification_try_again_please), 0, 2);
    }
}
