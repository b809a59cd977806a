// Stand-in for Twitter Kit's TimelineResult: one page of a timeline and its cursor.
package com.twitter.sdk.android.tweetui;

import java.util.List;

public class TimelineResult<T> {
    public final TimelineCursor timelineCursor;
    public final List<T> items;

    public TimelineResult(TimelineCursor timelineCursor, List<T> items) {
        this.timelineCursor = timelineCursor;
        this.items = items;
    }
}
