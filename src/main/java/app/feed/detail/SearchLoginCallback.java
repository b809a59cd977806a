/*
 * Completes a Twitter sign-in for SearchActivity. With a session, it verifies the credentials
 * asynchronously, stores the user's id, screen name, picture URL and display name in the
 * activity's shared preferences, and posts a Login(true) event. It writes the same four keys as
 * MainLoginCallback but does not call handleIntent afterward. A failed sign-in cancels any pending
 * authorization and shows a "try again" toast. A failed credential check is dropped with no toast
 * and no cancel.
 */
package app.feed.detail;

import android.app.Activity;
import android.content.SharedPreferences;

import com.dalmetec.R;
import com.dalmetec.activity.SearchActivity;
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

public final class SearchLoginCallback extends Callback<TwitterSession> {

    public final SearchActivity activity;

    public SearchLoginCallback(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(Result<TwitterSession> result) {
        // A null result passes a null session, and the check below throws if getApiClient returns
        // null.
        TwitterApiClient apiClient = TwitterCore.getInstance().getApiClient(result != null ? result.data : null);
        Intrinsics.checkNotNullExpressionValue(apiClient, "TwitterCore.getInstance(\u2026etApiClient(result?.data)");
        AccountService accountService = apiClient.getAccountService();
        // enqueue is asynchronous, so the preferences are written only when the verify call
        // answers.
        accountService.verifyCredentials(false, true, true).enqueue(new Callback<User>() {
            @Override
            public void success(Result<User> result) {
                final User user = result != null ? result.data : null;
                SearchActivity searchActivity = SearchLoginCallback.this.activity;
                SharedPreferences.Editor edit = searchActivity.getSharedPrefs().edit();
                Intrinsics.checkNotNullExpressionValue(edit, "editor");
                // With a null user, each key gets null, which removes it from the preferences.
                edit.putString("twitter_user_id", user != null ? user.idStr : null);
                edit.putString("twitter_subinfo", user != null ? user.screenName : null);
                edit.putString("twitter_profile_pic_url", user != null ? user.profileImageUrl : null);
                edit.putString("twitter_username", user != null ? user.name : null);
                // apply makes the values readable in memory at once, before any Login subscriber
                // can react to the event below.
                edit.apply();
                EventBus.post(new Login(true));
            }

            @Override
            public void failure(TwitterException twitterException) {}
        });
    }

    @Override
    public void failure(TwitterException twitterException) {
        // Cancelled only when the activity already holds an auth client.
        TwitterAuthClient twitterAuthClient = activity.twitterAuthClient;
        if (twitterAuthClient != null) {
            twitterAuthClient.cancelAuthorize();
        }
        Activity activity = this.activity;
        AppUtilKt.toast(activity, activity.getString(R.string.cancelled_the_certification_try_again_please), 0, 2);
    }
}
