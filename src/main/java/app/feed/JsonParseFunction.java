/*
 * Parses each incoming string into an org.json JSONObject as one mapping step in a stream.
 */
package app.feed;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonParseFunction implements io.reactivex.rxjava3.functions.Function<String, JSONObject> {
    /**
     * Holds no state, so one shared instance serves every stream.
     */
    public static final JsonParseFunction INSTANCE = new JsonParseFunction();

    @Override
    public JSONObject apply(String text) throws JSONException {
        // Malformed text throws JSONException.
        return new JSONObject(text);
    }
}
