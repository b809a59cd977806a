package app.gallery.detail;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.functions.Supplier;
import io.reactivex.rxjava3.internal.functions.Functions;

import app.feed.model.Feed;

/**
 * Turns a stored feed into a single, or into an error when there is none.
 * A non-null Feed is wrapped in a just-single; a null Feed becomes an error single, built from an
 * Error with an empty message.
 */
public final class FeedMapper<T, R> implements Function {
    public static final FeedMapper INSTANCE = new FeedMapper<>();

    /**
     * A non-null feed is wrapped unchanged. A null feed yields a failing single carrying an Error.
     */
    @Override
    public Object apply(Object item) {
        Feed feed = (Feed) item;
        Single single;
        if (feed != null) {
            single = Single.just(feed);
        } else {
            Error error = new Error("");
            Supplier errorSupplier = Functions.justSupplier(error);
            single = Single.error(errorSupplier);
        }
        return single;
    }

}
