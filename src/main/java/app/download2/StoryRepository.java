/*
 * Fetches the story items of one user reel or one highlight through a GraphQL GET request and
 * turns each item's JSON into a Feed with its media items. fetchStories wraps the work in a
 * deferred Single, so the request runs only after subscription, on the subscriber's thread or
 * scheduler. It sends the session cookie that LoginCallable saved under insta_session_id.
 * verifySession wraps LoginCallable in the same way, and parseStory is the shared step that turns
 * JSON into a Feed. The repository keeps no state of its own, and one shared instance is reachable
 * through getInstance.
 */
package app.download2;

import android.content.Context;
import android.content.SharedPreferences;

import app.core.HttpClient;
import app.db.AppUtilKt;
import app.db.DatabaseHelper;
import app.feed.model.Feed;
import app.feed.model.FeedItem;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.rxjava3.core.Single;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StoryRepository {

	/**
	 * Created eagerly in the static block, so the null branch in Companion.getInstance only runs
	 * if this field is later set back to null.
	 */
	public static volatile StoryRepository instance;

	static {
		instance = new StoryRepository();
	}

	public static final Companion Companion = new Companion();

	public static final class Companion {

		/**
		 * Double-checked locking: the volatile read skips the lock once the field is set, and the
		 * second read inside the lock stops two threads from each creating an instance.
		 */
		public final StoryRepository getInstance() {
			StoryRepository repository = StoryRepository.instance;
			if(null == repository) {
				synchronized(this) {
					repository = StoryRepository.instance;
					if(null == repository) {
						repository = new StoryRepository();
						StoryRepository.instance = repository;
					}
				}
			}

			return repository;
		}

		private Companion() { }

	}

	public final Single<List<Feed>> fetchStories(final Context context,
										 final String reelId, final String highlightId) {
		// Single.fromCallable invokes this once per subscription, so each subscriber triggers its
		// own network request.
		final Callable storiesCallable = new Callable() {
			@Override
			public Object call() {
				final DatabaseHelper databaseHelper = DatabaseHelper.Companion.getInstance(context);
				final SharedPreferences prefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(context);
				final List results = new ArrayList();

				final HttpClient client = new HttpClient();

				// The cookie is null when LoginCallable has not saved a session.
				client.cookie = prefs.getString("insta_session_id", null);
				try {
					JSONObject query = new JSONObject();
					final JSONArray reelIds = new JSONArray();
					// Only non-null ids are added, so a null reelId sends an empty reel_ids array
					// rather than a null entry.
					if (null != reelId) {
						reelIds.put(reelId);
					}

					query.put("reel_ids", reelIds);
					query.put("tag_names", new JSONArray());
					query.put("location_ids", new JSONArray());

					final JSONArray highlightReelIds = new JSONArray();
					if (null != highlightId) {
						highlightReelIds.put(highlightId);
					}

					query.put("highlight_reel_ids", highlightReelIds);
					query.put("precomposed_overlay", false);
					query.put("show_story_viewer_list", true);
					query.put("story_viewer_fetch_count", 50);
					query.put("story_viewer_cursor", "");
					query.put("stories_video_dash_manifest", false);

					// The variables JSON is URL-encoded before it is placed in the query map.
					final String body =
							HttpClient.getWithQuery$default(client, "https://www.instagram.com/graphql/query/",
									kotlin.collections.MapsKt.mapOf(new kotlin.Pair[]{
											new kotlin.Pair<>("query_hash", "90709b530ea0969f002c86a89b4f2b8d"),
											new kotlin.Pair<>("variables", URLEncoder.encode(query.toString(), "utf-8"))}), false, 4);
					if (null != body) {
						JSONObject json = AppUtilKt.parseJsonObject(body);
						if (null != json) {
							// A missing data or reels_media key throws JSONException, which is
							// caught below and returns the items collected so far.
							JSONArray reelsMedia = json.getJSONObject("data").getJSONArray("reels_media");
							// Only reelsMedia[0] is read; any further reels in the response are
							// ignored.
							if (reelsMedia.length() > 0) {
								final JSONArray items = reelsMedia.getJSONObject(0).getJSONArray("items");
								for (int i = 0, count = items.length(); i < count; i++) {
									final JSONObject item = items.getJSONObject(i);

									final Feed feed = parseStory(item);
									final String mediaId = item.getString("id");
									if (null != reelId) {
										StringBuilder url = new StringBuilder();
										url.append("https://www.instagram.com/stories/");
										url.append(feed.username);
										url.append("/");
										url.append(mediaId);
										url.append("/");
										feed.url = url.toString();
									} else if (null != highlightId) {
										StringBuilder url = new StringBuilder();
										url.append("https://www.instagram.com/stories/highlights/");
										url.append(highlightId);
										url.append("/?");
										url.append(mediaId);
										feed.url = url.toString();
									}

									// blockingGet waits for the database lookup on the current
									// thread once for each item.
									databaseHelper.isFeedDownloaded(feed).blockingGet();
									results.add(feed);
								}
							}

							// Sorted with TimestampComparator only when there are at least two
							// items.
							if (results.size() > 1) {
								kotlin.collections.CollectionsKt.sortWith(results, new TimestampComparator<>());
							}
						}
					}
				} catch (JSONException jsonException) {
					jsonException.printStackTrace();
				} catch (UnsupportedEncodingException encodingException) {
					encodingException.printStackTrace();
				}

				return results;
			}
		};
		return Single.fromCallable(storiesCallable);
	}

	/**
	 * Deferred like fetchStories; it emits true only if the session loaded the viewer profile and
	 * the profile was saved.
	 */
	public final Single<Boolean> verifySession(final String sessionId, final String userId) {
		final LoginCallable loginCallable = new LoginCallable(sessionId, userId);
		return Single.fromCallable(loginCallable);
	}

	/**
	 * Builds a Feed from one media node. Fields are filled in order, so a JSONException partway
	 * through is printed and the Feed is returned with only the fields set before it. This
	 * happens, for example, when taken_at_timestamp, __typename or is_video is missing. wdate
	 * holds the parse time in milliseconds.
	 */
	public final Feed parseStory(JSONObject story) {
		final Feed feed = new Feed(0, null, null, null, 0, null, null, null, null, null, 0L, 0L, null, false, false,
				null, null, 131071);
		feed.sns = "instagram";
		feed.wdate = System.currentTimeMillis();
		feed.type = "feed";

		try {
			if(story.has("edge_media_to_caption")) {
				final JSONArray edges = story.getJSONObject("edge_media_to_caption").getJSONArray("edges");
				if(edges.length() > 0) {
					feed.text = edges.getJSONObject(0).getJSONObject("node").getString("text");
				}
			}

			if(story.has("id")) {
				feed.feedId = story.getString("id");
			}

			if(story.has("shortcode")) {
				// A shortcode yields a post URL; fetchStories overwrites it with a story URL.
				feed.url = "https://www.instagram.com/p/" + story.getString("shortcode") + "/";
			}

			// Converts seconds to milliseconds: 1700 becomes 1700000.
			feed.timestamp = story.getLong("taken_at_timestamp") * 1000L;
			if(story.has("owner")) {
				final JSONObject owner = story.getJSONObject("owner");
				if(owner.has("id")) {
					feed.userId = owner.getString("id");
				}

				if(owner.has("username")) {
					feed.username = owner.getString("username");
				}

				if(owner.has("profile_pic_url")) {
					feed.profilePic = owner.getString("profile_pic_url");
				}

				if(owner.has("is_private")) {
					// Stored as 1 or 0; when is_private is absent, the constructor's value is
					// kept.
					feed.isPrivate = owner.getBoolean("is_private") ? 1 : 0;
				}
			}

			final String typeName = story.getString("__typename");
			// A GraphSidecar node holds several children, and each child becomes its own FeedItem.
			// Any other type yields at most one item, built from the story node itself.
			if(kotlin.jvm.internal.Intrinsics.areEqual(typeName, "GraphSidecar")) {
				final JSONArray edges = story.getJSONObject("edge_sidecar_to_children").getJSONArray("edges");

				for(int i = 0, n = edges.length(); i < n; ++i) {
					final JSONObject node = edges.getJSONObject(i).getJSONObject("node");

					final FeedItem item = new FeedItem(0, 0, null, null, null, null, 63);
					item.itemId = node.getString("id");
					final String src;
					// Videos use video_url when present and otherwise the last video_resources
					// entry; photos take the last display_resources entry. When no source is
					// found, src keeps its constructor value.
					if(node.getBoolean("is_video")) {
						item.type = "video";
						if(node.has("video_url")) {
							src = node.getString("video_url");
							item.src = src;
						} else if(node.has("video_resources")) {
							final JSONArray videoResources = node.getJSONArray("video_resources");
							if(videoResources.length() > 0) {
								final JSONObject videoResource = videoResources.getJSONObject(videoResources.length() - 1);
								src = videoResource.getString("src");
								item.src = src;
							}
						}
					} else {
						item.type = "photo";
						final JSONArray displayResources = node.getJSONArray("display_resources");
						if(displayResources.length() > 0) {
							final JSONObject displayResource = displayResources.getJSONObject(displayResources.length() - 1);
							src = displayResource.getString("src");
							item.src = src;
						}
					}

					feed.feedItems.add(item);
				}
			} else {
				// Uses the same source selection as the sidecar children, applied to the story
				// node itself.
				final FeedItem item = new FeedItem(0, 0, null, null, null, null, 63);
				item.itemId = story.getString("id");
				final String src;
				if(story.getBoolean("is_video")) {
					item.type = "video";
					if(story.has("video_url")) {
						src = story.getString("video_url");
						item.src = src;
					} else if(story.has("video_resources")) {
						final JSONArray videoResources = story.getJSONArray("video_resources");
						if(videoResources.length() > 0) {
							final JSONObject videoResource = videoResources.getJSONObject(videoResources.length() - 1);
							src = videoResource.getString("src");
							item.src = src;
						}
					}
				} else {
					item.type = "photo";
					final JSONArray displayResources = story.getJSONArray("display_resources");
					if(displayResources.length() > 0) {
						final JSONObject displayResource = displayResources.getJSONObject(displayResources.length() - 1);
						src = displayResource.getString("src");
						item.src = src;
					}
				}

				final ArrayList<FeedItem> feedItems = feed.feedItems;
				if(null != feedItems) {
					feedItems.add(item);
				}
			}

		} catch (JSONException jsonException) {
			jsonException.printStackTrace();
		}

		return feed;
	}

	public StoryRepository() {
	}

	public static StoryRepository getInstance() {
		return Companion.getInstance();
	}

}
