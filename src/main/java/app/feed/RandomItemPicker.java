package app.feed;

import app.feed.model.Feed;

import java.util.List;

/**
 * Picks a random feed from the list.
 */
public final class RandomItemPicker<T, R> implements o.c.z.e.d<T, R> {
    public static final RandomItemPicker INSTANCE = new RandomItemPicker<>();

    /**
     * The chosen element is cast to Feed, so the list must hold only feeds.
     */
    @Override
    public Object d(Object o1) {
        List list = (List) o1;
        return (Feed) list.get(o.c.z.i.a.t(q.j.c_2.c(list), q.o.c_2.b_3));
    }
}
