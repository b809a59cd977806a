package app.search.ui;

import app.db.AppUtilKt;

import java.util.ArrayList;

import io.reactivex.rxjava3.functions.Function;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

/**
 * Maps the blended response to hashtags in array order. A missing "hashtags" array throws
 * JSONException. An empty one yields an empty list.
 */
public final class HashtagListMapper<T, R> implements Function<T, R> {
    public static final HashtagListMapper INSTANCE = new HashtagListMapper<>();

    @Override // o.c.z.e.d
    public Object apply(Object obj) throws JSONException {
        JSONObject jSONObject = (JSONObject) obj;
        ArrayList<HashtagSearchFragment.HashTag> arrayList = new ArrayList<>();
        JSONArray jSONArray = jSONObject.getJSONArray("hashtags");
        Intrinsics.checkNotNullExpressionValue(jSONArray, "it.getJSONArray(\"hashtags\")");
        AppUtilKt.forEachJsonObject(jSONArray, new HashtagItemConsumer(arrayList));
        return arrayList;
    }
}
