/*
 * Applies StoryDownloadState values to the story tab fragment's storyAdapter and its snapshotItems
 * list, switching on the numeric state; other states are ignored.
 */
package app.feed.update

import app.feed.model.StoryDownloadState
import app.core.SimpleAdapter
import io.reactivex.rxjava3.functions.Consumer

class StoryTabUpdateConsumer(private val owner: StoryTabFragment, private val event: StoryDownloadState) : Consumer<StoryDownloadState> {
    override fun accept(update: StoryDownloadState) {
        when (update.state) {
            // one feed changed: refresh it in place
            2 -> {
                // The feedId of the update picks the row; if no row matches, the position is -1
                // and neither the snapshot nor the row is touched.
                val position = owner.storyAdapter.items.indexOfFirst {
                    update.feed?.feedId == it.feedId
                }
                if (position != -1) {
                    // Only the first matching snapshot entry is removed, before that row is
                    // updated.
                    val feedToRemove = owner.storyAdapter.snapshotItems.find { i ->
                        update.feed?.feedId == i.feedId
                    }
                    owner.storyAdapter.snapshotItems.remove(feedToRemove)
                    owner.storyAdapter.updateItem(position, event.feed!!)
                }
            }
            // replace the snapshot with the delivered feeds
            6 -> {
                // A null feed list exits accept early, so the current snapshot stays.
                val feedItems = update.feedItems ?: return
                owner.storyAdapter.snapshotItems.clear()
                owner.storyAdapter.snapshotItems.addAll(feedItems)
                owner.storyAdapter.notifyDataSetChanged()
            }
            // finished: drop the snapshot
            3 -> {
                owner.storyAdapter.snapshotItems.clear()
                owner.storyAdapter.notifyDataSetChanged()
            }
        }
    }
}
