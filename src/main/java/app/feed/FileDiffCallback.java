package app.feed;

import java.io.File;
import java.util.ArrayList;

/**
 * Compares a snapshot of old files with the adapter's current items.
 */
public final class FileDiffCallback extends n.v.b.n_2.b {
    public final FilesFragment.FileAdapter adapter;
    public final ArrayList oldItems;

    @Override
    public final boolean a(int i, int i2) {
        // Uses full File equality to decide whether a matched item's content changed.
        return q.m.c.g.a((File) this.oldItems.get(i), (File) this.adapter.items.get(i2));
    }

    @Override
    public final boolean b(int i, int i2) {
        // Items count as the same when their file names hash equally. The parent directory plays
        // no part.
        Object obj = this.oldItems.get(i);
        q.m.c.g.b(obj, "oldItems[oldItemPosition]");
        int hashCode = ((File) obj).getName().hashCode();
        Object obj2 = this.adapter.items.get(i2);
        q.m.c.g.b(obj2, "items[newItemPosition]");
        return hashCode == ((File) obj2).getName().hashCode();
    }

    @Override
    public final int c() {
        return this.adapter.items.size();
    }

    @Override
    public final int d() {
        return this.oldItems.size();
    }

    /**
     * arrayList must be a separate snapshot. If it were the adapter's own list, every comparison
     * would match.
     */
    public FileDiffCallback(FilesFragment.FileAdapter fileAdapter, ArrayList arrayList) {
        this.adapter = fileAdapter;
        this.oldItems = arrayList;
    }
}
