package app.feed.model;

/**
 * A finished download's feed, for the home screen's last-download card.
 */
public final class FeedEvent {
    public final Feed feed;

    public FeedEvent(Feed feed) {
        this.feed = feed;
    }
}
