package app.download2;

import app.feed.model.Feed;

import java.util.Comparator;

/**
 * Orders Feed objects newest first and puts null timestamps last. Non-Feed elements fail the cast.
 */
public final class TimestampComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T obj, T obj2) {
        Long l = ((Feed) obj2).timestamp;
        Long l2 = ((Feed) obj).timestamp;
        if (l == l2) {
            return 0;
        }
        if (l == null) {
            return -1;
        }
        if (l2 == null) {
            return 1;
        }
        return l.compareTo(l2);
    }
}
