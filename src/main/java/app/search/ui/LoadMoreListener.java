/*
 * Paging scroll listener for a user search list: when EndlessScrollListener calls onLoadMore, it
 * asks the owner's outer fragment to run searchUsers again for its last query, passing the first
 * callback argument plus one.
 */
package app.search.ui;

import androidx.recyclerview.widget.RecyclerView;

import app.core.EndlessScrollListener;

public final class LoadMoreListener extends EndlessScrollListener {
    public final UserSearchFragment2.SetupLambda owner;

    public LoadMoreListener(UserSearchFragment2.SetupLambda owner, RecyclerView.LayoutManager layoutManager) {
        super(layoutManager);
        this.owner = owner;
    }

    @Override // app.core.EndlessScrollListener
    public void onLoadMore(int i, int i2, RecyclerView recyclerView) {
        UserSearchFragment2 userSearchFragment2 = this.owner.this$0;
        // Example: i = 1 calls searchUsers(lastQuery, 2).
        userSearchFragment2.searchUsers(userSearchFragment2.lastQuery, i + 1);
    }
}
