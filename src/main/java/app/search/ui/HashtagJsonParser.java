package app.search.ui;

import o.c.z.e.d;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * First pipeline step: turns the response body into a JSONObject. Malformed text throws
 * JSONException.
 */
public final class HashtagJsonParser<T, R> implements d<T, R> {
    public static final HashtagJsonParser INSTANCE = new HashtagJsonParser<>();

    @Override // o.c.z.e.d
    public Object d(Object obj) throws JSONException {
        String str = (String) obj;
        return new JSONObject(str);
    }
}
