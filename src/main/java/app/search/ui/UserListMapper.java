package app.search.ui;

import app.db.AppUtilKt;
import app.feed.model.Account;

import java.util.ArrayList;

import io.reactivex.rxjava3.functions.Function;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

/**
 * Maps a topsearch response to accounts in array order. A missing "users" array throws
 * JSONException. An empty one yields an empty list.
 */
public final class UserListMapper<T, R> implements Function<T, R> {
    public static final UserListMapper INSTANCE = new UserListMapper<>();

    @Override // o.c.z.e.d
    public Object apply(Object obj) throws JSONException {
        JSONObject jSONObject = (JSONObject) obj;
        ArrayList<Account> arrayList = new ArrayList<>();
        JSONArray jSONArray = jSONObject.getJSONArray("users");
        Intrinsics.checkNotNullExpressionValue(jSONArray, "it.getJSONArray(\"users\")");
        AppUtilKt.forEachJsonObject(jSONArray, new UserItemConsumer(arrayList));
        return arrayList;
    }
}
