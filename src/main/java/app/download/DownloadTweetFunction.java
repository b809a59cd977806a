package app.download;

import app.feed.model.Feed;

import com.dalmetec.service.DownloadService;

import q.m.b.l;
import app.collections.m_2;

/**
 * Maps one Feed to a task that runs TweetDownloadTask for that feed. The 1 passed to super matches
 * d taking a single parameter.
 */
public final class DownloadTweetFunction extends q.m.c.f implements l<Feed, o.c.z.b.b> {
    @Override
    public o.c.z.b.b d(Feed feed) {
        DownloadService service = (DownloadService) this.d;
        // All history writing, downloading and notification updates happen inside this task's run.
        TweetDownloadTask task = new TweetDownloadTask(service, feed);
        o.c.z.f.e.a.a completable = new o.c.z.f.e.a.a(task);
        return completable;
    }

    public DownloadTweetFunction(DownloadService service) {
        super(1, service);
    }

    @Override
    public final String f() {
        return "downloadTweet";
    }

    @Override
    public final q.q.c_2 g() {
        return m_2.a(DownloadService.class);
    }

    @Override
    public final String h() {
        return "downloadTweet(Lcom/dalmetec/model/Feed;)Lio/reactivex/rxjava3/core/Completable;";
    }
}
