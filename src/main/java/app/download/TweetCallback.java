package app.download;

import app.core.EventBus;
import app.download2.FeedBuilder;
import app.feed.model.DownloadState;
import app.feed.model.Feed;

import com.dalmetec.service.DownloadService;
import com.twitter.sdk.android.core.models.Tweet;

import o.c.z.b.j;

import v.n_2;

public final class TweetCallback implements v.d<Tweet> {
    public final DownloadService service;
    public final String url;

    @Override
    public void onFailure(v.b<Tweet> call, Throwable t) {
        service.stopSelf();
    }

    @Override
    public void onResponse(v.b<Tweet> call, n_2<Tweet> response) {
        // HTTP 401 posts state 5 and stops the service before the body is read.
        if (response.a.e == 401) {
            EventBus.INSTANCE.post(new DownloadState(5, 0, null, 4));
            service.stopSelf();
            return;
        }
        Tweet tweet = response.b;
        // A null body ends here without stopping the service.
        if (tweet != null) {
            j feeds = FeedBuilder.Companion.getInstance().buildFeed(service, tweet).b(new o.c.z.e.d() {
                @Override
                public Object d(Object value) {
                    Feed feed = (Feed) value;
                    // Every built feed gets the requested URL, which TweetDownloadTask then stores
                    // in history.
                    feed.url = TweetCallback.this.url;
                    return feed;
                }
            });
            DownloadTweetFunction downloadTweet = new DownloadTweetFunction(service);
            FunctionAdapter mapper = new FunctionAdapter(downloadTweet);
            // Each feed is mapped to its own download task through DownloadTweetFunction.
            o.c.z.b.b completable = new o.c.z.f.e.c.c_2<>(feeds, mapper).g(o.c.z.j.a.b_3);
            TweetStopFunction stop = new TweetStopFunction(service);
            // stopSelf is handed to the chain through TweetStopFunction.
            completable.e(new ActionRunnable(stop));
        }
    }

    public TweetCallback(DownloadService service, String url) {
        this.service = service;
        this.url = url;
    }
}
