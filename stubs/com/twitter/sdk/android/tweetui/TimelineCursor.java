// Stand-in for Twitter Kit's TimelineCursor: the smallest and largest tweet id of a timeline page.
package com.twitter.sdk.android.tweetui;

public class TimelineCursor {
    public final Long minPosition;
    public final Long maxPosition;

    public TimelineCursor(Long minPosition, Long maxPosition) {
        this.minPosition = minPosition;
        this.maxPosition = maxPosition;
    }
}
