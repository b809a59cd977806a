/*
 * Immutable snapshot of a story download: an int state, an int progress, an optional Feed and an
 * optional list of Feed items. The shorter constructors go through the mask constructor to leave
 * the trailing values null. equals, hashCode and toString compare all four fields.
 */
package app.feed.model;

import java.util.List;
import java.util.Objects;

public final class StoryDownloadState {
    public final Feed feed;
    public final List<Feed> feedItems;
    public final int progress;
    public final int state;

    // Default-argument constructor; feedItems defaults to null.
    public StoryDownloadState(int state, int progress, Feed feed, List feedItems, int mask) {
        // Bits 4 and 8 replace feed and feedItems with null; state and progress are taken as passed.
        feed = (mask & 4) != 0 ? null : feed;
        // state and progress have no default bit, so every mask keeps them as passed.
        this.state = state;
        this.progress = progress;
        this.feed = feed;
        this.feedItems = (mask & 8) != 0 ? null : feedItems;
    }

    public StoryDownloadState(int state, int progress, Feed feed) {
        // Mask 8 sets only the feedItems bit, so the given feed is kept and feedItems is null.
        this(state, progress, feed, null, 8);
    }

    public StoryDownloadState(int state, int progress) {
        // Mask 12 is 4 + 8, so feed and feedItems both become null, leaving only state and
        // progress.
        this(state, progress, null, null, 12);
    }

    public StoryDownloadState(int state, int progress, Feed feed, List<Feed> feedItems) {
        this.state = state;
        this.progress = progress;
        this.feed = feed;
        this.feedItems = feedItems;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof StoryDownloadState) {
                StoryDownloadState storyDownloadState = (StoryDownloadState) obj;
                // feed uses Feed's own equals. feedItems uses List.equals, which needs the same
                // elements in the same order. A null matches only null.
                if (this.state == storyDownloadState.state && this.progress == storyDownloadState.progress && Objects.equals(this.feed, storyDownloadState.feed) && Objects.equals(this.feedItems, storyDownloadState.feedItems)) {
                    return true;
                }
                return false;
            }
            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        // Example: state 1, progress 50, with no feed or list, gives ((1*31 + 50)*31)*31 = 77841.
        int afterProgress = ((this.state * 31) + this.progress) * 31;
        Feed feed = this.feed;
        int feedItemsHash = 0;
        int afterFeed = (afterProgress + (feed != null ? feed.hashCode() : 0)) * 31;
        List<Feed> list = this.feedItems;
        if (list != null) {
            feedItemsHash = list.hashCode();
        }
        return afterFeed + feedItemsHash;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder("StoryDownloadState(state=");
        builder.append(this.state);
        builder.append(", progress=");
        builder.append(this.progress);
        builder.append(", feed=");
        builder.append(this.feed);
        builder.append(", feedItems=");
        builder.append(this.feedItems);
        builder.append(")");
        return builder.toString();
    }
}
