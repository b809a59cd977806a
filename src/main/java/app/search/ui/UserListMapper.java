/*
 * Second map step of the user search chain: reads the top-level "users" array, lets a
 * UserItemConsumer append one Account per object element to a fresh list, and emits that list. A
 * missing array throws JSONException.
 */
package app.search.ui;

import app.db.AppUtilKt;
import app.feed.model.Account;

import java.util.ArrayList;

import io.reactivex.rxjava3.functions.Function;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class UserListMapper<T, R> implements Function<T, R> {
    public static final UserListMapper INSTANCE = new UserListMapper<>();

    @Override // io.reactivex.rxjava3.functions.Function
    public Object apply(Object response) throws JSONException {
        JSONObject json = (JSONObject) response;
        ArrayList<Account> users = new ArrayList<>();
        JSONArray userArray = json.getJSONArray("users");
        Intrinsics.checkNotNullExpressionValue(userArray, "it.getJSONArray(\"users\")");
        AppUtilKt.forEachJsonObject(userArray, new UserItemConsumer(users));
        return users;
    }
}
