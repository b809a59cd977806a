// Stand-in server (not part of the app): Instagram's web endpoints. Everything but
// web/search/topsearch and a public account's profile JSON (/<username>/?__a=1) needs the sessionid
// cookie of a signed-in account: without one, pages come with a null viewer and no media JSON, and
// JSON endpoints answer 401. Private accounts show their content only to themselves and their
// followers.
package server;

import static server.StubServer.contains;
import static server.StubServer.m;
import static server.StubServer.map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class InstagramApi {
    private static final Pattern SESSION = Pattern.compile("(?:^|;)\\s*sessionid=([^;]*)");

    private final Data.Instagram data;
    private final String base;

    InstagramApi(Data.Instagram data, String base) {
        this.data = data;
        this.base = base;
    }

    void handle(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        Data.Account viewer = viewer(ex.getRequestHeaders().getFirst("Cookie"));
        String[] seg = path.replaceAll("^/+|/+$", "").split("/+");
        if (path.equals("/web/search/topsearch/")) {
            StubServer.json(ex, 200, topsearch(q.getOrDefault("query", "")));
        } else if (path.equals("/")) {
            page(ex, viewer, viewer != null ? "FeedPage" : null, m(), null);
        } else if (viewer == null && !q.containsKey("__a") && !path.startsWith("/graphql/")) {
            page(ex, null, null, null, null);
        } else if (viewer == null && !(seg.length == 1 && q.containsKey("__a")
                && account(a -> a.username.equals(seg[0]) && !a.isPrivate) != null)) {
            StubServer.json(ex, 401, m("message", "Please wait a few minutes before you try again.",
                    "require_login", true, "status", "fail"));
        } else if (path.equals("/graphql/query/")) {
            graphql(ex, viewer, q);
        } else if (seg.length == 3 && seg[0].equals("explore") && seg[1].equals("tags") && q.containsKey("__a")) {
            tag(ex, viewer, seg[2]);
        } else if (seg.length == 2 && (seg[0].equals("p") || seg[0].equals("tv"))) {
            post(ex, viewer, seg[1], q.containsKey("__a"));
        } else if (seg.length >= 3 && seg[0].equals("stories") && seg[1].equals("highlights")) {
            highlightPage(ex, viewer, seg[2]);
        } else if (seg.length >= 2 && seg[0].equals("stories")) {
            Data.Account owner = account(a -> a.username.equals(seg[1]));
            if (owner == null) {
                notFound(ex, false);
            } else {
                page(ex, viewer, "StoriesPage", m("user", user(owner)), null);
            }
        } else if (seg.length == 2 && seg[0].equals("s")) {
            String code;
            try {
                code = new String(Base64.getUrlDecoder().decode(seg[1]), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                code = "";
            }
            highlightPage(ex, viewer, code.startsWith("highlight:") ? code.substring(10) : "");
        } else if (seg.length == 1 && q.containsKey("__a")) {
            profile(ex, viewer, seg[0]);
        } else {
            notFound(ex, q.containsKey("__a"));
        }
    }

    private Data.Account viewer(String cookie) {
        Matcher matcher = SESSION.matcher(cookie != null ? cookie : "");
        if (!matcher.find()) {
            return null;
        }
        String id = data.sessions.get(matcher.group(1).trim());
        return id != null ? account(a -> a.id.equals(id)) : null;
    }

    private Data.Account account(Predicate<Data.Account> p) {
        for (Data.Account a : data.accounts) {
            if (p.test(a)) {
                return a;
            }
        }
        return null;
    }

    private Data.Account byId(String id) {
        return account(a -> a.id.equals(id));
    }

    private boolean canSee(Data.Account viewer, Data.Account owner) {
        return owner != null && (!owner.isPrivate
                || viewer != null && (viewer.id.equals(owner.id) || viewer.follows.contains(owner.id)));
    }

    private String url(String file) {
        return file == null ? null : base + "/media/" + file;
    }

    /** Posts the viewer may see that pass the filter, newest first. */
    private List<Data.Post> posts(Data.Account viewer, Predicate<Data.Post> p) {
        List<Data.Post> out = new ArrayList<>();
        for (Data.Post post : data.posts) {
            if (p.test(post) && canSee(viewer, byId(post.owner))) {
                out.add(post);
            }
        }
        out.sort(Comparator.comparingLong((Data.Post post) -> post.takenAt).reversed());
        return out;
    }

    // ---- JSON shapes ----

    private Map<String, Object> user(Data.Account a) {
        return m("id", a.id, "username", a.username, "full_name", a.fullName,
                "profile_pic_url", url(a.profilePic), "is_private", a.isPrivate);
    }

    private Map<String, Object> mediaFields(Data.Media md, Map<String, Object> into, boolean story) {
        into.put("is_video", md.isVideo());
        into.put("display_url", url(md.still()));
        into.put("display_resources", List.of(m("src", url(md.still()),
                "config_width", md.width, "config_height", md.height)));
        if (md.isVideo()) {
            if (story) {
                into.put("video_resources", List.of(m("src", url(md.file),
                        "config_width", md.width, "config_height", md.height)));
            } else {
                into.put("video_url", url(md.file));
            }
        }
        return into;
    }

    /** A post's media node, as post pages, ?__a=1 and the graphql timelines give it. */
    private Map<String, Object> node(Data.Post p) {
        Data.Media first = p.media.get(0);
        boolean sidecar = p.media.size() > 1;
        Map<String, Object> node = m("__typename", sidecar ? "GraphSidecar" : first.isVideo() ? "GraphVideo" : "GraphImage",
                "id", p.id, "shortcode", p.shortcode, "taken_at_timestamp", p.takenAt,
                "owner", user(byId(p.owner)), "product_type", p.igtv ? "igtv" : null,
                "edge_media_to_caption", m("edges", p.caption == null ? List.of()
                        : List.of(m("node", m("text", p.caption)))),
                "edge_liked_by", m("count", p.likes), "thumbnail_src", url(first.still()));
        if (sidecar) {
            mediaFields(first, node, false).remove("video_url");
            node.put("is_video", false);
            node.put("edge_sidecar_to_children", m("edges", map(p.media,
                    md -> m("node", mediaFields(md, m("__typename", md.isVideo() ? "GraphVideo" : "GraphImage",
                            "id", md.id), false)))));
        } else {
            mediaFields(first, node, false);
        }
        return node;
    }

    private Map<String, Object> storyItem(Data.Story s) {
        return mediaFields(s, m("__typename", s.isVideo() ? "GraphStoryVideo" : "GraphStoryImage",
                "id", s.id, "taken_at_timestamp", s.takenAt, "owner", user(byId(s.owner))), true);
    }

    /** One page of a connection: items after the one whose id is the cursor, first at most. */
    private static <T> Map<String, Object> connection(List<T> all, Function<T, String> id, String after,
                                                      int first, Function<T, Object> node) {
        int start = 0;
        if (after != null) {
            while (start < all.size() && !id.apply(all.get(start)).equals(after)) {
                start++;
            }
            start++;
        }
        start = Math.min(start, all.size());
        int end = Math.min(all.size(), start + Math.max(first, 0));
        boolean more = end < all.size();
        // end_cursor here is the plain id of the last item on the page, and the next request finds
        // its place by scanning for that id, so an id no longer in the list gives an empty page;
        // Instagram's end cursors are opaque strings.
        return m("count", all.size(),
                "page_info", m("has_next_page", more, "end_cursor", more ? id.apply(all.get(end - 1)) : null),
                "edges", map(all.subList(start, end), x -> m("node", node.apply(x))));
    }

    // ---- answers ----

    /** An HTML page whose window._sharedData line holds config.viewer and entry_data. */
    private void page(HttpExchange ex, Data.Account viewer, String entry, Object entryData, String extra)
            throws IOException {
        if (viewer == null || entry == null) {
            entry = "LoginAndSignupPage";
            entryData = m();
        }
        // csrf_token is always the fixed text "stub" here, where Instagram issues a random token
        // for each client.
        Map<String, Object> shared = m("config", m("csrf_token", "stub",
                        "viewer", viewer != null ? user(viewer) : null),
                "entry_data", m(entry, List.of(entryData)));
        StubServer.send(ex, 200, "text/html", "<!DOCTYPE html>\n<html><head><title>Instagram</title></head><body>\n"
                + "<script type=\"text/javascript\">window._sharedData = " + StubServer.GSON.toJson(shared)
                + ";</script>\n" + (extra != null ? extra + "\n" : "") + "</body></html>\n");
    }

    private void notFound(HttpExchange ex, boolean asJson) throws IOException {
        if (asJson) {
            StubServer.json(ex, 404, m());
        } else {
            StubServer.send(ex, 404, "text/html", "<!DOCTYPE html>\n<html><body>Page Not Found</body></html>\n");
        }
    }

    private void post(HttpExchange ex, Data.Account viewer, String shortcode, boolean asJson) throws IOException {
        Data.Post post = null;
        for (Data.Post p : data.posts) {
            if (p.shortcode.equals(shortcode)) {
                post = p;
            }
        }
        boolean visible = post != null && canSee(viewer, byId(post.owner));
        if (post == null || asJson && !visible) {
            notFound(ex, asJson);
        } else if (asJson) {
            StubServer.json(ex, 200, m("graphql", m("shortcode_media", node(post))));
        } else {
            String path = (post.igtv ? "/tv/" : "/p/") + shortcode + "/";
            page(ex, viewer, "PostPage", m(), !visible ? null
                    : "<script type=\"text/javascript\">window.__additionalDataLoaded('" + path + "',"
                    + StubServer.GSON.toJson(m("graphql", m("shortcode_media", node(post)))) + ");</script>");
        }
    }

    private void highlightPage(HttpExchange ex, Data.Account viewer, String id) throws IOException {
        for (Data.Highlight h : data.highlights) {
            if (h.id.equals(id)) {
                page(ex, viewer, "StoriesPage", m("user", user(byId(h.owner)),
                        "highlight", m("id", h.id, "title", h.title)), null);
                return;
            }
        }
        notFound(ex, false);
    }

    private void profile(HttpExchange ex, Data.Account viewer, String username) throws IOException {
        Data.Account a = account(x -> x.username.equals(username));
        if (a == null) {
            notFound(ex, true);
            return;
        }
        Map<String, Object> user = user(a);
        user.put("edge_owner_to_timeline_media", connection(posts(viewer, p -> p.owner.equals(a.id) && !p.igtv),
                p -> p.id, null, 12, this::node));
        StubServer.json(ex, 200, m("graphql", m("user", user)));
    }

    private void tag(HttpExchange ex, Data.Account viewer, String tag) throws IOException {
        List<Data.Post> tagged = posts(viewer, p -> p.tags.contains(tag));
        if (tagged.isEmpty()) {
            notFound(ex, true);
            return;
        }
        List<Data.Post> top = new ArrayList<>(tagged);
        top.sort(Comparator.comparingLong((Data.Post p) -> p.likes).reversed());
        StubServer.json(ex, 200, m("graphql", m("hashtag", m("name", tag,
                "edge_hashtag_to_media", m("count", tagged.size()),
                "edge_hashtag_to_top_posts", m("edges", map(top.subList(0, Math.min(9, top.size())),
                        p -> m("node", node(p))))))));
    }

    private Map<String, Object> topsearch(String query) {
        boolean tagsOnly = query.startsWith("#");
        String text = tagsOnly ? query.substring(1) : query;
        List<Object> users = new ArrayList<>();
        if (!tagsOnly && !text.isEmpty()) {
            for (Data.Account a : data.accounts) {
                if (contains(a.username, text) || contains(a.fullName, text)) {
                    Map<String, Object> u = user(a);
                    u.put("pk", u.remove("id"));
                    users.add(m("position", users.size(), "user", u));
                }
            }
        }
        Map<String, Integer> counts = new TreeMap<>();
        for (Data.Post p : data.posts) {
            for (String t : p.tags) {
                if (!text.isEmpty() && contains(t, text)) {
                    counts.merge(t, 1, Integer::sum);
                }
            }
        }
        List<Object> hashtags = new ArrayList<>();
        counts.forEach((name, n) -> hashtags.add(m("position", hashtags.size(),
                "hashtag", m("name", name, "media_count", n))));
        // places is always an empty list here, whereas Instagram's top search also returns places
        // that match the query.
        return m("users", users, "places", List.of(), "hashtags", hashtags, "status", "ok");
    }

    private void graphql(HttpExchange ex, Data.Account viewer, Map<String, String> q) throws IOException {
        JsonObject vars = JsonParser.parseString(q.getOrDefault("variables", "{}")).getAsJsonObject();
        String after = vars.has("after") ? vars.get("after").getAsString() : null;
        int first = vars.has("first") ? vars.get("first").getAsInt() : 12;
        String id = vars.has("id") ? vars.get("id").getAsString()
                : vars.has("user_id") ? vars.get("user_id").getAsString() : "";
        Data.Account a = byId(id);
        boolean visible = canSee(viewer, a);
        Object result;
        switch (q.getOrDefault("query_hash", "")) {
            case "90709b530ea0969f002c86a89b4f2b8d": // stories of users, or highlight reels
                List<Object> reels = new ArrayList<>();
                for (var reelId : vars.getAsJsonArray("reel_ids")) {
                    Data.Account owner = byId(reelId.getAsString());
                    List<Data.Story> items = new ArrayList<>();
                    for (Data.Story s : data.stories) {
                        if (s.owner.equals(reelId.getAsString()) && canSee(viewer, owner)) {
                            items.add(s);
                        }
                    }
                    items.sort(Comparator.comparingLong(s -> s.takenAt));
                    if (!items.isEmpty()) {
                        reels.add(m("id", owner.id, "user", user(owner), "items", map(items, this::storyItem)));
                    }
                }
                for (var hid : vars.getAsJsonArray("highlight_reel_ids")) {
                    for (Data.Highlight h : data.highlights) {
                        if (h.id.equals(hid.getAsString()) && canSee(viewer, byId(h.owner))) {
                            List<Object> items = new ArrayList<>();
                            for (Data.Story s : data.stories) {
                                if (h.items.contains(s.id)) {
                                    items.add(storyItem(s));
                                }
                            }
                            reels.add(m("id", "highlight:" + h.id, "user", user(byId(h.owner)), "items", items));
                        }
                    }
                }
                result = m("reels_media", reels);
                break;
            case "58712303d941c6855d4e888c5f0cd22f": // accounts a user follows
                List<Data.Account> follows = new ArrayList<>();
                if (visible) {
                    for (String f : a.follows) {
                        if (byId(f) != null) {
                            follows.add(byId(f));
                        }
                    }
                }
                result = m("user", a == null ? null : m("edge_follow", connection(follows, x -> x.id, after, first,
                        x -> user(x))));
                break;
            case "9b498c08113f1e09617a1703c22b2f32": // recent posts of a hashtag
                String tag = vars.get("tag_name").getAsString();
                List<Data.Post> tagged = posts(viewer, p -> p.tags.contains(tag));
                result = m("hashtag", tagged.isEmpty() ? null : m("name", tag,
                        "edge_hashtag_to_media", connection(tagged, p -> p.id, after, first, this::node)));
                break;
            case "d4d88dc1500312af6f937f7b804c68c3": // highlight reels of a user
                List<Object> edges = new ArrayList<>();
                for (Data.Highlight h : data.highlights) {
                    if (visible && h.owner.equals(a.id)) {
                        edges.add(m("node", m("__typename", "GraphHighlightReel", "id", h.id, "title", h.title,
                                "cover_media_cropped_thumbnail", m("url", url(h.cover)), "owner", user(a))));
                    }
                }
                result = m("user", a == null ? null : m("edge_highlight_reels", m("edges", edges)));
                break;
            case "bc78b344a68ed16dd5d7f264681c4c76": // IGTV videos of a user
                result = m("user", a == null ? null : m("edge_felix_video_timeline", connection(
                        posts(viewer, p -> p.owner.equals(a.id) && p.igtv), p -> p.id, after, first, this::node)));
                break;
            case "eddbde960fed6bde675388aac39a3657": // posts of a user
                result = m("user", a == null ? null : m("edge_owner_to_timeline_media", connection(
                        posts(viewer, p -> p.owner.equals(a.id) && !p.igtv), p -> p.id, after, first, this::node)));
                break;
            default:
                StubServer.json(ex, 400, m("message", "query_hash not found", "status", "fail"));
                return;
        }
        StubServer.json(ex, 200, m("data", result, "status", "ok"));
    }
}
