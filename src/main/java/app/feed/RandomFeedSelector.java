/*
 * Picks one feed at a uniformly random index from each incoming list.
 */
package app.feed;

import java.util.List;

import app.feed.model.Feed;

public final class RandomFeedSelector implements io.reactivex.rxjava3.functions.Function<List<Feed>, Feed> {
    public static final RandomFeedSelector INSTANCE = new RandomFeedSelector();

    // Picks a random feed from the list
    @Override
    public Feed apply(List<Feed> list) {
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(list, "it");
        // The indices of a three-item list are 0..2, so any of the three can be returned. An empty
        // list gives an empty range, which throws.
        return list.get(kotlin.ranges.RangesKt.random(kotlin.collections.CollectionsKt.getIndices(list), kotlin.random.Random.Default));
    }
}
