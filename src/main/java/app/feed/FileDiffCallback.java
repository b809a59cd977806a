/*
 * Tells DiffUtil how a snapshot of files differs from the gallery adapter's current list. That
 * list is read as the new side at diff time, so it must already hold the new files.
 */
package app.feed;

import java.io.File;
import java.util.ArrayList;

public final class FileDiffCallback extends androidx.recyclerview.widget.DiffUtil.Callback {
    public final GalleryFragment.GalleryAdapter adapter;
    public final ArrayList<File> oldItems;

    @Override
    public final boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return java.util.Objects.equals(this.oldItems.get(oldItemPosition), this.adapter.items.get(newItemPosition));
    }

    @Override
    public final boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        File oldFile = this.oldItems.get(oldItemPosition);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(oldFile, "oldItems[oldItemPosition]");
        // Rows match when the hash codes of their file names are equal, regardless of folder. So
        // a/x.jpg and b/x.jpg count as one row, but areContentsTheSame finds them unequal because
        // File.equals compares full paths, and the row is rebound.
        int hashCode = oldFile.getName().hashCode();
        File newFile = this.adapter.items.get(newItemPosition);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(newFile, "items[newItemPosition]");
        return hashCode == newFile.getName().hashCode();
    }

    @Override
    public final int getNewListSize() {
        return this.adapter.items.size();
    }

    @Override
    public final int getOldListSize() {
        return this.oldItems.size();
    }

    /**
     * oldItems must be a separate snapshot. If it were the adapter's own list, every comparison
     * would match.
     */
    public FileDiffCallback(GalleryFragment.GalleryAdapter adapter, ArrayList<File> oldItems) {
        this.adapter = adapter;
        this.oldItems = oldItems;
    }
}
