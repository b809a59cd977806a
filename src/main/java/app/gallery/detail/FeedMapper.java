package app.gallery.detail;

import o.c.z.b.s_2;
import o.c.z.e.d;
import o.c.z.f.e.f.e;

import app.feed.model.Feed;

/**
 * A non-null Feed is wrapped in e; a null Feed becomes b, built from an Error with an empty
 * message.
 */
public final class FeedMapper<T, R> implements d {
    public static final FeedMapper INSTANCE = new FeedMapper<>();

    @Override
    public Object d(Object item) {
        Feed feed = (Feed) item;
        s_2 single;
        if (feed != null) {
            single = new e<>(feed);
        } else {
            Error it = new Error("");
            o.c.z.f.b.a.g errorSupplier = new o.c.z.f.b.a.g<>(it);
            single = new o.c.z.f.e.f.b<>(errorSupplier);
        }
        return single;
    }

}
