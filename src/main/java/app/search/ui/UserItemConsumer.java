package app.search.ui;

import app.db.AppUtilKt;
import app.feed.model.Account;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import q.i;
import q.m.b.l;
import app.collections.g;
import app.collections.h;

/**
 * Adds one Account per "users" entry to the list passed in. The list is filled in place, so the
 * caller reads it after forEachJsonObject returns.
 */
public final class UserItemConsumer extends h implements l<JSONObject, i> {
    public final ArrayList $users;

    public UserItemConsumer(ArrayList arrayList) {
        super(1);
        this.$users = arrayList;
    }

    @Override // q.m.b.l
    public i d(JSONObject jSONObject) {
        try {
            invoke(jSONObject);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
        return i.a;
    }

    public final void invoke(JSONObject jSONObject) throws JSONException {
        if (jSONObject != null) {
            // An entry without a "user" object throws. No partial list is returned then.
            JSONObject jSONObject2 = jSONObject.getJSONObject("user");
            ArrayList arrayList = this.$users;
            Account account = new Account(0, null, null, null, null, null, null, 0L, 255);
            g.b(jSONObject2, "user");
            account.userId = AppUtilKt.getTrimmedString(jSONObject2, "pk");
            // Mind the pairing: full_name fills username, and the "username" value fills subinfo.
            account.username = AppUtilKt.getTrimmedString(jSONObject2, "full_name");
            account.subinfo = AppUtilKt.getTrimmedString(jSONObject2, "username");
            account.profilePicUrl = AppUtilKt.getTrimmedString(jSONObject2, "profile_pic_url");
            // Fixed tag for the source network. Every account from this search carries it.
            account.sns = "instagram";
            arrayList.add(account);
            return;
        }
        g.f("it");
        throw null;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
