/*
 * Turns one element of a user search response's "users" array into an Account and appends it to
 * the list UserListMapper passes in. forEachJsonObject calls the untyped invoke, which casts and
 * delegates to the typed overload. Any JSONException is rethrown unchecked, so it fails the Rx
 * chain; a missing "user" object throws.
 */
package app.search.ui;

import app.db.AppUtilKt;
import app.feed.model.Account;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class UserItemConsumer extends Lambda implements Function1 {
    public final ArrayList users;

    public UserItemConsumer(ArrayList users) {
        super(1);
        this.users = users;
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object entry) {
        try {
            invoke((JSONObject) entry);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
        return Unit.INSTANCE;
    }

    public final void invoke(JSONObject entry) throws JSONException {
        if (entry != null) {
            JSONObject user = entry.getJSONObject("user");
            // The fields assigned below overwrite these constructor defaults.
            Account account = new Account(0, null, null, null, null, null, null, 0L, 255);
            Intrinsics.checkNotNullExpressionValue(user, "user");
            account.userId = AppUtilKt.getTrimmedString(user, "pk");
            // Code reading these fields finds the display name in username and the account handle
            // in subinfo.
            account.username = AppUtilKt.getTrimmedString(user, "full_name");
            account.subinfo = AppUtilKt.getTrimmedString(user, "username");
            account.profilePicUrl = AppUtilKt.getTrimmedString(user, "profile_pic_url");
            // Each account built here carries the literal source "instagram".
            account.sns = "instagram";
            this.users.add(account);
            return;
        }
        Intrinsics.checkNotNullParameter(entry, "it");
        throw null;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked because of erasure, so the original exception is thrown
        // unchanged.
        throw (T) thrown;
    }
}
