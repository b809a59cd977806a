package com.dalmetec.api;

import com.twitter.sdk.android.core.models.User;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Twitter's users/search: one page of the accounts matching the query.
 */
public interface TwitterUsersSearchService {
    @GET("/1.1/users/search.json")
    Call<List<User>> show(@Query("q") String query, @Query("page") Integer page, @Query("count") Integer count,
                          @Query("include_entities") Boolean includeEntities);
}
