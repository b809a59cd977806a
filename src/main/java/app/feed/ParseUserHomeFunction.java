/*
 * Bound reference to a StoryRepository, used as an RxJava mapping step. Each JSON object becomes a
 * lazy Single of feeds built by UserPostsFromJsonTask.
 */
package app.feed;

import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

import app.download2.StoryRepository;
import app.download2.UserPostsFromJsonTask;
import app.feed.model.Feed;

public final class ParseUserHomeFunction extends kotlin.jvm.internal.FunctionReference implements io.reactivex.rxjava3.functions.Function<JSONObject, io.reactivex.rxjava3.core.Single<List<Feed>>> {
    public ParseUserHomeFunction(StoryRepository storyRepository) {
        // Arity 1; the repository is kept as the receiver and cast back in apply.
        super(1, storyRepository);
    }

    @Override
    public io.reactivex.rxjava3.core.Single<List<Feed>> apply(JSONObject json) {
        // A null JSON object throws at once instead of producing an error Single.
        if (json == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(json, "p1");
            throw null;
        }
        StoryRepository storyRepository = (StoryRepository) this.receiver;
        Objects.requireNonNull(storyRepository);
        UserPostsFromJsonTask task = new UserPostsFromJsonTask(storyRepository, json);
        // fromCallable runs the task only on subscription, on whichever scheduler the caller
        // subscribes on, and turns an exception from the task into the Single's error.
        io.reactivex.rxjava3.core.Single<List<Feed>> single = io.reactivex.rxjava3.core.Single.fromCallable(task);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(single, "Single.fromCallable {\n  \u2026 }\n\n        results\n    }");
        return single;
    }

    @Override
    public final String getName() {
        // Reflection metadata: the name, owner and descriptor must keep matching
        // StoryRepository.parseUserHome.
        return "parseUserHome";
    }

    @Override
    public final kotlin.reflect.KDeclarationContainer getOwner() {
        return kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(StoryRepository.class);
    }

    @Override
    public final String getSignature() {
        return "parseUserHome(Lorg/json/JSONObject;)Lio/reactivex/rxjava3/core/Single;";
    }
}
