/*
 * Closes the loading dialog, has the media scanner index the emitted paths, then removes the
 * selected feeds from the adapter and animates the change with DiffUtil.
 */
package app.feed

import android.media.MediaScannerConnection
import androidx.recyclerview.widget.DiffUtil
import app.loading.LoadingDialog
import com.dalmetec.activity.MainActivity
import io.reactivex.rxjava3.functions.Consumer

class MediaScanResultConsumer(private val owner: GalleryFragment) : Consumer<List<String>> {
    override fun accept(results: List<String>) {
        LoadingDialog.instance.dismiss()
        MediaScannerConnection.scanFile(
            owner.requireContext(), results.toTypedArray(), null,
            null
        )
        // keep only the feeds that were not part of the scanned selection
        val remaining = owner.feedAdapter.run {
            // Every item equal to any pending one is dropped, duplicates included.
            items.filter { i -> !pendingItems.contains(i) }
        }.toCollection(ArrayList())
        // The selection is cleared only after the filter above has used it, so the count sent to
        // the activity is 0.
        owner.feedAdapter.pendingItems.clear()
        (owner.requireActivity() as MainActivity).updateSelectedCount(owner.feedAdapter.pendingItems.size)
        val adapter = owner.feedAdapter
        // The old list is kept before the swap so the diff compares it with remaining; for
        // example, [a,b,c] with pending [b] gives [a,c], which is one removal.
        val old = adapter.items
        adapter.items = remaining
        DiffUtil.calculateDiff(FeedDiffCallback(adapter, old)).dispatchUpdatesTo(adapter)
    }
}
