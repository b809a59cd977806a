package app.feed.detail

import app.db.toast
import app.feed.model.StoryDownloadState
import com.dalmetec.R
import com.dalmetec.activity.FeedActivity
import io.reactivex.rxjava3.functions.Consumer

/** The list's screen and its adapter, as the lines below name them. */
private val FeedActivity.host get() = this
private val FeedActivity.feedAdapter get() = adapter

class FeedListUpdateConsumer<T> (private val activity: FeedActivity, private val event: StoryDownloadState) : Consumer<StoryDownloadState> {
    override fun accept(update: StoryDownloadState) {
        // Only states 2, 6 and 3 are handled; any other state is ignored.
        when (update.state) {
            // one feed changed: refresh it in place
            2 -> {
                val position = activity.host.feedAdapter.items.indexOfFirst {
                    update.feed?.feedId == it.feedId
                }
                // A feed missing from items (-1) leaves both the snapshot and the shown list
                // untouched.
                if (position != -1) {
                    val feedToRemove = activity.host.feedAdapter.snapshotItems.find { i ->
                        update.feed?.feedId == i.feedId
                    }
                    activity.host.feedAdapter.snapshotItems.remove(feedToRemove)
                    activity.host.feedAdapter.updateItem(position, update.feed!!)
                }
            }
            // replace the snapshot with the delivered feeds
            6 -> {
                val feedItems = update.feedItems
                // Null delivers nothing, so the snapshot is kept and no redraw happens.
                if (feedItems != null) {
                    activity.host.feedAdapter.snapshotItems.clear()
                    activity.host.feedAdapter.snapshotItems.addAll(feedItems)
                    activity.host.feedAdapter.notifyDataSetChanged()
                }
            }
            // finished: drop the snapshot and tell the user
            3 -> {
                activity.host.feedAdapter.snapshotItems.clear()
                activity.host.feedAdapter.notifyDataSetChanged()
                // Only state 3 shows the completion toast.
                activity.toast(activity.getString(R.string.download_completed))
            }
        }
    }
}
