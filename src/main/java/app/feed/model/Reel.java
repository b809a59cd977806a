/*
 * Describes one reel as seven nullable strings in public mutable fields: id, media url, thumbnail,
 * title, owner id, username and profile picture. It travels between Android components as a
 * Parcelable. writeToParcel writes the seven strings in a fixed order, and the Parcel constructor
 * reads them back in that same order. equals, hashCode and toString cover all seven fields, so the
 * class behaves as a value type.
 */
package app.feed.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public final class Reel implements Parcelable {
    /**
     * Required public static CREATOR that the framework uses to rebuild Reels; it hands each
     * Parcel to the Parcel constructor.
     */
    public static final Creator CREATOR = new Creator();
    public String ownerId;
    public String profilePic;
    public String reelId;
    public String thumbnail;
    public String title;
    public String url;
    public String username;

    public static final class Creator implements Parcelable.Creator<Reel> {
        public Creator() {
        }

        @Override // android.os.Parcelable.Creator
        public Reel createFromParcel(Parcel parcel) {
            return new Reel(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public Reel[] newArray(int size) {
            return new Reel[size];
        }
    }

    public Reel() {
        // Unlike HistoryItem, a no-argument Reel keeps nulls rather than empty strings, so callers
        // reading its fields must allow for null.
        this(null, null, null, null, null, null, null,
                127);
    }

    public int describeContents() {
        return 0;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof Reel) {
                Reel reel = (Reel) obj;
                // All seven fields must match, and Objects.equals treats two nulls as equal.
                if (Objects.equals(this.reelId, reel.reelId) && Objects.equals(this.url, reel.url) && Objects.equals(this.thumbnail, reel.thumbnail) && Objects.equals(this.title, reel.title) && Objects.equals(this.ownerId, reel.ownerId) && Objects.equals(this.username, reel.username) && Objects.equals(this.profilePic, reel.profilePic)) {
                    return true;
                }
                return false;
            }
            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        String reelId = this.reelId;
        int profilePicHash = 0;
        // Multiply-by-31 over reelId, url, thumbnail, title, ownerId, username and profilePic in
        // that order, using 0 for a null. profilePic is added last with no trailing multiply, so
        // an all-null Reel hashes to exactly 0.
        int afterReelId = (reelId != null ? reelId.hashCode() : 0) * 31;
        String url =this.url;
        int afterUrl = (afterReelId + (url != null ? url.hashCode() : 0)) * 31;
        String thumbnail =this.thumbnail;
        int afterThumbnail = (afterUrl + (thumbnail != null ? thumbnail.hashCode() : 0)) * 31;
        String title =this.title;
        int afterTitle = (afterThumbnail + (title != null ? title.hashCode() : 0)) * 31;
        String ownerId =this.ownerId;
        int afterOwnerId = (afterTitle + (ownerId != null ? ownerId.hashCode() : 0)) * 31;
        String username =this.username;
        int afterUsername = (afterOwnerId + (username != null ? username.hashCode() : 0)) * 31;
        String profilePic =this.profilePic;
        if (profilePic != null) {
            profilePicHash = profilePic.hashCode();
        }
        return afterUsername + profilePicHash;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder("Reel(id=");
        builder.append(this.reelId);
        builder.append(", url=");
        builder.append(this.url);
        builder.append(", thumbnail=");
        builder.append(this.thumbnail);
        builder.append(", title=");
        builder.append(this.title);
        builder.append(", ownerId=");
        builder.append(this.ownerId);
        builder.append(", username=");
        builder.append(this.username);
        builder.append(", profilePic=");
        builder.append(this.profilePic);
        builder.append(")");
        return builder.toString();
    }

    public void writeToParcel(Parcel parcel, int flags) {
        // This order must match the Parcel constructor's reads exactly; swapping two writes would
        // swap those fields on the receiving side.
        parcel.writeString(this.reelId);
        parcel.writeString(this.url);
        parcel.writeString(this.thumbnail);
        parcel.writeString(this.title);
        parcel.writeString(this.ownerId);
        parcel.writeString(this.username);
        parcel.writeString(this.profilePic);
    }

    // Default-argument constructor; every field starts out null.
    public Reel(String reelId, String url, String thumbnail, String title, String ownerId, String username, String profilePic, int mask) {
        this.reelId = null;
        this.url = null;
        this.thumbnail = null;
        this.title = null;
        this.ownerId = null;
        this.username = null;
        this.profilePic = null;
    }

    public Reel(Parcel parcel) {
        // Reads all seven strings into locals first, in writeToParcel's order, and only then
        // assigns the fields.
        String readReelId = parcel.readString();
        String readUrl = parcel.readString();
        String readThumbnail = parcel.readString();
        String readTitle = parcel.readString();
        String readOwnerId = parcel.readString();
        String readUsername = parcel.readString();
        String readProfilePic = parcel.readString();
        this.reelId = readReelId;
        this.url = readUrl;
        this.thumbnail = readThumbnail;
        this.title = readTitle;
        this.ownerId = readOwnerId;
        this.username = readUsername;
        this.profilePic = readProfilePic;
    }
}
