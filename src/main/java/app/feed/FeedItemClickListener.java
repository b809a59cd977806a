/*
 * Handles taps on home feed entries by starting an activity from the HomeFragment held in target.
 * Kind 0 opens FeedDetailActivity with the Feed itself as the "item" extra. Kind 1 opens
 * FeedActivity with an Account built from that feed.
 */
package app.feed;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.feed.model.Account;
import app.feed.model.Feed;

import com.dalmetec.activity.FeedActivity;
import com.dalmetec.activity.FeedDetailActivity;

public final class FeedItemClickListener implements View.OnClickListener {
    /**
     * kind picks the branch in onClick; target must be a HomeFragment and item a Feed, or the
     * casts fail.
     */
    public final int kind;
    public final Object target;
    public final Object item;

    public FeedItemClickListener(int i, Object obj, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.item = obj2;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        if (i != 0) {
            if (i == 1) {
                Fragment homeFragment = (HomeFragment) this.target;
                Intent intent = new Intent(((HomeFragment) this.target).requireContext(), FeedActivity.class);
                // Only sns, userId, username and the profile picture are copied from the feed
                // below; every other account field keeps what this constructor call sets.
                Account account = new Account(0, null, null, null, null, null, null, 0L, 255);
                Feed feed = (Feed) this.item;
                account.sns = feed.sns;
                account.userId = feed.userId;
                account.username = feed.username;
                account.profilePicUrl = feed.profilePic;
                intent.putExtra("item", account);
                homeFragment.startActivity(intent);
                return;
            }
            throw null;
        }
        Fragment homeFragment = (HomeFragment) this.target;
        Intent intent = new Intent(((HomeFragment) this.target).requireContext(), FeedDetailActivity.class);
        intent.putExtra("item", (Feed) this.item);
        homeFragment.startActivity(intent);
    }
}
