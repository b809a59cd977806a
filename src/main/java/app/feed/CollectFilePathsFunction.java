/*
 * Gathers the file paths of a feed's items, deletes whichever of those files exist on disk, and
 * hands the full path list on.
 */
package app.feed;

import app.feed.model.Feed;
import app.feed.model.FeedItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CollectFilePathsFunction implements io.reactivex.rxjava3.functions.Function<Feed, List<String>> {
    public static final CollectFilePathsFunction INSTANCE = new CollectFilePathsFunction();

    // Deletes the existing files of the feed's items and returns their paths
    @Override
    public List<String> apply(Feed feed) {
        Iterable<FeedItem> items = feed.feedItems;
        ArrayList<String> paths = new ArrayList<>();
        // A feed with no item list yields an empty list and deletes nothing; items with a null
        // path are skipped.
        if (items != null) {
            for (FeedItem feedItem : items) {
                String path = feedItem.path;
                if (path != null) {
                    paths.add(path);
                }
            }
        }
        ArrayList<File> files = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(paths, 10));
        Iterator<String> it = paths.iterator();
        while (it.hasNext()) {
            files.add(new File(it.next()));
        }
        // Only files that exist are deleted, but every collected path is still returned. For
        // example, items with paths x and y where only x is on disk delete x and return [x, y].
        ArrayList<File> existing = new ArrayList<>();
        for (File file : files) {
            if (file.exists()) {
                existing.add(file);
            }
        }
        for (File file : existing) {
            file.delete();
        }
        return paths;
    }
}
