package app.feed

import android.media.MediaScannerConnection
import androidx.recyclerview.widget.DiffUtil
import app.loading.LoadingDialog
import com.dalmetec.activity.MainActivity
import io.reactivex.functions.Consumer

class MediaScanResultConsumer<T> (private val owner: ScanHostB) : Consumer<List<String>> {
    override fun accept(results: List<String>) {
        LoadingDialog.instance.dismiss()
        // Scans the paths delivered in results; the pending selection only decides which feeds
        // leave the list.
        MediaScannerConnection.scanFile(
            owner.host.o0(), results.toTypedArray(), null,
            null
        )
        // keep only the feeds that were not part of the scanned selection
        val remaining = owner.host.feedAdapter.run {
            // Computed before pendingItems is cleared; after clearing, nothing would be filtered
            // out.
            items.filter { i -> !pendingItems.contains(i) }
        }.toCollection(ArrayList())
        owner.host.feedAdapter.pendingItems.clear()
        (owner.host.n0() as MainActivity).updateSelectedCount(owner.host.feedAdapter.pendingItems.size)
        val adapter = owner.host.feedAdapter
        val old = adapter.items
        adapter.items = remaining
        DiffUtil.calculateDiff(FeedDiffCallback(adapter, old)).dispatchUpdatesTo(adapter)
    }
}
