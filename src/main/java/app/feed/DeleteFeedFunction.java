/*
 * Used as a flatMap step. For each incoming feed it gets the database helper through the host
 * fragment's context and chains the delete ahead of the feed's emission.
 */
package app.feed;

import android.content.Context;

import app.db.DatabaseHelper;
import app.feed.model.Feed;

/**
 * Removes the stored feed by id and passes the same Feed object on.
 */
public final class DeleteFeedFunction implements io.reactivex.rxjava3.functions.Function<Feed, io.reactivex.rxjava3.core.Observable<Feed>> {
    public final GalleryFragment fragment;

    @Override
    public io.reactivex.rxjava3.core.Observable<Feed> apply(Feed feed) {
        DatabaseHelper.Companion companion = DatabaseHelper.Companion;
        // requireContext throws if the fragment is not attached, so apply must run while it is
        // attached.
        Context requireContext = this.fragment.requireContext();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
        // The delete runs only when the returned Observable is subscribed. If it fails, its error
        // is emitted in place of the feed.
        io.reactivex.rxjava3.core.Completable deleteCompletable = companion.getInstance(requireContext).deleteFeed(feed.id);
        io.reactivex.rxjava3.core.Observable<Feed> feedObservable = io.reactivex.rxjava3.core.Observable.just(feed);
        // Deletes the feed, then emits it
        return deleteCompletable.andThen(feedObservable);
    }

    public DeleteFeedFunction(GalleryFragment fragment) {
        this.fragment = fragment;
    }
}
