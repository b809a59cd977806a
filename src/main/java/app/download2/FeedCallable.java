/*
 * Turns one Tweet that carries extended media into a Feed with one FeedItem per media entry,
 * choosing a source URL by media type. call fills the Feed's tweet and author fields and parses
 * the creation time. It then walks the media list, queries DatabaseHelper with the finished Feed
 * and waits for that query before returning. A tweet with no media gives null.
 */
package app.download2;

import android.content.Context;

import app.db.DatabaseHelper;
import app.feed.model.Feed;
import app.feed.model.FeedItem;

import com.twitter.sdk.android.core.models.MediaEntity;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.core.models.User;
import com.twitter.sdk.android.core.models.VideoInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FeedCallable implements Callable<Feed> {

    /**
     * This is the source tweet. call reads its user, text, ids, createdAt and extendedEntities,
     * and dereferences user without a null check.
     */
    public final Tweet tweet;

    public final Context context;

    @Override
    public Feed call() {
        // Matches a WIDTHxHEIGHT pair of 3 or 4 digits each inside a variant URL. For example,
        // "1280x720" gives group 1 = 1280 and group 2 = 720.
        Pattern pattern = Pattern.compile("([\\d]{3,4})x([\\d]{3,4})");
        // Locale.ENGLISH lets the weekday and month names in createdAt parse whatever the device's
        // default locale is.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH);
        Calendar calendar = Calendar.getInstance();
        if (!(this.tweet.extendedEntities == null || this.tweet.extendedEntities.media == null)) {
            Collection collection = this.tweet.extendedEntities.media;
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(collection, "tweet.extendedEntities.media");
            if (!collection.isEmpty()) {
                // Mask 131071 sets all 17 low bits, so every field takes its default and feedItems
                // starts as an empty ArrayList that the media loop appends to.
                Feed feed = new Feed(0, null, null, null, 0, null, null, null, null, null, 0, 0, null, false, false, null, null, 131071);
                feed.feedId = this.tweet.idStr;
                feed.sns = "twitter";
                feed.type = "feed";
                // Set to 1 for a protected author and 0 otherwise.
                feed.isPrivate = this.tweet.user.protectedUser ? 1 : 0;
                // Records when this Feed was built, not when the tweet was posted.
                feed.wdate = System.currentTimeMillis();
                User user = this.tweet.user;
                feed.userId = user.idStr;
                feed.username = user.name;
                feed.profilePic = user.profileImageUrl;
                feed.text = this.tweet.text;
                // Builds the web permalink from the author's screen name and the numeric tweet id.
                StringBuilder urlBuilder = new StringBuilder("https://twitter.com/");
                urlBuilder.append(this.tweet.user.screenName.toString());
                urlBuilder.append("/status/");
                urlBuilder.append(this.tweet.id);
                feed.url = urlBuilder.toString();
                // If parsing fails, the stack trace is printed and timestamp keeps its default of
                // 0; the Feed is still returned.
                try {
                    Date date = simpleDateFormat.parse(this.tweet.createdAt);
                    if (date != null) {
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(calendar, "calendar");
                        calendar.setTime(date);
                        feed.timestamp = calendar.getTimeInMillis();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                int size = this.tweet.extendedEntities.media.size();
                for (int i = 0; i < size; i++) {
                    MediaEntity mediaEntity = this.tweet.extendedEntities.media.get(i);
                    String type = mediaEntity.type;
                    // Mask 63 zeroes both ints and leaves all four strings null, so each field
                    // that matters is assigned below. The type tests that follow ignore case.
                    FeedItem feedItem = new FeedItem(0, 0, null, null, null, null, 63);
                    feedItem.itemId = mediaEntity.idStr;
                    feedItem.type = type;
                    if (kotlin.text.StringsKt.equals(type, "photo", true)) {
                        feedItem.src = mediaEntity.mediaUrl;
                    } else {
                        String src = null;
                        if (kotlin.text.StringsKt.equals(type, "video", true)) {
                            // pick the .mp4 variant with the largest resolution
                            long maxPixels = 0;
                            // Only .mp4 URLs whose size pattern matches are ranked, by width times
                            // height. For example, 480x270 (129600) loses to 1280x720 (921600).
                            // The strict comparison keeps the first of two equal sizes, and a
                            // parse failure skips only that variant.
                            for (VideoInfo.Variant variant : mediaEntity.videoInfo.variants) {
                                String url = variant.url;
                                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(url, "variant.url");
                                if (kotlin.text.StringsKt.contains(url, ".mp4", false)) {
                                    Matcher matcher = pattern.matcher(variant.url);
                                    if (matcher.find()) {
                                        try {
                                            String widthText = matcher.group(1);
                                            String heightText = matcher.group(2);
                                            if (widthText == null) {
                                                kotlin.jvm.internal.Intrinsics.throwNpe();
                                            }
                                            long width = Long.parseLong(widthText);
                                            if (heightText == null) {
                                                kotlin.jvm.internal.Intrinsics.throwNpe();
                                            }
                                            long pixels = Long.parseLong(heightText) * width;
                                            if (maxPixels < pixels) {
                                                src = variant.url;
                                                maxPixels = pixels;
                                            }
                                        } catch (Exception ignored) {
                                        }
                                    }
                                }
                            }
                            // If no variant qualified, src is still null and the item keeps a null
                            // src.
                            if (src != null) {
                                feedItem.src = src;
                            }
                        } else if (kotlin.text.StringsKt.equals(type, "animated_gif", true)) {
                            // first .mp4 variant, otherwise the last variant
                            for (VideoInfo.Variant variant : mediaEntity.videoInfo.variants) {
                                // An empty variant list leaves src null. Media types other than
                                // photo, video and animated_gif never set src.
                                src = variant.url;
                                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(src, "url");
                                if (kotlin.text.StringsKt.contains(src, ".mp4", false)) {
                                    break;
                                }
                            }
                            if (src != null) {
                                feedItem.src = src;
                            }
                        }
                    }
                    ArrayList<FeedItem> feedItems = feed.feedItems;
                    if (feedItems != null) {
                        feedItems.add(feedItem);
                    }
                }
                // Runs the DatabaseHelper lookup for this Feed synchronously inside call, on
                // whichever thread subscribes to the Maybe.
                DatabaseHelper.Companion.getInstance(this.context).isFeedDownloaded(feed).blockingGet();
                return feed;
            }
        }
        // Reached when extendedEntities or its media list is null or the list is empty.
        // FeedBuilder's Maybe then completes without a value.
        return null;
    }

    public FeedCallable(Tweet tweet, Context context) {
        this.tweet = tweet;
        this.context = context;
    }
}
