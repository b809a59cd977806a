/*
 * Gson-mapped page of a followers listing: a list of Twitter SDK users plus next and previous
 * cursor strings. equals, hashCode and toString cover all three fields.
 */
package app.feed.model;

import com.google.gson.annotations.SerializedName;
import com.twitter.sdk.android.core.models.User;

import java.util.List;

public final class Followers {

    /**
     * The SerializedName keys must match the JSON. Renaming a Java field alone does not change
     * which key it reads.
     */
    @SerializedName("users")
    public List<? extends User> users;

    @SerializedName("next_cursor")
    public String nextCursor = null;
    @SerializedName("previous_cursor")
    public String previousCursor = null;

    /**
     * All three fields start null, so code reading an unfilled object must handle a null users
     * list.
     */
    public Followers() {
        this.users = null;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof Followers) {
                Followers followers = (Followers) obj;
                if (kotlin.jvm.internal.Intrinsics.areEqual(this.users, followers.users) && kotlin.jvm.internal.Intrinsics.areEqual(this.nextCursor, followers.nextCursor) && kotlin.jvm.internal.Intrinsics.areEqual(this.previousCursor, followers.previousCursor)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        List<? extends User> list = this.users;
        // A null field adds 0. The list's hash depends on its elements in order.
        int result = (list != null ? list.hashCode() : 0) * 31;
        String nextCursor = this.nextCursor;
        result = (result + (nextCursor != null ? nextCursor.hashCode() : 0)) * 31;
        String previousCursor = this.previousCursor;
        return result + (previousCursor != null ? previousCursor.hashCode() : 0);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("Followers(users=");
        builder.append(this.users);
        builder.append(", nextCursor=");
        builder.append(this.nextCursor);
        builder.append(", previousCursor=");
        builder.append(this.previousCursor);
        builder.append(")");
        return builder.toString();
    }
}
