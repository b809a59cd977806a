/*
 * Deletes the history row with the given id when its Completable is run. An unknown id changes
 * nothing.
 */
package app.db;

public final class DeleteHistoryAction implements io.reactivex.rxjava3.functions.Action {
    public final DatabaseHelper helper;
    public final long id;

    @Override
    public final void run() {
        this.helper.getDatabase().delete("history", "id=?", new String[]{String.valueOf(this.id)});
    }

    public DeleteHistoryAction(DatabaseHelper helper, long id) {
        this.helper = helper;
        this.id = id;
    }
}
