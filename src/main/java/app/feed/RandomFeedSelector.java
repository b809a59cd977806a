package app.feed;

import java.util.List;

import app.feed.model.Feed;

public final class RandomFeedSelector<T, R> implements o.c.z.e.d<T, R> {
    public static final RandomFeedSelector INSTANCE = new RandomFeedSelector<>();

    // Picks a random feed from the list
    @Override
    public Object d(Object o1) {
        // Input that is not a List fails the cast, and each element must be a Feed.
        List list = (List) o1;
        q.m.c.g.b(list, "it");
        return (Feed) list.get(o.c.z.i.a.t(q.j.c_2.c(list), q.o.c_2.b_3));
    }
}
