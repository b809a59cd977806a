/*
 * Parcelable value record for one social account: service name, user id, display name, extra info,
 * picture URL, session id and a write time. It can pass between Android components through a
 * Parcel. equals, hashCode and toString cover all eight fields.
 */
package app.feed.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class Account implements Parcelable {

    public int id;
    public String sns;
    public String userId;
    public String username;
    public String subinfo;
    public String profilePicUrl;
    public String sessionId;
    public long wdate;
    /**
     * Android looks up this static CREATOR to rebuild Account objects from a Parcel.
     */
    public static final AccountCreator CREATOR = new AccountCreator(null);

    /**
     * Each set bit in mask replaces one argument with a default, in field order: 1 id, 2 sns, 4
     * userId, 8 username, 16 subinfo, 32 profilePicUrl, 64 sessionId, 128 wdate. Strings default
     * to empty and numbers to 0. For example, mask 6 keeps id but blanks sns and userId.
     */
    public Account(int id, String sns, String userId, String username, String subinfo, String profilePicUrl, String sessionId, long wdate, int mask) {
        id = (mask & 1) != 0 ? 0 : id;
        sns = (mask & 2) != 0 ? "" : sns;
        userId = (mask & 4) != 0 ? "" : userId;
        String usernameValue = (mask & 8) != 0 ? "" : username;
        String subinfoValue = (mask & 16) != 0 ? "" : subinfo;
        String profilePicUrlValue = (mask & 32) != 0 ? "" : profilePicUrl;
        sessionId = (mask & 64) != 0 ? "" : sessionId;
        wdate = (mask & 128) != 0 ? 0 : wdate;
        this.id = id;
        this.sns = sns;
        this.userId = userId;
        this.username = usernameValue;
        this.subinfo = subinfoValue;
        this.profilePicUrl = profilePicUrlValue;
        this.sessionId = sessionId;
        this.wdate = wdate;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (parcel == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(parcel, "parcel");
            throw null;
        }
        // Write order is the wire format. The Parcel constructor reads positionally in exactly
        // this order, so a new field must go at the same position in both places.
        parcel.writeInt(this.id);
        parcel.writeString(this.sns);
        parcel.writeString(this.userId);
        parcel.writeString(this.username);
        parcel.writeString(this.subinfo);
        parcel.writeString(this.profilePicUrl);
        parcel.writeString(this.sessionId);
        parcel.writeLong(this.wdate);
    }

    /**
     * Reads fields back in writeToParcel's order. Any string may come back null if it was written
     * as null.
     */
    public Account(Parcel parcel) {
        int id = parcel.readInt();
        String sns = parcel.readString();
        String userId = parcel.readString();
        String username = parcel.readString();
        String subinfo = parcel.readString();
        String profilePicUrl = parcel.readString();
        String sessionId = parcel.readString();
        long wdate = parcel.readLong();
        this.id = id;
        this.sns = sns;
        this.userId = userId;
        this.username = username;
        this.subinfo = subinfo;
        this.profilePicUrl = profilePicUrl;
        this.sessionId = sessionId;
        this.wdate = wdate;
    }

    public Account() {
        // Mask 255 sets all eight bits, so id and wdate are 0 and every string is empty rather
        // than null.
        this(0, null, null, null, null, null, null, 0L, 255);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof Account) {
                Account account = (Account) obj;
                // Compares all eight fields, with null-aware string checks. Two records for the
                // same user differ if their sessionId or wdate differ.
                if (this.id == account.id && kotlin.jvm.internal.Intrinsics.areEqual(this.sns, account.sns) && kotlin.jvm.internal.Intrinsics.areEqual(this.userId, account.userId) && kotlin.jvm.internal.Intrinsics.areEqual(this.username, account.username) && kotlin.jvm.internal.Intrinsics.areEqual(this.subinfo, account.subinfo) && kotlin.jvm.internal.Intrinsics.areEqual(this.profilePicUrl, account.profilePicUrl) && kotlin.jvm.internal.Intrinsics.areEqual(this.sessionId, account.sessionId) && this.wdate == account.wdate) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the fields in the order equals compares them, multiplying by 31 at each step. A
        // null string counts as 0, so equal accounts always hash equally.
        int result = this.id * 31;
        String sns = this.sns;
        result = (result + (sns != null ? sns.hashCode() : 0)) * 31;
        String userId = this.userId;
        result = (result + (userId != null ? userId.hashCode() : 0)) * 31;
        String username = this.username;
        result = (result + (username != null ? username.hashCode() : 0)) * 31;
        String subinfo = this.subinfo;
        result = (result + (subinfo != null ? subinfo.hashCode() : 0)) * 31;
        String profilePicUrl = this.profilePicUrl;
        result = (result + (profilePicUrl != null ? profilePicUrl.hashCode() : 0)) * 31;
        String sessionId = this.sessionId;
        return (result + (sessionId != null ? sessionId.hashCode() : 0)) * 31 + Long.hashCode(this.wdate);
    }

    @Override
    public String toString() {
        // Output has the form Account(id=..., sns=..., ...) and lists all eight fields in
        // declaration order.
        StringBuilder builder = new StringBuilder("Account(id=");
        builder.append(this.id);
        builder.append(", sns=");
        builder.append(this.sns);
        builder.append(", userId=");
        builder.append(this.userId);
        builder.append(", username=");
        builder.append(this.username);
        builder.append(", subinfo=");
        builder.append(this.subinfo);
        builder.append(", profilePicUrl=");
        builder.append(this.profilePicUrl);
        builder.append(", sessionId=");
        builder.append(this.sessionId);
        builder.append(", wdate=");
        builder.append(this.wdate);
        builder.append(")");
        return builder.toString();
    }

    public static final class AccountCreator implements Parcelable.Creator<Account> {
        public AccountCreator(kotlin.jvm.internal.DefaultConstructorMarker marker) {
        }

        @Override
        public Account createFromParcel(Parcel parcel) {
            if (parcel != null) {
                return new Account(parcel);
            }
            // A null parcel throws through Intrinsics instead of reaching the constructor.
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(parcel, "parcel");
            throw null;
        }

        @Override
        public Account[] newArray(int size) {
            // Parcel uses this when reading arrays of Account; every slot starts null.
            return new Account[size];
        }
    }
}
