package app.feed;

import java.io.File;
import java.util.ArrayList;

/**
 * Compares a snapshot of old files with the adapter's current items.
 */
public final class FileDiffCallback extends androidx.recyclerview.widget.DiffUtil.Callback {
    public final GalleryFragment.GalleryAdapter adapter;
    public final ArrayList oldItems;

    @Override
    public final boolean areContentsTheSame(int i, int i2) {
        // Uses full File equality to decide whether a matched item's content changed.
        return java.util.Objects.equals((File) this.oldItems.get(i), (File) this.adapter.items.get(i2));
    }

    @Override
    public final boolean areItemsTheSame(int i, int i2) {
        // Items count as the same when their file names hash equally. The parent directory plays
        // no part.
        Object obj = this.oldItems.get(i);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(obj, "oldItems[oldItemPosition]");
        int hashCode = ((File) obj).getName().hashCode();
        Object obj2 = this.adapter.items.get(i2);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(obj2, "items[newItemPosition]");
        return hashCode == ((File) obj2).getName().hashCode();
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
     * arrayList must be a separate snapshot. If it were the adapter's own list, every comparison
     * would match.
     */
    public FileDiffCallback(GalleryFragment.GalleryAdapter fileAdapter, ArrayList arrayList) {
        this.adapter = fileAdapter;
        this.oldItems = arrayList;
    }
}
