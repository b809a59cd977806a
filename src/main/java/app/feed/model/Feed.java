/*
 * Parcelable record of one downloadable post: source service, author, text, link, two times, a
 * list of FeedItem media and two flags. FeedCallable fills one from a tweet. The whole object,
 * items included, travels through a Parcel, and equals and hashCode use every field, including the
 * item list.
 */
package app.feed.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class Feed implements Parcelable {

    public int id;
    public String feedId;
    public String sns;
    public String type;
    /**
     * Stored as an int flag; FeedCallable writes 1 for a protected author and 0 otherwise.
     */
    public int isPrivate;
    public String url;
    public String text;
    public String userId;
    public String username;
    public String profilePic;
    /**
     * Epoch milliseconds of the original post as FeedCallable parses it; it stays 0 when parsing
     * fails.
     */
    public long timestamp;
    /**
     * Epoch milliseconds at which FeedCallable built the object.
     */
    public long wdate;
    /**
     * Can be null, and writeTypedList and createTypedArrayList carry a null list through a Parcel,
     * so code that appends must check first.
     */
    public ArrayList<FeedItem> feedItems;
    public boolean downloaded;
    public boolean tags;
    public String typename;
    public String displayUrl;

    /**
     * Android looks up this static CREATOR to rebuild Feed objects from a Parcel.
     */
    public static final FeedCreator CREATOR = new FeedCreator(null);

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (parcel == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(parcel, "parcel");
            throw null;
        }
        // All 17 fields are written in declaration order. FeedCreator.createFromParcel reads them
        // back positionally, so the two methods must change together.
        parcel.writeInt(this.id);
        parcel.writeString(this.feedId);
        parcel.writeString(this.sns);
        parcel.writeString(this.type);
        parcel.writeInt(this.isPrivate);
        parcel.writeString(this.url);
        parcel.writeString(this.text);
        parcel.writeString(this.userId);
        parcel.writeString(this.username);
        parcel.writeString(this.profilePic);
        parcel.writeLong(this.timestamp);
        parcel.writeLong(this.wdate);
        // Each item is written through FeedItem.writeToParcel and read back with FeedItem.CREATOR.
        parcel.writeTypedList(this.feedItems);
        // Booleans go out as a single byte, 1 or 0; the reader treats any nonzero byte as true.
        parcel.writeByte(this.downloaded ? (byte) 1 : 0);
        parcel.writeByte(this.tags ? (byte) 1 : 0);
        parcel.writeString(this.typename);
        parcel.writeString(this.displayUrl);
    }

    public Feed() {
        // Mask 131071 covers all 17 low bits, giving zeros, false flags, null strings and an empty
        // feedItems list.
        this(0, null, null, null, 0, null, null, null, null, null, 0, 0, null, false, false, null, null, 131071);
    }

    public Feed(int id, String feedId, String sns, String type, int isPrivate,
                String url, String text, String userId, String username,
                String profilePic, long timestamp, long wdate, ArrayList<FeedItem> feedItems,
                boolean downloaded, boolean tags, String typename, String displayUrl) {
        this.id = id;
        this.feedId = feedId;
        this.sns = sns;
        this.type = type;
        this.isPrivate = isPrivate;
        this.url = url;
        this.text = text;
        this.userId = userId;
        this.username = username;
        this.profilePic = profilePic;
        this.timestamp = timestamp;
        this.wdate = wdate;
        this.feedItems = feedItems;
        this.downloaded = downloaded;
        this.tags = tags;
        this.typename = typename;
        this.displayUrl = displayUrl;
    }

    public Feed(int id, String feedId, String sns, String type, int isPrivate,
                String url, String text, String userId, String username,
                String profilePic, long timestamp, long wdate, ArrayList feedItems,
                boolean downloaded, boolean tags, String typename, String displayUrl,
                int mask) {
        // Each set bit replaces its parameter with 0, null or false, from bit 1 for id up to bit
        // 16384 for tags; bit 4096 instead gives feedItems a new empty ArrayList. For example,
        // mask 6 clears feedId and sns and keeps the rest.
        this((mask & 1) != 0 ? 0 : id,
                (mask & 2) != 0 ? null : feedId,
                (mask & 4) != 0 ? null : sns,
                (mask & 8) != 0 ? null : type,
                (mask & 16) != 0 ? 0 : isPrivate,
                (mask & 32) != 0 ? null : url,
                (mask & 64) != 0 ? null : text,
                (mask & 128) != 0 ? null : userId,
                (mask & 256) != 0 ? null : username,
                (mask & 512) != 0 ? null : profilePic,
                (mask & 1024) != 0 ? 0 : timestamp,
                (mask & 2048) != 0 ? 0 : wdate,
                (mask & 4096) != 0 ? new ArrayList<FeedItem>() : null,
                (mask & 8192) != 0 ? false : downloaded,
                (mask & 16384) != 0 ? false : tags,
                null,
                null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof Feed) {
                Feed feed = (Feed) obj;
                // feedItems is compared with ArrayList.equals, which means element by element, in
                // order, through FeedItem.equals.
                if (this.id == feed.id && kotlin.jvm.internal.Intrinsics.areEqual(this.feedId, feed.feedId) && kotlin.jvm.internal.Intrinsics.areEqual(this.sns, feed.sns) && kotlin.jvm.internal.Intrinsics.areEqual(this.type, feed.type) && this.isPrivate == feed.isPrivate && kotlin.jvm.internal.Intrinsics.areEqual(this.url, feed.url) && kotlin.jvm.internal.Intrinsics.areEqual(this.text, feed.text) && kotlin.jvm.internal.Intrinsics.areEqual(this.userId, feed.userId) && kotlin.jvm.internal.Intrinsics.areEqual(this.username, feed.username) && kotlin.jvm.internal.Intrinsics.areEqual(this.profilePic, feed.profilePic) && this.timestamp == feed.timestamp && this.wdate == feed.wdate && kotlin.jvm.internal.Intrinsics.areEqual(this.feedItems, feed.feedItems) && this.downloaded == feed.downloaded && this.tags == feed.tags && kotlin.jvm.internal.Intrinsics.areEqual(this.typename, feed.typename) && kotlin.jvm.internal.Intrinsics.areEqual(this.displayUrl, feed.displayUrl)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the same fields as equals with factor 31, with isPrivate added right after type. A
        // Feed's hash changes whenever a field or one of its items changes, including while it
        // sits in a hash-based collection.
        int result = this.id * 31;
        String feedId = this.feedId;
        result = (result + (feedId != null ? feedId.hashCode() : 0)) * 31;
        String sns = this.sns;
        result = (result + (sns != null ? sns.hashCode() : 0)) * 31;
        String type = this.type;
        result = ((result + (type != null ? type.hashCode() : 0)) * 31 + this.isPrivate) * 31;
        String url = this.url;
        result = (result + (url != null ? url.hashCode() : 0)) * 31;
        String text = this.text;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        String userId = this.userId;
        result = (result + (userId != null ? userId.hashCode() : 0)) * 31;
        String username = this.username;
        result = (result + (username != null ? username.hashCode() : 0)) * 31;
        String profilePic = this.profilePic;
        result = (((result + (profilePic != null ? profilePic.hashCode() : 0)) * 31 + Long.hashCode(this.timestamp)) * 31 + Long.hashCode(this.wdate)) * 31;
        ArrayList<FeedItem> feedItems = this.feedItems;
        result = (result + (feedItems != null ? feedItems.hashCode() : 0)) * 31;
        int downloaded = this.downloaded ? 1 : 0;
        result = (result + downloaded) * 31;
        int tags = this.tags ? 1 : 0;
        result = (result + tags) * 31;
        String typename = this.typename;
        result = (result + (typename != null ? typename.hashCode() : 0)) * 31;
        String displayUrl = this.displayUrl;
        return result + (displayUrl != null ? displayUrl.hashCode() : 0);
    }

    @Override
    public String toString() {
        // feedItems is printed through each FeedItem's toString.
        StringBuilder builder = new StringBuilder("Feed(id=");
        builder.append(this.id);
        builder.append(", feedId=");
        builder.append(this.feedId);
        builder.append(", sns=");
        builder.append(this.sns);
        builder.append(", type=");
        builder.append(this.type);
        builder.append(", isPrivate=");
        builder.append(this.isPrivate);
        builder.append(", url=");
        builder.append(this.url);
        builder.append(", text=");
        builder.append(this.text);
        builder.append(", userId=");
        builder.append(this.userId);
        builder.append(", username=");
        builder.append(this.username);
        builder.append(", profilePic=");
        builder.append(this.profilePic);
        builder.append(", timestamp=");
        builder.append(this.timestamp);
        builder.append(", wdate=");
        builder.append(this.wdate);
        builder.append(", feedItems=");
        builder.append(this.feedItems);
        builder.append(", downloaded=");
        builder.append(this.downloaded);
        builder.append(", tags=");
        builder.append(this.tags);
        builder.append(", typename=");
        builder.append(this.typename);
        builder.append(", displayUrl=");
        builder.append(this.displayUrl);
        builder.append(")");
        return builder.toString();
    }

    public static final class FeedCreator implements Parcelable.Creator<Feed> {
        public FeedCreator(kotlin.jvm.internal.DefaultConstructorMarker marker) {
        }

        @Override
        public Feed createFromParcel(Parcel parcel) {
            if (parcel != null) {
                // Java evaluates arguments left to right, so the reads happen in writeToParcel's
                // order. Reordering these arguments would put values into the wrong fields.
                return new Feed(
                        parcel.readInt(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readInt(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readLong(),
                        parcel.readLong(),
                        parcel.createTypedArrayList(FeedItem.CREATOR),
                        parcel.readByte() != 0,
                        parcel.readByte() != 0,
                        parcel.readString(),
                        parcel.readString());
            }
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(parcel, "parcel");
            throw null;
        }

        @Override
        public Feed[] newArray(int size) {
            // Parcel uses this when reading arrays of Feed; every slot starts null.
            return new Feed[size];
        }
    }
}
