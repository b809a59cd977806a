package app.feed;

import app.feed.model.Feed;

import java.util.List;

/**
 * Picks a random feed from the list.
 */
public final class RandomItemPicker implements io.reactivex.rxjava3.functions.Function<List<Feed>, Feed> {
    public static final RandomItemPicker INSTANCE = new RandomItemPicker();

    /**
     * The list must not be empty.
     */
    @Override
    public Feed apply(List<Feed> list) {
        return list.get(kotlin.ranges.RangesKt.random(kotlin.collections.CollectionsKt.getIndices(list), kotlin.random.Random.Default));
    }
}
