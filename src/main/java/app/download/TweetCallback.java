/*
 * Handles the Retrofit response for a single tweet and ends in DownloadService.stopSelf on every
 * path: on failure, on HTTP 401 after posting a DownloadState, on a null body, or once the
 * download chain completes or errors. A present tweet becomes, through FeedBuilder, a Maybe of
 * Feed stamped with this callback's URL. That Maybe is flat-mapped through DownloadTweetFunction
 * into a TweetDownloadTask.
 */
package app.download;

import app.core.EventBus;
import app.download2.FeedBuilder;
import app.feed.model.DownloadState;
import app.feed.model.Feed;

import com.dalmetec.service.DownloadService;
import com.twitter.sdk.android.core.models.Tweet;

import io.reactivex.rxjava3.core.Maybe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class TweetCallback implements Callback<Tweet> {
    public final DownloadService service;
    public final String url;

    @Override
    public void onFailure(Call<Tweet> call, Throwable t) {
        service.stopSelf();
    }

    @Override
    public void onResponse(Call<Tweet> call, Response<Tweet> response) {
        // The 401 check comes before the body is read; other unsuccessful codes leave
        // response.body() null and just stop the service.
        if (response.code() == 401) {
            EventBus.INSTANCE.post(new DownloadState(5, 0, null, 4));
            service.stopSelf();
            return;
        }
        Tweet tweet = response.body();
        if (tweet == null) {
            service.stopSelf();
        } else {
            Maybe feeds = FeedBuilder.Companion.getInstance().buildFeed(service, tweet).map(new io.reactivex.rxjava3.functions.Function() {
                @Override
                public Object apply(Object value) {
                    Feed feed = (Feed) value;
                    // The page URL given to this callback replaces whatever url the built Feed
                    // had.
                    feed.url = TweetCallback.this.url;
                    return feed;
                }
            });
            DownloadTweetFunction downloadTweet = new DownloadTweetFunction(service);
            FunctionAdapter mapper = new FunctionAdapter(downloadTweet);
            // subscribeOn moves the blocking download off the thread that delivered the response,
            // and an empty Maybe completes without downloading.
            io.reactivex.rxjava3.core.Completable completable = feeds.flatMapCompletable(mapper).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
            TweetStopFunction stop = new TweetStopFunction(service);
            // stopSelf is handed to the chain through TweetStopFunction, on completion and on error.
            completable.subscribe(new ActionRunnable(stop), error -> {
                error.printStackTrace();
                stop.invoke();
            });
        }
    }

    public TweetCallback(DownloadService service, String url) {
        this.service = service;
        this.url = url;
    }
}
