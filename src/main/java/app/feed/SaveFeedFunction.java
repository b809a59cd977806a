package app.feed;

import android.content.Context;

import app.db.DatabaseHelper;
import app.feed.model.Feed;

/**
 * The name says save, but the code only removes the stored feed by id and passes the same Feed
 * object on.
 */
public final class SaveFeedFunction<T, R> implements o.c.z.e.d {
    public final ScanHostB fragment;

    @Override
    public Object d(Object o1) {
        Feed feed = (Feed) o1;
        DatabaseHelper.Companion companion = DatabaseHelper.Companion;
        Context requireContext = this.fragment.this$0.requireContext();
        q.m.c.g.b(requireContext, "requireContext()");
        // Only feed.id selects what is removed. No other field of the feed matters.
        o.c.z.b.b deleteCompletable = companion.getInstance(requireContext).deleteFeed(feed.id);
        o.c.z.f.e.e.n_2 feedMaybe = new o.c.z.f.e.e.n_2<>(feed);
        // Deletes the feed, then emits it
        return new o.c.z.f.e.d.a<>(deleteCompletable, feedMaybe);
    }

    public SaveFeedFunction(ScanHostB scanHostB) {
        this.fragment = scanHostB;
    }
}
