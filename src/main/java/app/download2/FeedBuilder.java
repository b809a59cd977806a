/*
 * Wraps the conversion of a Twitter SDK Tweet into a Feed in a deferred RxJava Maybe and hands the
 * work to FeedCallable. A shared instance is reachable through Companion.getInstance.
 */
package app.download2;

import android.content.Context;

import app.feed.model.Feed;

import com.twitter.sdk.android.core.models.Tweet;

public final class FeedBuilder {

    public static volatile FeedBuilder instance;

    static {
        // The instance is created eagerly, so getInstance normally returns this object without
        // taking the lock.
        instance = new FeedBuilder(null);
    }
    public static final Companion Companion = new Companion(null);

    public FeedBuilder(kotlin.jvm.internal.DefaultConstructorMarker marker) {
    }

    /**
     * Nothing runs until the Maybe is subscribed. A null result from the callable makes the Maybe
     * complete empty, so a tweet without media yields no Feed. A null context throws before the
     * Maybe is built.
     */
    public final io.reactivex.rxjava3.core.Maybe<Feed> buildFeed(Context context, Tweet tweet) {
        if (context == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        }
        FeedCallable callable = new FeedCallable(tweet, context);
        io.reactivex.rxjava3.core.Maybe<Feed> maybe = io.reactivex.rxjava3.core.Maybe.fromCallable(callable);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(maybe, "Maybe.fromCallable {\n   \u2026     }\n        feed\n    }");
        return maybe;
    }

    public static final class Companion {
        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
        }

        /**
         * This is double-checked locking on the volatile field. The locked branch only builds a
         * new FeedBuilder if the public instance field has been set to null.
         */
        public final FeedBuilder getInstance() {
            FeedBuilder feedBuilder = instance;
            if (feedBuilder == null) {
                synchronized (this) {
                    feedBuilder = instance;
                    if (feedBuilder == null) {
                        feedBuilder = new FeedBuilder(null);
                        instance = feedBuilder;
                    }
                }
            }
            return feedBuilder;
        }
    }
}
