/*
 * Twitter API client bound to a given user session, with no added behavior.
 */
package app.twitter;

import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterSession;

public final class TwitterClient extends TwitterApiClient {
    public TwitterClient(TwitterSession session) {
        super(session);
    }
}
