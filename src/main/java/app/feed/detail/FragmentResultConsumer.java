/*
 * Rx consumer that hands the string fixed at construction to each value it receives. Each value
 * must be a TextCallback, or the cast throws, and a null result fails the not-null check before
 * onResult runs.
 */
package app.feed.detail;

import app.callback.TextCallback;
import io.reactivex.rxjava3.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

public final class FragmentResultConsumer implements Consumer<Object> {

    public final String result;

    public FragmentResultConsumer(String result) {
        this.result = result;
    }

    @Override
    public void accept(Object value) {
        TextCallback callback = (TextCallback) value;
        String str = this.result;
        Intrinsics.checkNotNullExpressionValue(str, "result");
        callback.onResult(str);
    }
}
