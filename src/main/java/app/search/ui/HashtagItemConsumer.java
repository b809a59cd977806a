/*
 * Turns one element of a search response's hashtag array into a HashTag and appends it to the list
 * given at construction, which HashtagListMapper creates fresh for each response and then returns.
 * forEachJsonObject calls the untyped invoke, which casts the element and delegates to the typed
 * overload. Any JSONException is rethrown unchecked so it fits the Kotlin function interface and
 * fails the Rx chain. A missing name becomes an empty string and a missing or unparsable count
 * becomes 0, while a missing "hashtag" object throws.
 */
package app.search.ui;

import app.db.AppUtilKt;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class HashtagItemConsumer extends Lambda implements Function1 {
    /**
     * Filled in place; the caller reads it only after iteration over the array has finished.
     */
    public final ArrayList hashtags;

    public HashtagItemConsumer(ArrayList hashtags) {
        super(1);
        this.hashtags = hashtags;
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object entry) {
        try {
            invoke((JSONObject) entry);
        } catch (JSONException e) {
            // The checked JSONException leaves unwrapped, so the Rx map step sees the parse error
            // itself.
            throw sneakyThrow(e);
        }
        return Unit.INSTANCE;
    }

    public final void invoke(JSONObject entry) throws JSONException {
        Integer mediaCount = null;
        if (entry != null) {
            // getJSONObject throws JSONException when the field is absent or not an object, which
            // ends the mapping of the whole response.
            JSONObject hashtag = entry.getJSONObject("hashtag");
            Intrinsics.checkNotNullExpressionValue(hashtag, "hashtag");
            String name = AppUtilKt.getTrimmedString(hashtag, "name");
            if (name == null) {
                name = "";
            }
            try {
                // Example: "media_count": "abc" makes getInt throw, the text fallback then fails
                // parseInt, and the count ends up 0.
                mediaCount = hashtag.getInt("media_count");
            } catch (JSONException e) {
                // media_count may also come as text; unparsable text counts as missing
                String countText = AppUtilKt.getTrimmedString(hashtag, "media_count");
                if (countText != null) {
                    try {
                        mediaCount = Integer.parseInt(countText);
                    } catch (NumberFormatException ignored) {
                        mediaCount = null;
                    }
                }
            }
            int count = mediaCount != null ? mediaCount.intValue() : 0;
            this.hashtags.add(new HashtagSearchFragment.HashTag(name, count));
            return;
        }
        // checkNotNullParameter throws for a null entry, so the throw after it is never reached.
        Intrinsics.checkNotNullParameter(entry, "it");
        throw null;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked because of erasure, so the original exception is thrown
        // unchanged; the RuntimeException return type only lets callers write throw
        // sneakyThrow(e).
        throw (T) thrown;
    }
}
