/*
 * Deletes the bookmark row with the given id when the Completable wrapping it is run. A missing id
 * simply deletes nothing.
 */
package app.db;

public final class DeleteBookmarkAction implements io.reactivex.rxjava3.functions.Action {
    public final DatabaseHelper helper;
    public final long id;

    @Override
    public final void run() {
        this.helper.getDatabase().delete("bookmark", "id=?", new String[]{String.valueOf(this.id)});
    }

    public DeleteBookmarkAction(DatabaseHelper helper, long id) {
        this.helper = helper;
        this.id = id;
    }
}
