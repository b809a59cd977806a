// Stand-in for Twitter Kit's StatusesService (REST API 1.1 statuses).
package com.twitter.sdk.android.core.services;

import com.twitter.sdk.android.core.models.Tweet;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Only show and userTimeline; Twitter Kit's StatusesService also has update, retweet, destroy and
 * the other timelines.
 */
public interface StatusesService {
    @GET("/1.1/statuses/show.json")
    Call<Tweet> show(@Query("id") Long id, @Query("trim_user") Boolean trimUser,
                     @Query("include_my_retweet") Boolean includeMyRetweet,
                     @Query("include_entities") Boolean includeEntities);

    @GET("/1.1/statuses/user_timeline.json")
    Call<List<Tweet>> userTimeline(@Query("user_id") Long userId, @Query("screen_name") String screenName,
                                   @Query("count") Integer count, @Query("since_id") Long sinceId,
                                   @Query("max_id") Long maxId, @Query("trim_user") Boolean trimUser,
                                   @Query("exclude_replies") Boolean excludeReplies,
                                   @Query("contributor_details") Boolean contributeDetails,
                                   @Query("include_rts") Boolean includeRetweets);
}
