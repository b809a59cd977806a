/*
 * Dismisses the shared loading dialog, then opens FeedDetailActivity from the owner activity with
 * the received Feed under the extra key "item".
 */
package app.feed.detail;

import android.app.Activity;
import android.content.Intent;

import com.dalmetec.activity.FeedDetailActivity;

import app.feed.model.Feed;
import app.loading.LoadingDialog;
import io.reactivex.rxjava3.functions.Consumer;

public final class FeedDetailOpener implements Consumer<Feed> {

    /**
     * The activity that serves both as the Intent's context and as the one that starts the detail
     * screen.
     */
    public final Activity owner;

    public FeedDetailOpener(Activity owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Feed feed) {
        LoadingDialog.getInstance().dismiss();
        Activity activity = owner;
        Intent intent = new Intent(owner, FeedDetailActivity.class);
        intent.putExtra("item", feed);
        activity.startActivity(intent);
    }
}
