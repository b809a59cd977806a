package app.search.ui;

import io.reactivex.rxjava3.functions.Function;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * First pipeline step: turns the response body into a JSONObject. Malformed text throws
 * JSONException.
 */
public final class HashtagJsonParser<T, R> implements Function<T, R> {
    public static final HashtagJsonParser INSTANCE = new HashtagJsonParser<>();

    @Override // o.c.z.e.d
    public Object apply(Object obj) throws JSONException {
        String str = (String) obj;
        return new JSONObject(str);
    }
}
