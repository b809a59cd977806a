package app.feed;

import app.feed.model.Feed;

/**
 * Shared, stateless mapping that keeps null feeds from moving on as values.
 */
public final class FeedOrErrorFunction<T, R> implements o.c.z.e.d {
    public static final FeedOrErrorFunction INSTANCE = new FeedOrErrorFunction<>();

    @Override
    public Object d(Object o1) {
        o.c.z.b.s_2 single;
        Feed feed2 = (Feed) o1;
        // A null feed becomes an Error signal instead of a value.
        if (feed2 != null) {
            single = new o.c.z.f.e.f.e<>(feed2);
        } else {
            Error error = new Error("");
            o.c.z.f.b.a.g errorSupplier = new o.c.z.f.b.a.g<>(error);
            single = new o.c.z.f.e.f.b<>(errorSupplier);
        }
        return single;
    }
}
