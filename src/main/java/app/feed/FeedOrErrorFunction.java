/*
 * Turns a possibly null feed into a Single: a present feed is emitted as is, and null becomes an
 * error.
 */
package app.feed;

import app.feed.model.Feed;

public final class FeedOrErrorFunction implements io.reactivex.rxjava3.functions.Function<Feed, io.reactivex.rxjava3.core.Single<Feed>> {
    public static final FeedOrErrorFunction INSTANCE = new FeedOrErrorFunction();

    @Override
    public io.reactivex.rxjava3.core.Single<Feed> apply(Feed feed) {
        io.reactivex.rxjava3.core.Single<Feed> single;
        if (feed != null) {
            single = io.reactivex.rxjava3.core.Single.just(feed);
        } else {
            // The Error carries an empty message; ProfileClickListener recovers from it with
            // onErrorReturnItem.
            Error error = new Error("");
            single = io.reactivex.rxjava3.core.Single.error(error);
        }
        return single;
    }
}
