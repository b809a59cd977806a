/*
 * For each incoming file, builds a lazy Completable that hands the database helper and the file's
 * absolute path to DeleteFeedItemAction. The helper comes from the host fragment's context.
 */
package app.feed;

import android.content.Context;

import app.db.DatabaseHelper;
import app.db.DeleteFeedItemAction;

import java.io.File;

/**
 * Maps a file to a DeleteFeedItemAction keyed by its absolute path, which removes its rows and
 * the file.
 */
public final class DeleteFileFunction implements io.reactivex.rxjava3.functions.Function<File, io.reactivex.rxjava3.core.Completable> {
    public final GalleryFragment fragment;

    @Override
    public io.reactivex.rxjava3.core.Completable apply(File file) {
        DatabaseHelper.Companion companion = DatabaseHelper.Companion;
        // requireContext throws when the fragment is not attached, so apply must run while it is
        // attached.
        Context requireContext = this.fragment.requireContext();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
        DatabaseHelper helper = companion.getInstance(requireContext);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(file, "it");
        // The absolute path is the key, so a relative File is first resolved against the working
        // directory.
        String absolutePath = file.getAbsolutePath();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(absolutePath, "it.absolutePath");
        DeleteFeedItemAction action = new DeleteFeedItemAction(helper, absolutePath);
        // fromAction defers the action until the Completable is subscribed, and an exception from
        // the action becomes the Completable's error.
        io.reactivex.rxjava3.core.Completable completable = io.reactivex.rxjava3.core.Completable.fromAction(action);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(completable, "Completable.fromAction {\u2026.delete()\n        }\n    }");
        return completable;
    }

    public DeleteFileFunction(GalleryFragment fragment) {
        this.fragment = fragment;
    }
}
