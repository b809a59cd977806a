/*
 * Binds a DownloadService as the receiver of a one-argument Kotlin function reference, so an
 * RxJava flatMap can turn each Feed into a Completable download. getName, getOwner and
 * getSignature report the reference's name, owner class and JVM signature.
 */
package app.download;

import app.feed.model.Feed;

import com.dalmetec.service.DownloadService;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Reflection;

/**
 * Maps one Feed to a task that runs TweetDownloadTask for that feed. The 1 passed to super matches
 * invoke taking a single parameter.
 */
public final class DownloadTweetFunction extends kotlin.jvm.internal.FunctionReference implements Function1 {
    @Override
    public io.reactivex.rxjava3.core.Completable invoke(Object item) {
        Feed feed = (Feed) item;
        // The receiver is the service handed to the constructor.
        DownloadService service = (DownloadService) this.receiver;
        TweetDownloadTask task = new TweetDownloadTask(service, feed);
        // Nothing runs here; the task executes only when the returned Completable is subscribed,
        // on whatever thread that subscription uses.
        return io.reactivex.rxjava3.core.Completable.fromAction(task);
    }

    public DownloadTweetFunction(DownloadService service) {
        super(1, service);
    }

    @Override
    public final String getName() {
        return "downloadTweet";
    }

    @Override
    public final kotlin.reflect.KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(DownloadService.class);
    }

    @Override
    public final String getSignature() {
        return "downloadTweet(Lcom/dalmetec/model/Feed;)Lio/reactivex/rxjava3/core/Completable;";
    }
}
