/*
 * Immutable snapshot of a download: a state code, a progress value and optionally the Feed
 * involved. equals, hashCode and toString are value-based.
 */
package app.feed.model;

public final class DownloadState {

    public final int state;
    public final int progress;

    public final Feed feed;

    /**
     * Only bit 4 of mask is consulted, and it stores null in place of the feed argument; state and
     * progress are always kept.
     */
    public DownloadState(int state, int progress, Feed feed, int mask) {
        this.state = state;
        this.progress = progress;
        this.feed = (mask & 4) != 0 ? null : feed;
    }

    /**
     * The feed is left null.
     */
    public DownloadState(int state, int progress) {
        this(state, progress, null);
    }

    public DownloadState(int state, int progress, Feed feed) {
        this.state = state;
        this.progress = progress;
        this.feed = feed;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof DownloadState) {
                DownloadState downloadState = (DownloadState) obj;
                // Feeds are compared with Feed.equals, so states holding two distinct Feed objects
                // with identical contents count as equal.
                if (this.state == downloadState.state && this.progress == downloadState.progress && kotlin.jvm.internal.Intrinsics.areEqual(this.feed, downloadState.feed)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines state, then progress, then the feed's hash with factor 31; a null feed adds 0.
        int result = ((this.state * 31) + this.progress) * 31;
        Feed feed = this.feed;
        return result + (feed != null ? feed.hashCode() : 0);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("DownloadState(state=");
        builder.append(this.state);
        builder.append(", progress=");
        builder.append(this.progress);
        builder.append(", feed=");
        builder.append(this.feed);
        builder.append(")");
        return builder.toString();
    }
}
