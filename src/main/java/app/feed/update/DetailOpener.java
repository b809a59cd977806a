/*
 * Runs on the main thread as the success callback of the detail fetch started by tapping an IGTV
 * post. It dismisses the shared loading dialog, then starts FeedDetailActivity from the click
 * handler's fragment with the feed passed as the "item" extra.
 */
package app.feed.update;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import app.feed.model.Feed;
import app.loading.LoadingDialog;

import com.dalmetec.activity.FeedDetailActivity;

import io.reactivex.rxjava3.functions.Consumer;

public final class DetailOpener implements Consumer<Feed> {
    public final IgtvTabFragment.ItemClickListener clickHandler;

    public DetailOpener(IgtvTabFragment.ItemClickListener clickHandler) {
        this.clickHandler = clickHandler;
    }

    @Override
    public void accept(Feed item) {
        LoadingDialog.Companion.getInstance().dismiss();
        Fragment fragment = clickHandler.owner;
        Intent intent = new Intent(clickHandler.owner.requireContext(), FeedDetailActivity.class);
        intent.putExtra("item", item);
        fragment.startActivity(intent);
    }
}
