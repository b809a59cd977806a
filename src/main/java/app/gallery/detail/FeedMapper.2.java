package app.gallery.detail;

import app.feed.model.Feed;

import o.c.z.b.s_2;
import o.c.z.f.e.f.e;

/**
 * Turns a stored feed into a single, or into an error when there is none.
 */
public final class FeedMapper<T, R> implements o.c.z.e.d {
    public static final FeedMapper INSTANCE = new FeedMapper<>();

    /**
     * A non-null feed is wrapped unchanged. A null feed yields a failing single carrying an Error.
     */
    @Override
    public Object d(Object o1) {
        Feed feed = (Feed) o1;
        s_2 single;
        if (feed != null) {
            single = new e<>(feed);
        } else {
            Error error = new Error("");
            o.c.z.f.b.a.g errorSupplier = new o.c.z.f.b.a.g<>(error);
            single = new o.c.z.f.e.f.b<>(errorSupplier);
        }
        return single;
    }
}
