/*
 * Applies StoryDownloadState events to the adapter of the tag detail screen. Each event changes
 * snapshotItems and either updates a single item or refreshes the whole list.
 */
package app.feed.detail

import app.core.SimpleAdapter
import com.dalmetec.activity.TagDetailActivity
import app.feed.model.StoryDownloadState
import io.reactivex.rxjava3.functions.Consumer

class TagDetailConsumer(private val activity: TagDetailActivity, private val event: StoryDownloadState) : Consumer<StoryDownloadState> {

    override fun accept(event: StoryDownloadState) {
        val adapter = activity.adapter

        // Only states 2, 3 and 6 are handled, and any other state is ignored.
        when (event.state) {
            2 -> {
                val idx = adapter.items.indexOfFirst { it.feedId == event.feed?.feedId }
                // If no item matches the feedId, nothing changes.
                if (idx != -1) {
                    // The stale copy is also removed from snapshotItems.
                    val oldItem = adapter.snapshotItems.find { it.feedId == event.feed?.feedId }
                    oldItem?.let { adapter.snapshotItems.remove(it) }
                    // The replacement item comes from the emitted event
                    adapter.updateItem(idx, event.feed!!)
                }
            }
            3 -> {
                adapter.snapshotItems.clear()
                adapter.notifyDataSetChanged()
            }
            6 -> {
                // A null item list leaves everything unchanged.
                val items = event.feedItems ?: return
                adapter.snapshotItems.clear()
                adapter.snapshotItems.addAll(items)
                adapter.notifyDataSetChanged()
            }
        }
    }
}
