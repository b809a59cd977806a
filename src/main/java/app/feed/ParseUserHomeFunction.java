package app.feed;

import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

import app.download2.StoryRepository;
import app.download2.UserPostsFromJsonTask;
import app.feed.model.Feed;

/**
 * Calls parseUserHome on the StoryRepository passed in. The strings returned below must keep
 * naming that method and its descriptor.
 */
public final class ParseUserHomeFunction extends q.m.c.f implements q.m.b.l<JSONObject, o.c.z.b.s_2<List<? extends Feed>>> {
    public ParseUserHomeFunction(StoryRepository storyRepository) {
        super(1, storyRepository);
    }

    @Override
    public o.c.z.b.s_2<List<? extends Feed>> d(JSONObject jSONObject) {
        // A null JSON object never reaches the task and ends in an exception.
        if (jSONObject == null) {
            q.m.c.g.f("p1");
            throw null;
        }
        StoryRepository storyRepository = (StoryRepository) this.d;
        // Throws NullPointerException at once if the bound repository is null.
        Objects.requireNonNull(storyRepository);
        // UserPostsFromJsonTask holds the parsing work. This method only wraps it.
        UserPostsFromJsonTask task = new UserPostsFromJsonTask<>(storyRepository, jSONObject);
        o.c.z.f.e.f.d single = new o.c.z.f.e.f.d<>(task);
        q.m.c.g.b(single, "Single.fromCallable {\n  \u2026 }\n\n        results\n    }");
        return single;
    }

    @Override
    public final String f() {
        return "parseUserHome";
    }

    @Override
    public final q.q.c_2 g() {
        return q.m.c.m_2.a(StoryRepository.class);
    }

    @Override
    public final String h() {
        return "parseUserHome(Lorg/json/JSONObject;)Lio/reactivex/rxjava3/core/Single;";
    }
}
