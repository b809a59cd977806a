package app.feed

import android.media.MediaScannerConnection
import androidx.recyclerview.widget.DiffUtil
import app.loading.LoadingDialog
import com.dalmetec.activity.MainActivity
import io.reactivex.functions.Action

/**
 * Scans the selected files, drops them from the gallery list, clears the selection and animates
 * the removal.
 */
class MediaScanTask(private val owner: ScanHost) : Action {
    override fun run() {
        LoadingDialog.instance.dismiss()
        MediaScannerConnection.scanFile(
            owner.host.o0(), owner.host.galleryAdapter.pendingItems.map { it.absolutePath }.toTypedArray(), null,
            null
        )
        // keep only the files that were not part of the scanned selection
        val remaining = owner.host.galleryAdapter.run {
            // Must run before pendingItems is cleared below; after clearing, every item would pass
            // this filter.
            items.filter { i -> !pendingItems.contains(i) }
        }.toCollection(ArrayList())
        owner.host.galleryAdapter.pendingItems.clear()
        (owner.host.n0() as MainActivity).updateSelectedCount(owner.host.galleryAdapter.pendingItems.size)
        val adapter = owner.host.galleryAdapter
        // Keep the old list so the diff compares it with remaining before notifying the adapter.
        val old = adapter.items
        adapter.items = remaining
        DiffUtil.calculateDiff(FileDiffCallback(adapter, old)).dispatchUpdatesTo(adapter)
    }
}
