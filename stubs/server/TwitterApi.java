// Stand-in server (not part of the app): Twitter's REST API 1.1 as the Twitter Kit stand-in calls it.
// Every /1.1/ call needs an Authorization header whose oauth_token="..." is one of the data's
// tokens (else 401); POST /oauth/access_token (xAuth, x_auth_username) hands out an account's token.
// Protected accounts show their tweets only to themselves and the accounts that follow them.
package server;

import static server.StubServer.contains;
import static server.StubServer.m;
import static server.StubServer.map;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers a handful of Twitter API 1.1 endpoints from the data's users, tweets and tokens,
 * resolving the viewer from the Authorization header and passing tweets and timelines through the
 * protected-account rule.
 */
final class TwitterApi {
    private static final Pattern TOKEN = Pattern.compile("oauth_token=\"([^\"]*)\"");

    private final Data.Twitter data;
    private final String base;

    TwitterApi(Data.Twitter data, String base) {
        this.data = data;
        this.base = base;
    }

    void handle(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        if (path.equals("/oauth/access_token")) {
            // Only x_auth_username is read, and the password and x_auth_mode are ignored, unlike
            // Twitter's xAuth, which checks the password.
            accessToken(ex, q.getOrDefault("x_auth_username", ""));
            return;
        }
        Data.User viewer = viewer(ex.getRequestHeaders().getFirst("Authorization"));
        if (viewer == null) {
            error(ex, 401, 89, "Invalid or expired token.");
            return;
        }
        switch (path) {
            case "/1.1/account/verify_credentials.json":
                StubServer.json(ex, 200, user(viewer));
                break;
            case "/1.1/statuses/show.json": {
                Data.Tweet t = null;
                for (Data.Tweet x : data.tweets) {
                    if (String.valueOf(x.id).equals(q.get("id"))) {
                        t = x;
                    }
                }
                if (t == null) {
                    error(ex, 404, 144, "No status found with that ID.");
                } else if (!canSee(viewer, byId(t.user))) {
                    error(ex, 403, 179, "Sorry, you are not authorized to see this status.");
                } else {
                    StubServer.json(ex, 200, tweet(t));
                }
                break;
            }
            case "/1.1/statuses/user_timeline.json": {
                Data.User u = q.containsKey("user_id") ? byId(Long.parseLong(q.get("user_id"))) : byName(q.get("screen_name"));
                if (u == null) {
                    error(ex, 404, 34, "Sorry, that page does not exist.");
                } else if (!canSee(viewer, u)) {
                    error(ex, 401, 179, "Not authorized.");
                } else {
                    StubServer.json(ex, 200, map(tweets(viewer, t -> t.user == u.id, q, 20), this::tweet));
                }
                break;
            }
            case "/1.1/search/tweets.json": {
                // Each whitespace-separated term must be a case-insensitive substring of the text,
                // with no search operators; a missing or empty q becomes one empty term and
                // matches every visible tweet, whereas Twitter rejects a missing query.
                String[] terms = q.getOrDefault("q", "").trim().split("\\s+");
                List<Data.Tweet> found = tweets(viewer, t -> {
                    for (String term : terms) {
                        if (!contains(t.text, term)) {
                            return false;
                        }
                    }
                    return true;
                }, q, 15);
                if ("popular".equals(q.get("result_type"))) {
                    // The popular setting only reorders, by likes alone, the tweets already cut to
                    // count newest-first.
                    found.sort(Comparator.comparingLong((Data.Tweet t) -> t.likes).reversed());
                }
                StubServer.json(ex, 200, m("statuses", map(found, this::tweet),
                        "search_metadata", m("count", found.size(), "query", q.get("q"))));
                break;
            }
            case "/1.1/friends/list.json": {
                Data.User u = q.containsKey("user_id") ? byId(Long.parseLong(q.get("user_id")))
                        : q.containsKey("screen_name") ? byName(q.get("screen_name")) : viewer;
                if (u == null) {
                    error(ex, 404, 34, "Sorry, that page does not exist.");
                    return;
                }
                List<Data.User> friends = new ArrayList<>();
                for (long id : u.friends) {
                    if (byId(id) != null && canSee(viewer, u)) {
                        friends.add(byId(id));
                    }
                }
                // The cursor is the index of the page's first entry; -1 (or none) is the first page
                // and 0 is past the last one.
                long cursor = Long.parseLong(q.getOrDefault("cursor", "-1"));
                int start = cursor < 0 ? 0 : cursor == 0 ? friends.size() : (int) Math.min(cursor, friends.size());
                int end = Math.min(friends.size(), start + Integer.parseInt(q.getOrDefault("count", "20")));
                long next = end < friends.size() ? end : 0;
                long previous = start > 0 ? -start : 0;
                StubServer.json(ex, 200, m("users", map(friends.subList(start, end), this::user),
                        "next_cursor", next, "next_cursor_str", String.valueOf(next),
                        "previous_cursor", previous, "previous_cursor_str", String.valueOf(previous)));
                break;
            }
            case "/1.1/users/search.json": {
                String text = q.getOrDefault("q", "");
                List<Data.User> found = new ArrayList<>();
                for (Data.User u : data.users) {
                    if (!text.isEmpty() && (contains(u.screenName, text) || contains(u.name, text))) {
                        found.add(u);
                    }
                }
                int count = Integer.parseInt(q.getOrDefault("count", "20"));
                int start = Math.min(found.size(), (Math.max(1, Integer.parseInt(q.getOrDefault("page", "1"))) - 1) * count);
                StubServer.json(ex, 200, map(found.subList(start, Math.min(found.size(), start + count)), this::user));
                break;
            }
            default:
                error(ex, 404, 34, "Sorry, that page does not exist.");
        }
    }

    private void accessToken(HttpExchange ex, String screenName) throws IOException {
        Data.User u = byName(screenName);
        for (Map.Entry<String, Data.Token> e : data.tokens.entrySet()) {
            if (u != null && e.getValue().user == u.id) {
                StubServer.send(ex, 200, "text/plain", "oauth_token=" + e.getKey() + "&oauth_token_secret="
                        + e.getValue().secret + "&user_id=" + u.id + "&screen_name=" + u.screenName);
                return;
            }
        }
        StubServer.send(ex, 401, "text/plain", "Invalid user");
    }

    private Data.User viewer(String authorization) {
        // Only the oauth_token value is matched; the signature, nonce and timestamp are never
        // checked, unlike Twitter, which rejects a request whose OAuth 1.0a signature is wrong.
        Matcher matcher = TOKEN.matcher(authorization != null ? authorization : "");
        Data.Token token = matcher.find() ? data.tokens.get(StubServer.decode(matcher.group(1))) : null;
        return token != null ? byId(token.user) : null;
    }

    private Data.User byId(long id) {
        for (Data.User u : data.users) {
            if (u.id == id) {
                return u;
            }
        }
        return null;
    }

    private Data.User byName(String screenName) {
        for (Data.User u : data.users) {
            if (u.screenName.equalsIgnoreCase(screenName)) {
                return u;
            }
        }
        return null;
    }

    private boolean canSee(Data.User viewer, Data.User owner) {
        return owner != null && (!owner.isProtected || viewer.id == owner.id || viewer.friends.contains(owner.id));
    }

    /** Tweets the viewer may see that pass the filter, newest first, with since_id/max_id/count. */
    private List<Data.Tweet> tweets(Data.User viewer, Predicate<Data.Tweet> p, Map<String, String> q, int count) {
        long sinceId = Long.parseLong(q.getOrDefault("since_id", "0"));
        long maxId = Long.parseLong(q.getOrDefault("max_id", String.valueOf(Long.MAX_VALUE)));
        List<Data.Tweet> out = new ArrayList<>();
        for (Data.Tweet t : data.tweets) {
            if (p.test(t) && t.id > sinceId && t.id <= maxId && canSee(viewer, byId(t.user))) {
                out.add(t);
            }
        }
        out.sort(Comparator.comparingLong((Data.Tweet t) -> t.id).reversed());
        // No upper limit is put on count, unlike Twitter, which caps it per endpoint (200 for
        // user_timeline, 100 for search).
        int n = Integer.parseInt(q.getOrDefault("count", String.valueOf(count)));
        return new ArrayList<>(out.subList(0, Math.min(n, out.size())));
    }

    private void error(HttpExchange ex, int status, int code, String message) throws IOException {
        StubServer.json(ex, status, m("errors", List.of(m("code", code, "message", message))));
    }

    private String url(String file) {
        return file == null ? null : base + "/media/" + file;
    }

    private Map<String, Object> user(Data.User u) {
        return m("id", u.id, "id_str", String.valueOf(u.id), "name", u.name, "screen_name", u.screenName,
                "profile_image_url", url(u.profileImage), "profile_image_url_https", url(u.profileImage),
                "protected", u.isProtected, "friends_count", u.friends.size());
    }

    private Map<String, Object> media(Data.Media md) {
        String video = "animated_gif".equals(md.type) ? url("tweet_video/" + md.file)
                : url("ext_tw_video/" + md.id + "/pu/vid/" + md.width + "x" + md.height + "/" + md.file);
        return m("id", Long.parseLong(md.id), "id_str", md.id, "type", md.type,
                "media_url", url(md.still()), "media_url_https", url(md.still()),
                "sizes", m("large", m("w", md.width, "h", md.height, "resize", "fit")),
                "video_info", !md.isVideo() ? null : m("aspect_ratio", List.of(md.width, md.height),
                        "variants", List.of(m("bitrate", "animated_gif".equals(md.type) ? 0 : 832000,
                                "content_type", "video/mp4", "url", video))));
    }

    private Map<String, Object> tweet(Data.Tweet t) {
        SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        List<Object> media = map(t.media, this::media);
        return m("created_at", format.format(new Date(t.createdAt * 1000)), "id", t.id, "id_str", String.valueOf(t.id),
                "text", t.text, "favorite_count", t.likes, "user", user(byId(t.user)),
                "entities", m("hashtags", List.of(), "media", media.isEmpty() ? null : media.subList(0, 1)),
                "extended_entities", media.isEmpty() ? null : m("media", media));
    }
}
