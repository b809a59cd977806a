/*
 * Reacts to StoryDownloadState values by editing the activity's adapter and its snapshotItems
 * list, switching on the numeric state; states other than 2, 6 and 3 change nothing.
 */
package app.feed.detail

import app.db.toast
import app.feed.model.StoryDownloadState
import com.dalmetec.R
import com.dalmetec.activity.FeedActivity
import io.reactivex.rxjava3.functions.Consumer

class FeedListUpdateConsumer<T> (private val activity: FeedActivity, private val event: StoryDownloadState) : Consumer<StoryDownloadState> {
    override fun accept(update: StoryDownloadState) {
        when (update.state) {
            // one feed changed: refresh it in place
            2 -> {
                // The position is the first adapter item with the same feedId; -1 means the feed
                // is not listed, and the update is ignored.
                val position = activity.adapter.items.indexOfFirst {
                    update.feed?.feedId == it.feedId
                }
                if (position != -1) {
                    // Only the first snapshot entry with that feedId is removed, and this happens
                    // before the adapter row at the same position is rewritten.
                    val feedToRemove = activity.adapter.snapshotItems.find { i ->
                        update.feed?.feedId == i.feedId
                    }
                    activity.adapter.snapshotItems.remove(feedToRemove)
                    activity.adapter.updateItem(position, update.feed!!)
                }
            }
            // replace the snapshot with the delivered feeds
            6 -> {
                val feedItems = update.feedItems
                // A null list leaves the snapshot untouched instead of clearing it.
                if (feedItems != null) {
                    activity.adapter.snapshotItems.clear()
                    activity.adapter.snapshotItems.addAll(feedItems)
                    activity.adapter.notifyDataSetChanged()
                }
            }
            // finished: drop the snapshot and tell the user
            3 -> {
                activity.adapter.snapshotItems.clear()
                activity.adapter.notifyDataSetChanged()
                activity.toast(activity.getString(R.string.download_completed))
            }
        }
    }
}
