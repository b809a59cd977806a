// Stand-in for Twitter Kit's TwitterApiClient: Retrofit with Gson against the API base URL named by
// system property dalmetec.twitter.api.base (default https://api.twitter.com/). Each request
// carries "Authorization: OAuth oauth_consumer_key=..., oauth_token=..." with the session's token
// (no oauth_token for the guest client); callbacks run on the main looper.
package com.twitter.sdk.android.core;

import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.services.AccountService;
import com.twitter.sdk.android.core.services.SearchService;
import com.twitter.sdk.android.core.services.StatusesService;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TwitterApiClient {
    private final ConcurrentHashMap<Class<?>, Object> services = new ConcurrentHashMap<>();
    private final Retrofit retrofit;

    public TwitterApiClient(TwitterSession session) {
        TwitterAuthConfig authConfig = TwitterCore.getInstance().getAuthConfig();
        StringBuilder auth = new StringBuilder("OAuth oauth_consumer_key=\"")
                .append(encode(authConfig != null ? authConfig.getConsumerKey() : "")).append('"');
        if (session != null && session.getAuthToken() != null) {
            auth.append(", oauth_token=\"").append(encode(session.getAuthToken().token)).append('"');
        }
        auth.append(", oauth_version=\"1.0\"");
        String authorization = auth.toString();
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header("Authorization", authorization).build()))
                .build();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build();
    }

    public TwitterApiClient() {
        this(null);
    }

    static String baseUrl() {
        String base = System.getProperty("dalmetec.twitter.api.base", "https://api.twitter.com/");
        return base.endsWith("/") ? base : base + "/";
    }

    private static String encode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    public StatusesService getStatusesService() {
        return getService(StatusesService.class);
    }

    public SearchService getSearchService() {
        return getService(SearchService.class);
    }

    public AccountService getAccountService() {
        return getService(AccountService.class);
    }

    /** Public here (protected in Twitter Kit): the app calls it on TwitterClient from other classes. */
    @SuppressWarnings("unchecked")
    public <T> T getService(Class<T> cls) {
        return (T) services.computeIfAbsent(cls, retrofit::create);
    }
}
