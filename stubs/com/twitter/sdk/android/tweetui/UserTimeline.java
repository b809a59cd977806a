// Stand-in for Twitter Kit's UserTimeline: pages of a user's tweets from statuses/user_timeline,
// newest first; next(sinceId) asks for newer tweets, previous(maxId) for older ones.
package com.twitter.sdk.android.tweetui;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;

import java.util.List;

/**
 * Twitter Kit's UserTimeline implements its Timeline interface, but this class implements none and
 * extends nothing, so it can only be paged through direct next and previous calls.
 */
public class UserTimeline {
    final Long userId;
    final Integer maxItemsPerRequest;
    final Boolean includeReplies;
    final Boolean includeRetweets;

    UserTimeline(Builder builder) {
        userId = builder.userId;
        maxItemsPerRequest = builder.maxItemsPerRequest;
        includeReplies = builder.includeReplies;
        includeRetweets = builder.includeRetweets;
    }

    public void next(Long sinceId, Callback<TimelineResult<Tweet>> cb) {
        request(sinceId, null, cb);
    }

    public void previous(Long maxId, Callback<TimelineResult<Tweet>> cb) {
        // max_id is inclusive: ask for the tweets below the given one.
        request(null, maxId == null ? null : maxId - 1, cb);
    }

    private void request(Long sinceId, Long maxId, final Callback<TimelineResult<Tweet>> cb) {
        TwitterCore.getInstance().getApiClient().getStatusesService()
                .userTimeline(userId, null, maxItemsPerRequest, sinceId, maxId, false,
                        !includeReplies, null, includeRetweets)
                .enqueue(new Callback<List<Tweet>>() {
                    @Override
                    public void success(Result<List<Tweet>> result) {
                        List<Tweet> tweets = result.data;
                        TimelineCursor cursor = tweets.isEmpty() ? new TimelineCursor(null, null)
                                : new TimelineCursor(tweets.get(tweets.size() - 1).id, tweets.get(0).id);
                        cb.success(new Result<>(new TimelineResult<>(cursor, tweets), result.response));
                    }

                    @Override
                    public void failure(TwitterException exception) {
                        cb.failure(exception);
                    }
                });
    }

    /**
     * This Builder takes only a user id, unlike Twitter Kit's, which can also name the account by
     * screen name; request here always sends null for the screen name.
     */
    public static class Builder {
        Long userId;
        Integer maxItemsPerRequest = 30;
        Boolean includeReplies = false;
        Boolean includeRetweets = true;

        public Builder userId(Long userId) {
            this.userId = userId;
            return this;
        }

        public Builder maxItemsPerRequest(Integer maxItemsPerRequest) {
            this.maxItemsPerRequest = maxItemsPerRequest;
            return this;
        }

        public Builder includeReplies(Boolean includeReplies) {
            this.includeReplies = includeReplies;
            return this;
        }

        public Builder includeRetweets(Boolean includeRetweets) {
            this.includeRetweets = includeRetweets;
            return this;
        }

        public UserTimeline build() {
            return new UserTimeline(this);
        }
    }
}
