package app.feed.detail;

import android.app.Activity;
import android.content.Intent;

import com.dalmetec.activity.FeedDetailActivity;

import app.feed.model.Feed;
import app.loading.LoadingDialog;
import o.c.z.e.c_2;

/**
 * Opens the detail screen for a loaded Feed.
 */
public final class FeedDetailOpener<T> implements c_2 {

    public final ActivityOwner owner;

    public FeedDetailOpener(ActivityOwner owner) {
        this.owner = owner;
    }

    @Override
    public void d(Object o) {
        Feed feed = (Feed) o;
        // The shared loading dialog is dismissed first so it does not stay over the new screen.
        LoadingDialog.getInstance().dismiss();
        Activity activity = owner.activity;
        Intent intent = new Intent(owner.activity, FeedDetailActivity.class);
        // The Feed goes in as the "item" extra.
        intent.putExtra("item", feed);
        activity.startActivity(intent);
    }
}
