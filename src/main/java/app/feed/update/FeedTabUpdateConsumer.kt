/*
 * Applies StoryDownloadState values to the feed tab fragment's adapter and its snapshotItems list,
 * switching on the numeric state; any other state does nothing.
 */
package app.feed.update

import app.feed.model.StoryDownloadState
import app.core.SimpleAdapter
import io.reactivex.rxjava3.functions.Consumer

class FeedTabUpdateConsumer(private val owner: FeedTabFragment, private val event: StoryDownloadState) : Consumer<StoryDownloadState> {
    override fun accept(update: StoryDownloadState) {
        when (update.state) {
            // one feed changed: refresh it in place
            2 -> {
                // The row is found in items by the update's feedId; -1 means the feed is not
                // shown, so nothing changes.
                val position = owner.adapter.items.indexOfFirst {
                    update.feed?.feedId == it.feedId
                }
                if (position != -1) {
                    // Only the first snapshot entry sharing that feedId is removed.
                    val feedToRemove = owner.adapter.snapshotItems.find { i ->
                        update.feed?.feedId == i.feedId
                    }
                    owner.adapter.snapshotItems.remove(feedToRemove)
                    owner.adapter.updateItem(position, event.feed!!)
                }
            }
            // replace the snapshot with the delivered feeds
            6 -> {
                // A null list returns from accept and leaves the snapshot as it was.
                val feedItems = update.feedItems ?: return
                owner.adapter.snapshotItems.clear()
                owner.adapter.snapshotItems.addAll(feedItems)
                owner.adapter.notifyDataSetChanged()
            }
            // finished: drop the snapshot
            3 -> {
                owner.adapter.snapshotItems.clear()
                owner.adapter.notifyDataSetChanged()
            }
        }
    }
}
