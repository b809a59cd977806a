/*
 * Parcelable record for one media entry of a Feed: its media id string, type, source URL and a
 * path, plus two int ids. FeedCallable creates one per tweet media entity, and Feed parcels them
 * as a typed list through CREATOR.
 */
package app.feed.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class FeedItem implements Parcelable {

    public int id;
    /**
     * This is an int, unlike Feed.feedId, which is a String.
     */
    public int feedId;
    public String itemId;
    public String type;
    /**
     * The remote URL FeedCallable chose for this media; it stays null when no variant qualified.
     */
    public String src;
    public String path;

    public static final FeedItemCreator CREATOR = new FeedItemCreator(null);

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (parcel == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(parcel, "parcel");
            throw null;
        }
        // Writes two ints and then four strings. createFromParcel must read them in the same
        // order.
        parcel.writeInt(this.id);
        parcel.writeInt(this.feedId);
        parcel.writeString(this.itemId);
        parcel.writeString(this.type);
        parcel.writeString(this.src);
        parcel.writeString(this.path);
    }

    public FeedItem() {
        // Mask 63 sets bits 1 through 32, giving 0 for both ints and null for every string.
        this(0, 0, null, null, null, null, 63);
    }

    public FeedItem(int id, int feedId, String itemId, String type, String src, String path) {
        this.id = id;
        this.feedId = feedId;
        this.itemId = itemId;
        this.type = type;
        this.src = src;
        this.path = path;
    }

    public FeedItem(int id, int feedId, String itemId, String type, String src,
                    String path, int mask) {
        // Bit 1 zeroes id and bit 2 zeroes feedId; no other mask bit is consulted.
        this((mask & 1) != 0 ? 0 : id,
             (mask & 2) != 0 ? 0 : feedId,
             null,
             null,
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
            if (obj instanceof FeedItem) {
                FeedItem feedItem = (FeedItem) obj;
                // Compares all six fields, with null-aware string checks. Feed.equals relies on
                // this when it compares item lists.
                if (this.id == feedItem.id && this.feedId == feedItem.feedId && kotlin.jvm.internal.Intrinsics.areEqual(this.itemId, feedItem.itemId) && kotlin.jvm.internal.Intrinsics.areEqual(this.type, feedItem.type) && kotlin.jvm.internal.Intrinsics.areEqual(this.src, feedItem.src) && kotlin.jvm.internal.Intrinsics.areEqual(this.path, feedItem.path)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines id, feedId and the four strings in equals' order with factor 31; a null string
        // adds 0.
        int result = ((this.id * 31) + this.feedId) * 31;
        String itemId = this.itemId;
        result = (result + (itemId != null ? itemId.hashCode() : 0)) * 31;
        String type = this.type;
        result = (result + (type != null ? type.hashCode() : 0)) * 31;
        String src = this.src;
        result = (result + (src != null ? src.hashCode() : 0)) * 31;
        String path = this.path;
        return result + (path != null ? path.hashCode() : 0);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("FeedItem(id=");
        builder.append(this.id);
        builder.append(", feedId=");
        builder.append(this.feedId);
        builder.append(", itemId=");
        builder.append(this.itemId);
        builder.append(", type=");
        builder.append(this.type);
        builder.append(", src=");
        builder.append(this.src);
        builder.append(", path=");
        builder.append(this.path);
        builder.append(")");
        return builder.toString();
    }

    public static final class FeedItemCreator implements Parcelable.Creator<FeedItem> {
        public FeedItemCreator(kotlin.jvm.internal.DefaultConstructorMarker marker) {
        }

        @Override
        public FeedItem createFromParcel(Parcel parcel) {
            if (parcel != null) {
                // Reads two ints and then four strings, positionally in writeToParcel's order.
                return new FeedItem(
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString());
            }
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(parcel, "parcel");
            throw null;
        }

        @Override
        public FeedItem[] newArray(int size) {
            // Parcel uses this when reading arrays of FeedItem; every slot starts null.
            return new FeedItem[size];
        }
    }
}
