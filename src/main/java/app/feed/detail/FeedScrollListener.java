/*
 * Pages a user timeline backwards when EndlessScrollListener calls onLoadMore: it asks
 * FeedActivity's UserTimeline for entries before the activity's minPosition and delivers them to
 * the activity's timelineCallback.
 */
package app.feed.detail;

import androidx.recyclerview.widget.RecyclerView;

import app.core.EndlessScrollListener;

import com.dalmetec.activity.FeedActivity;
import com.twitter.sdk.android.tweetui.UserTimeline;

public final class FeedScrollListener extends EndlessScrollListener {
    public final FeedActivity owner;

    public FeedScrollListener(FeedActivity owner, RecyclerView.LayoutManager layoutManager) {
        super(layoutManager);
        this.owner = owner;
    }

    @Override
    public void onLoadMore(int page, int totalItemsCount, RecyclerView recyclerView) {
        FeedActivity activity = owner;
        Long maxId = activity.minPosition;
        // Nothing is requested until both minPosition and the timeline are set; page and
        // totalItemsCount are ignored.
        if (maxId != null) {
            UserTimeline timeline = activity.userTimeline;
            if (timeline != null) {
                timeline.previous(maxId, activity.timelineCallback);
            }
        }
    }
}
