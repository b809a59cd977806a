package app.feed;

import android.content.Context;

import app.db.DatabaseHelper;
import app.db.DeleteFeedItemAction;

import java.io.File;

/**
 * Maps a file to a DeleteFeedItemAction keyed by its absolute path. The file on disk is left
 * untouched.
 */
public final class DeleteFileFunction<T, R> implements o.c.z.e.d {
    public final ScanHost fragment;

    @Override
    public Object d(Object o1) {
        File file = (File) o1;
        DatabaseHelper.Companion companion = DatabaseHelper.Companion;
        // requireContext throws IllegalStateException if the host fragment is detached when this
        // runs.
        Context requireContext = this.fragment.this$0.requireContext();
        q.m.c.g.b(requireContext, "requireContext()");
        DatabaseHelper companion2 = companion.getInstance(requireContext);
        q.m.c.g.b(file, "it");
        // The record is matched by absolute path, so a relative path and its absolute form
        // identify the same record.
        String absolutePath = file.getAbsolutePath();
        q.m.c.g.b(absolutePath, "it.absolutePath");
        DeleteFeedItemAction action = new DeleteFeedItemAction(companion2, absolutePath);
        o.c.z.f.e.a.a completable = new o.c.z.f.e.a.a(action);
        q.m.c.g.b(completable, "Completable.fromAction {\u2026.delete()\n        }\n    }");
        return completable;
    }

    public DeleteFileFunction(ScanHost scanHost) {
        this.fragment = scanHost;
    }
}
