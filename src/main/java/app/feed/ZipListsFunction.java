package app.feed;

import java.util.List;

/**
 * Keeps no state and is shared through INSTANCE.
 */
public final class ZipListsFunction<T1, T2, R> implements o.c.z.e.b {
    public static final ZipListsFunction INSTANCE = new ZipListsFunction<>();

    // Concatenates both lists
    @Override
    public Object a(Object o1, Object o2) {
        List list = (List) o1;
        List list2 = (List) o2;
        // A null first or second list ends in an exception instead of producing a partial result.
        if (list == null) {
            q.m.c.g.f("t1");
            throw null;
        }
        if (list2 == null) {
            q.m.c.g.f("t2");
            throw null;
        }
        return q.j.c_2.f(list, list2);
    }
}
