/*
 * Closes the loading dialog, has the media scanner index every selected gallery file by its
 * absolute path, then removes those files from the adapter and animates the change with DiffUtil.
 */
package app.feed

import android.media.MediaScannerConnection
import androidx.recyclerview.widget.DiffUtil
import app.loading.LoadingDialog
import com.dalmetec.activity.MainActivity
import io.reactivex.rxjava3.functions.Action

class MediaScanTask(private val owner: GalleryFragment) : Action {
    override fun run() {
        LoadingDialog.instance.dismiss()
        // Paths are read from pendingItems here, so this call must run before the clear below
        // empties the selection.
        MediaScannerConnection.scanFile(
            owner.requireContext(), owner.galleryFileAdapter.pendingItems.map { it.absolutePath }.toTypedArray(), null,
            null
        )
        // keep only the files that were not part of the scanned selection
        val remaining = owner.galleryFileAdapter.run {
            items.filter { i -> !pendingItems.contains(i) }
        }.toCollection(ArrayList())
        owner.galleryFileAdapter.pendingItems.clear()
        (owner.requireActivity() as MainActivity).updateSelectedCount(owner.galleryFileAdapter.pendingItems.size)
        val adapter = owner.galleryFileAdapter
        // The old list is kept before the swap so the diff sees both versions.
        val old = adapter.items
        adapter.items = remaining
        DiffUtil.calculateDiff(FileDiffCallback(adapter, old)).dispatchUpdatesTo(adapter)
    }
}
