package app.feed;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonParseFunction<T, R> implements o.c.z.e.d<T, R> {
    public static final JsonParseFunction INSTANCE = new JsonParseFunction<>();

    @Override
    public Object d(Object o1) throws JSONException {
        // Malformed text throws JSONException. Input that is not a String fails the cast.
        return new JSONObject((String) o1);
    }
}
