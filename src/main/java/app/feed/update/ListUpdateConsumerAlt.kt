package app.feed.update

import app.feed.model.StoryDownloadState
import io.reactivex.functions.Consumer

class ListUpdateConsumerAlt<T> (private val owner: ListHostTwo, private val event: StoryDownloadState) : Consumer<StoryDownloadState> {
    override fun accept(update: StoryDownloadState) {
        // Only states 2, 6 and 3 are handled; every other state falls through with no change.
        when (update.state) {
            // one feed changed: refresh it in place
            2 -> {
                val position = owner.host.feedAdapter.items.indexOfFirst {
                    update.feed?.feedId == it.feedId
                }
                // -1 means the feed is not in items, so neither the snapshot nor the shown item
                // changes.
                if (position != -1) {
                    val feedToRemove = owner.host.feedAdapter.snapshotItems.find { i ->
                        update.feed?.feedId == i.feedId
                    }
                    owner.host.feedAdapter.snapshotItems.remove(feedToRemove)
                    owner.host.feedAdapter.updateItem(position, event.feed!!)
                }
            }
            // replace the snapshot with the delivered feeds
            6 -> {
                // A null list returns early and leaves the current snapshot as it was.
                val feedItems = update.feedItems ?: return
                owner.host.feedAdapter.snapshotItems.clear()
                owner.host.feedAdapter.snapshotItems.addAll(feedItems)
                owner.host.feedAdapter.notifyDataSetChanged()
            }
            // finished: drop the snapshot
            3 -> {
                owner.host.feedAdapter.snapshotItems.clear()
                owner.host.feedAdapter.notifyDataSetChanged()
            }
        }
    }
}
