/*
 * Holds one history record, made up of an id, five text fields and a long wdate, as a mutable
 * value that Android can pass between components as a Parcelable. writeToParcel and the Creator's
 * createFromParcel must agree on field order. equals, hashCode and toString all cover the same
 * seven fields, so items with equal fields behave alike in hashed collections.
 */
package app.feed.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public final class HistoryItem implements Parcelable {
    /**
     * Parcelable classes must expose a public static CREATOR, which the framework uses to rebuild
     * items read from a Parcel.
     */
    public static final Creator CREATOR = new Creator();
    public long historyId;
    public String profilePic;
    public String sns;
    public String url;
    public String userId;
    public String username;
    public long wdate;

    public static final class Creator implements Parcelable.Creator<HistoryItem> {
        public Creator() {
        }

        @Override // android.os.Parcelable.Creator
        public HistoryItem createFromParcel(Parcel parcel) {
            // Reads values in the order writeToParcel wrote them: historyId, then url, username,
            // profilePic, sns and userId as strings, then wdate. The constructor's parameters
            // follow the same order, so reordering either side would silently swap fields.
            return new HistoryItem(parcel.readLong(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readLong());
        }

        @Override // android.os.Parcelable.Creator
        public HistoryItem[] newArray(int size) {
            return new HistoryItem[size];
        }
    }

    public HistoryItem() {
        // Mask 127 is binary 1111111, which sets all seven default bits, so the passed values are
        // ignored. The new item gets id 0, wdate 0 and empty strings, not nulls.
        this(0L, null, null, null, null, null, 0,
                127);
    }

    public int describeContents() {
        // Only longs and strings are written, so there are no file descriptors to flag.
        return 0;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof HistoryItem) {
                HistoryItem historyItem = (HistoryItem)  obj;
                // Strings are compared with Objects.equals, so two nulls count as equal and a null
                // never matches a non-null value.
                if (this.historyId == historyItem.historyId && Objects.equals(this.url, historyItem.url) && Objects.equals(this.username, historyItem.username) && Objects.equals(this.profilePic, historyItem.profilePic) && Objects.equals(this.sns, historyItem.sns) && Objects.equals(this.userId, historyItem.userId) && this.wdate == historyItem.wdate) {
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
        // Folds the fields in the order id, url, username, profilePic, sns, userId, wdate with the
        // usual multiply-by-31 step, and a null string adds 0. For id 1, all strings null and
        // wdate 0, the result is 31^6 = 887503681; larger inputs wrap around int.
        int idHash = Long.hashCode(this.historyId);
        String url =this.url;
        int userIdHash = 0;
        int afterUrl = ((url != null ? url.hashCode() : 0) + idHash * 31) * 31;
        String username =this.username;
        int afterUsername = (afterUrl + (username != null ? username.hashCode() : 0)) * 31;
        String profilePic =this.profilePic;
        int afterProfilePic = (afterUsername + (profilePic != null ? profilePic.hashCode() : 0)) * 31;
        String sns =this.sns;
        int afterSns = (afterProfilePic + (sns != null ? sns.hashCode() : 0)) * 31;
        String userId =this.userId;
        if (userId != null) {
            userIdHash = userId.hashCode();
        }
        return Long.hashCode(this.wdate) + ((afterSns + userIdHash) * 31);
    }

    public String toString() {
        StringBuilder builder = new StringBuilder("HistoryItem(id=");
        builder.append(this.historyId);
        builder.append(", url=");
        builder.append(this.url);
        builder.append(", username=");
        builder.append(this.username);
        builder.append(", profilePic=");
        builder.append(this.profilePic);
        builder.append(", sns=");
        builder.append(this.sns);
        builder.append(", userId=");
        builder.append(this.userId);
        builder.append(", wdate=");
        builder.append(this.wdate);
        builder.append(")");
        return builder.toString();
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(this.historyId);
        parcel.writeString(this.url);
        parcel.writeString(this.username);
        parcel.writeString(this.profilePic);
        parcel.writeString(this.sns);
        parcel.writeString(this.userId);
        parcel.writeLong(this.wdate);
    }

    public HistoryItem(long historyId, String url, String username, String profilePic, String sns, String userId, long wdate) {
        this.historyId = historyId;
        this.url = url;
        this.username = username;
        this.profilePic = profilePic;
        this.sns = sns;
        this.userId = userId;
        this.wdate = wdate;
    }

    // Default-argument constructor: each set bit in the mask selects the default for that position.
    public HistoryItem(long historyId, String url, String username, String profilePic, String sns, String userId, long wdate, int mask) {
        // Bits map to parameters in order: 1 id, 2 url, 4 username, 8 profilePic, 16 sns, 32
        // userId, 64 wdate. With mask 6, only url and username become "" and the other five are
        // kept as passed.
        historyId = (mask & 1) != 0 ? 0 : historyId;
        url = (mask & 2) != 0 ? "" : url;
        username = (mask & 4) != 0 ? "" : username;
        profilePic = (mask & 8) != 0 ? "" : profilePic;
        sns = (mask & 16) != 0 ? "" : sns;
        userId = (mask & 32) != 0 ? "" : userId;
        wdate = (mask & 64) != 0 ? 0 : wdate;
        this.historyId = historyId;
        this.url = url;
        this.username = username;
        this.profilePic = profilePic;
        this.sns = sns;
        this.userId = userId;
        this.wdate = wdate;
    }
}
