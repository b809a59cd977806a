/*
 * Second map step of the hashtag search chain: reads the top-level "hashtags" array, lets a
 * HashtagItemConsumer append one HashTag per object element to a fresh list, and emits that list.
 * A missing array throws JSONException and fails the search.
 */
package app.search.ui;

import app.db.AppUtilKt;

import java.util.ArrayList;

import io.reactivex.rxjava3.functions.Function;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class HashtagListMapper<T, R> implements Function<T, R> {
    public static final HashtagListMapper INSTANCE = new HashtagListMapper<>();

    @Override // io.reactivex.rxjava3.functions.Function
    public Object apply(Object response) throws JSONException {
        JSONObject json = (JSONObject) response;
        ArrayList<HashtagSearchFragment.HashTag> hashtags = new ArrayList<>();
        JSONArray hashtagArray = json.getJSONArray("hashtags");
        Intrinsics.checkNotNullExpressionValue(hashtagArray, "it.getJSONArray(\"hashtags\")");
        // An empty array yields an empty list, which the success handler passes on like any other
        // result.
        AppUtilKt.forEachJsonObject(hashtagArray, new HashtagItemConsumer(hashtags));
        return hashtags;
    }
}
