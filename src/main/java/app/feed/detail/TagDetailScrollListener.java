/*
 * Paging listener for the tag detail list. When the base scroll listener asks for more, it loads
 * the next page from the activity's end cursor, and an empty cursor means nothing is requested.
 */
package app.feed.detail;

import androidx.recyclerview.widget.RecyclerView;

import com.dalmetec.activity.TagDetailActivity;

import app.core.EndlessScrollListener;

public final class TagDetailScrollListener extends EndlessScrollListener {
    public final TagDetailActivity activityRef;

    public TagDetailScrollListener(TagDetailActivity activityRef, RecyclerView.LayoutManager layoutManager) {
        super(layoutManager);
        this.activityRef = activityRef;
    }

    // Loads the next page only while a cursor is known
    @Override
    public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
        if (activityRef.endCursor.length() > 0) {
            TagDetailActivity activity = activityRef;
            // The cursor is turned into a String before the call, so loadFeed gets its value at
            // this moment.
            activity.loadFeed(activity.endCursor.toString());
        }
    }
}
