/*
 * First map step of the user search chain: casts the response body to String and parses it as a
 * JSONObject; malformed text throws JSONException, which ends the search in the error handler.
 */
package app.search.ui;

import io.reactivex.rxjava3.functions.Function;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserJsonParser<T, R> implements Function<T, R> {
    public static final UserJsonParser INSTANCE = new UserJsonParser<>();

    @Override // io.reactivex.rxjava3.functions.Function
    public Object apply(Object body) throws JSONException {
        String text = (String) body;
        return new JSONObject(text);
    }
}
