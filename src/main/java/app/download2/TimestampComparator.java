/*
 * Orders Feed objects newest first by timestamp, placing null timestamps last.
 */
package app.download2;

import app.feed.model.Feed;

import java.util.Comparator;

public final class TimestampComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T first, T second) {
        Long secondTime = ((Feed) second).timestamp;
        Long firstTime = ((Feed) first).timestamp;
        if (secondTime == firstTime) {
            return 0;
        }
        // A null second timestamp returns -1, which puts first ahead of it, so nulls sort to the
        // back.
        if (secondTime == null) {
            return -1;
        }
        if (firstTime == null) {
            return 1;
        }
        return secondTime.compareTo(firstTime);
    }
}
