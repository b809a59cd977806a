package app.feed;

import app.feed.model.Feed;
import app.feed.model.FeedItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps no state, so the single shared INSTANCE serves every call.
 */
public final class CollectFilePathsFunction implements io.reactivex.rxjava3.functions.Function<Feed, List<String>> {
    public static final CollectFilePathsFunction INSTANCE = new CollectFilePathsFunction();

    // Deletes the existing files of the feed's items and returns their paths
    @Override
    public List<String> apply(Feed o1) {
        Iterable<FeedItem> iterable = o1.feedItems;
        ArrayList<String> arrayList = new ArrayList<>();
        // A null item list yields an empty result and deletes nothing.
        if (iterable != null) {
            for (FeedItem feedItem : iterable) {
                String str = feedItem.path;
                // Items without a path are skipped and appear neither in the result nor among
                // deleted files.
                if (str != null) {
                    arrayList.add(str);
                }
            }
        }
        ArrayList<File> arrayList2 = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(arrayList, 10));
        Iterator<String> it = arrayList.iterator();
        while (it.hasNext()) {
            arrayList2.add(new File(it.next()));
        }
        ArrayList<File> arrayList3 = new ArrayList<>();
        for (File file : arrayList2) {
            if (file.exists()) {
                arrayList3.add(file);
            }
        }
        // Delete results are ignored. Paths of files that were missing or failed to delete are
        // still returned.
        for (File file : arrayList3) {
            file.delete();
        }
        return arrayList;
    }
}
