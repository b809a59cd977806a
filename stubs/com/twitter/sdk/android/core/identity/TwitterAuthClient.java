// Stand-in for Twitter Kit's TwitterAuthClient. There is no browser sign-in here: authorize signs in
// the account whose screen name system property dalmetec.twitter.account names, asking the API
// host for its token with xAuth (POST /oauth/access_token, x_auth_username), makes that session the
// active one and answers success on the main looper; with no account named it answers failure.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class TwitterAuthClient {
    interface AccessTokenService {
        @FormUrlEncoded
        @POST("/oauth/access_token")
        Call<ResponseBody> accessToken(@Field("x_auth_mode") String mode, @Field("x_auth_username") String username);
    }

    public void authorize(Activity activity, final Callback<TwitterSession> callback) {
        String account = System.getProperty("dalmetec.twitter.account");
        if (account == null || account.isEmpty()) {
            new Handler(Looper.getMainLooper()).post(() -> callback.failure(new TwitterException("Authorize failed.")));
            return;
        }
        TwitterCore.getInstance().getApiClient(null).getService(AccessTokenService.class)
                .accessToken("client_auth", account).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void success(Result<ResponseBody> result) {
                        TwitterSession session;
                        try {
                            Uri answer = Uri.parse("?" + result.data.string());
                            session = new TwitterSession(new TwitterAuthToken(answer.getQueryParameter("oauth_token"),
                                    answer.getQueryParameter("oauth_token_secret")),
                                    Long.parseLong(answer.getQueryParameter("user_id")), answer.getQueryParameter("screen_name"));
                        } catch (IOException | RuntimeException e) {
                            callback.failure(new TwitterException("Authorize failed.", e));
                            return;
                        }
                        TwitterCore.getInstance().getSessionManager().setActiveSession(session);
                        callback.success(new Result<>(session, result.response));
                    }

                    @Override
                    public void failure(TwitterException exception) {
                        callback.failure(exception);
                    }
                });
    }

    /** Nothing to hand on: authorize does not start an activity. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void cancelAuthorize() {
    }
}
