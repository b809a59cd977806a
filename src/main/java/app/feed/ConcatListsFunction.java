/*
 * Joins two lists into a new one for a two-source combine step, with the first list's elements
 * ahead of the second's.
 */
package app.feed;

import java.util.List;

public final class ConcatListsFunction<T> implements io.reactivex.rxjava3.functions.BiFunction<List<T>, List<T>, List<T>> {
    public static final ConcatListsFunction INSTANCE = new ConcatListsFunction<>();

    // Concatenates both lists
    @Override
    public List<T> apply(List<T> list, List<T> list2) {
        // Either argument being null throws through Kotlin's parameter check rather than being
        // treated as empty. Non-null inputs [a, b] and [c] give [a, b, c].
        if (list == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "t1");
            throw null;
        }
        if (list2 == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list2, "t2");
            throw null;
        }
        return kotlin.collections.CollectionsKt.plus(list, list2);
    }
}
