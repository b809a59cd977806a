/*
 * Handles a Twitter timeline response for HomeFragment. On success with items, FeedBuilder turns
 * each tweet into a feed on the computation scheduler, and the results are collected into one
 * list. RandomItemPicker then chooses one feed, and on the main thread ShowFeed puts it into the
 * tweet channel view. Any error in that chain goes to ErrorHandler, which drops it.
 */
package app.feed;

import android.content.Context;

import app.db.AppUtilKt;
import app.download2.FeedBuilder;
import app.feed.model.Feed;

import com.dalmetec.R;
import com.dalmetec.view.ChannelView;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.tweetui.TimelineResult;

import java.util.List;

public final class TimelineCallback extends Callback<TimelineResult<Tweet>> {
    public final HomeFragment fragment;

    @Override
    public void success(Result<TimelineResult<Tweet>> result) {
        TimelineResult data;
        List items;
        // A null result, null data or null item list leaves items null, and then nothing is loaded
        // or shown.
        if (result != null && (data = result.data) != null) {
            items = data.items;
        } else {
            items = null;
        }
        if (items != null) {
            List<Tweet> tweets = result.data.items;
            // Builds a feed from every tweet and shows a random one of them
            io.reactivex.rxjava3.core.Single single = AppUtilKt.toObservable(tweets).flatMapMaybe(new io.reactivex.rxjava3.functions.Function() {
                @Override
                public Object apply(Object value) {
                    Tweet tweet = (Tweet) value;
                    FeedBuilder builder = FeedBuilder.Companion.getInstance();
                    // requireContext is called on the computation thread for each tweet; it throws
                    // if the fragment is detached, and that error also ends in ErrorHandler.
                    Context context = fragment.requireContext();
                    return builder.buildFeed(context, tweet);
                }
            }).toList().map(RandomItemPicker.INSTANCE).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.computation()).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread());

            final class ShowFeed extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<Feed, kotlin.Unit> {
                @Override
                public kotlin.Unit invoke(Feed feed) {
                    ChannelView view = (ChannelView) fragment.findCachedView(R.id.tweet_channel_view);
                    // Null once the user has left Home; there is nothing to show the feed in.
                    if (view != null) {
                        view.setFeed(feed);
                    }
                    return kotlin.Unit.INSTANCE;
                }

                ShowFeed() {
                    super(1);
                }
            }
            ShowFeed showFeed = new ShowFeed();
            // The emitted feed goes to ShowFeed on the main thread, and a failure goes to
            // ErrorHandler.
            single.subscribe(f -> showFeed.invoke((Feed) f), t -> ErrorHandler.INSTANCE.invoke((Throwable) t));
        }
    }

    public TimelineCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void failure(TwitterException exception) {}
}
