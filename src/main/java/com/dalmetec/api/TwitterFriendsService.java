package com.dalmetec.api;

import app.feed.model.Followers;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Twitter's friends/list: one page of the accounts a user follows, from the given cursor.
 */
public interface TwitterFriendsService {
    @GET("/1.1/friends/list.json")
    Call<Followers> show(@Query("user_id") Long userId, @Query("screen_name") String screenName,
                         @Query("skip_status") Boolean skipStatus,
                         @Query("include_user_entities") Boolean includeUserEntities,
                         @Query("cursor") String cursor, @Query("count") Integer count);
}
